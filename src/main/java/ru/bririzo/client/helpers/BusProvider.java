package ru.bririzo.client.helpers;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the process; screens register on it while resumed.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}

package ru.bririzo.client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: Robolectric creates JewishApplication from the
 * manifest, as Android does, and AppHost brings the portal stand-in. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        AppHost.start();
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", current city: " + JewishApplication.getSettingsManager().getCurrentCity());
    }
}

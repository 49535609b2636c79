package ru.bririzo.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;
import ru.bririzo.client.http.service.JewishHTTPService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device gives the app and Robolectric does not: the network, here the portal stand-in
 * reached through the JVM's proxy setting, and the binding of RoboSpice's service.
 */
public final class AppHost {

    private static final long TIMEOUT_MS = 20000;
    private static PortalServer sPortal;

    private AppHost() {
    }

    /**
     * Starts the portal stand-in once and binds JewishHTTPService for this test's application.
     */
    public static void start() {
        try {
            startPortal();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final Application app = RuntimeEnvironment.getApplication();
        final JewishHTTPService service = Robolectric.setupService(JewishHTTPService.class);
        final IBinder binder = service.onBind(new Intent(app, JewishHTTPService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JewishHTTPService.class), binder);
    }

    private static void startPortal() throws IOException {
        synchronized (AppHost.class) {
            if (sPortal == null) {
                sPortal = PortalServer.start(0);
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(sPortal.port()));
            }
        }
    }

    /**
     * Destroys the fragment's view and makes it anew, the fragment itself kept, as a return from
     * the back stack does; then runs what the new view started.
     */
    public static void recreateView(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        manager.beginTransaction().detach(fragment).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(fragment).commit();
        manager.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; requests run on RoboSpice's threads and
     * report back through it.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

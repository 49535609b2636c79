package ru.bririzo.client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.bririzo.client.ui.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start under Robolectric, its host here: Robolectric creates JewishApplication from the
 * manifest, as Android does, AppHost brings the portal stand-in, and MainActivity opens as the
 * launcher would. Prints the section shown and its texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View section = activity.findViewById(R.id.content_frame);
        System.out.println("Started " + activity.getClass().getSimpleName() + ", section: "
                + activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                        .getClass().getSimpleName());
        print(section);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

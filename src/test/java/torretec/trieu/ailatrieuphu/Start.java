package torretec.trieu.ailatrieuphu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app on Robolectric, its host here, as a device would: App, then the manifest's
 * launcher activity. It lets the clock run past the music's start and the ads' set-up, then prints
 * what the home screen shows. The README's start command runs it; the test run leaves it out.
 */
public class Start extends AppTest {
    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        idle(2000);

        System.out.println("Started " + launcher.getName() + ", titled \"" + home.getTitle() + "\":");
        print(home.findViewById(android.R.id.content));
        System.out.println("Music on: " + App.getSoundManager().isMusicEnabled() + ", sound effects on: " + App.getSoundManager().isSoundEnabled());
    }

    /** Each view with an id: its kind, its text or the image it shows. */
    private static void print(View view) {
        if (view.getId() != View.NO_ID) {
            String shown = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : view instanceof ImageView
                    ? view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ") " + shown);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

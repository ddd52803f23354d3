/*
 * Builds the launcher activity from the package's launch intent and advances the main looper three
 * seconds. It then builds whatever activity the launcher started, using that intent as it stands.
 * Each screen goes through setup, the full start-up lifecycle, before its visible text is printed
 * depth first.
 */
package slow.motion.camera.camara.lenta.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the manifest's launcher under Robolectric, the app's host
 * here, waits out its countdown and opens the screen that it asks for, printing what each screen
 * shows. Not one of the tests, which its name keeps it out of.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Three seconds lets the launcher's delayed work run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        open(shadowOf(launcher).getNextStartedActivity());
    }

    private Activity open(Intent intent) throws Exception {
        // The class comes from the intent's explicit component; for an intent without one,
        // getComponent returns null here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("== " + screen.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private void print(View view) {
        // Buttons extend TextView, so their labels print too. isShown is false under an invisible
        // ancestor, so hidden text is skipped even though its groups are still walked.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

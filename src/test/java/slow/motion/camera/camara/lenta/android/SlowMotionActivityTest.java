/*
 * Checks the main screen's navigation: the picker request and what each kind of result does, and
 * the three buttons' target screens. It also checks that the about screen's content view is a
 * TextView holding about_text.
 */
package slow.motion.camera.camara.lenta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import slow.motion.camera.camara.lenta.android.utils.AppConstants;
import video.slow.motion.video.camara.lenta.R;

@RunWith(RobolectricTestRunner.class)
public class SlowMotionActivityTest {

    @Test
    public void aPickedVideoOpensTheEditorAndACancelledPickNothing() {
        SlowMotionActivity activity = Robolectric.setupActivity(SlowMotionActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnChooseVideo).performClick();
        // The click's startActivityForResult is recorded and read back here, and the same intent
        // is used to return results.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancelled pick with null data must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri video = Uri.parse("content://media/external/video/media/7");
        // An OK result with a uri starts the editor, passing that uri as a string extra.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(video.toString(), editor.getStringExtra(AppConstants.EXTRA_SELECTED_VIDEO_URI));
    }

    @Test
    public void theButtonsOpenTheirScreens() {
        SlowMotionActivity activity = Robolectric.setupActivity(SlowMotionActivity.class);
        // Buttons and expected screens pair up by index.
        int[] buttons = {R.id.btnGallery, R.id.btnMoreApps, R.id.btnAbout};
        Class<?>[] screens = {GalleryActivity.class, MoreAppsActivity.class, AboutDialog.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click records one started activity, which is read off right away so the next
            // click is checked on its own.
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theAboutScreenSaysWhatTheAppDoes() {
        AboutDialog about = Robolectric.setupActivity(AboutDialog.class);
        // The about screen's whole content view is expected to be a single TextView.
        TextView text = (TextView) shadowOf(about).getContentView();
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }
}

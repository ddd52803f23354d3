/*
 * Three buttons start fixed screens through setOpenButton. The choose button opens the system
 * video picker for a result, and onActivityResult forwards the picked uri, as a string extra, to
 * VideoEditorActivity.
 */
package slow.motion.camera.camara.lenta.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import slow.motion.camera.camara.lenta.android.utils.AppConstants;
import video.slow.motion.video.camara.lenta.R;

/**
 * Main screen: choose a video for the editor, or open the gallery, the more apps or the about
 * screen.
 */
public class SlowMotionActivity extends Activity {

    /**
     * Tags the picker request so that onActivityResult can tell its result from any other.
     */
    private static final int REQUEST_PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slow_motion);

        findViewById(R.id.btnChooseVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_VIDEO);
            }
        });
        setOpenButton(R.id.btnGallery, GalleryActivity.class);
        setOpenButton(R.id.btnMoreApps, MoreAppsActivity.class);
        // AboutDialog is opened as an activity, just like the other two screens.
        setOpenButton(R.id.btnAbout, AboutDialog.class);
    }

    /**
     * Each listener starts a new instance of the given screen with an explicit intent.
     */
    private void setOpenButton(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SlowMotionActivity.this, screen));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without data and opens nothing.
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Only reached for an OK result of this request that carries a uri. The editor
            // receives it as uri.toString() and has to parse it back.
            Intent intent = new Intent(this, VideoEditorActivity.class);
            intent.putExtra(AppConstants.EXTRA_SELECTED_VIDEO_URI, data.getData().toString());
            startActivity(intent);
        }
    }
}

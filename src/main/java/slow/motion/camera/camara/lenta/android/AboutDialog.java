/*
 * Shows the about layout as its own screen, setting the content view before calling the superclass
 * onCreate.
 */
package slow.motion.camera.camara.lenta.android;

import android.app.Activity;
import android.os.Bundle;

import video.slow.motion.video.camara.lenta.R;

public class AboutDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
    }
}

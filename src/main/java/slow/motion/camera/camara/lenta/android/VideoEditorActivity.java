/*
 * Lets the user choose a time range of one video before picking a speed. The video path comes in
 * as an intent extra. A MediaPlayer reads its length in milliseconds, and that length sets the
 * bounds of a range seek bar. Tapping the start image passes three string extras to
 * SelectSpeedActivity: the path, the range start, and the range length.
 */
package slow.motion.camera.camara.lenta.android;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import slow.motion.camera.camara.lenta.android.utils.AppConstants;
import video.slow.motion.video.camara.lenta.R;

public class VideoEditorActivity extends Activity {

    
    /**
     * Holds the chosen start and end in milliseconds, both within 0 to the clip length.
     */
    private RangeSeekBar<Number> rangeSeekBar;
    private ImageView             ivStartSlowMotion;
    private String       selectedPath;
    /**
     * The clip length in milliseconds, or 0 when MediaPlayer could not open the path.
     */
    private int duration;
    File video;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);


        selectedPath = getIntent().getStringExtra(AppConstants.EXTRA_SELECTED_VIDEO_URI);
        // The player is only used to read the clip length, in milliseconds. A clip it cannot open
        // gives null and leaves the length at 0.
        MediaPlayer mp = MediaPlayer.create(VideoEditorActivity.this, Uri.parse(selectedPath));
        if (mp != null) {
            duration = mp.getDuration();
            mp.release();
        }

        rangeSeekBar = (RangeSeekBar<Number>) findViewById(R.id.rangeSeekBar);
        // With a length of 0 the bar spans 0 to 0, so the only range it can give is empty.
        rangeSeekBar.setRangeValues(0, duration);


        // Opens the speed selection for the chosen range
        ivStartSlowMotion = (ImageView) findViewById(R.id.ivStartSlowMotion);
        ivStartSlowMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectSpeedActivity.class);
                intent.putExtra(AppConstants.EXTRA_SELECTED_PATH, selectedPath);
                intent.putExtra(AppConstants.EXTRA_START, rangeSeekBar.getSelectedMinValue().toString());
                // Sends the length of the range, not its end. For example, a selection of 2000 to
                // 5000 gives EXTRA_START "2000" and EXTRA_DURATION "3000".
                intent.putExtra(AppConstants.EXTRA_DURATION, String.valueOf(
                        Integer.parseInt(rangeSeekBar.getSelectedMaxValue().toString()) -
                                Integer.parseInt(rangeSeekBar.getSelectedMinValue().toString())));
                startActivity(intent);

            }
        });

    }

    /**
     * Adds no menu of its own and returns the default result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles no items itself and passes every selection to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }



}

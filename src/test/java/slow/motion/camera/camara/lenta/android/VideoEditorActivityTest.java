/*
 * Robolectric tests of the video editor, each scripting the shadow media player for one content
 * URI before building the activity with that URI as its extra. A readable clip must size the range
 * bar to its duration and, on the start click, pass the selected range to the speed screen. An
 * unreadable clip must still let setup finish and leave the bar's maximum at zero.
 */
package slow.motion.camera.camara.lenta.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.IOException;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import slow.motion.camera.camara.lenta.android.utils.AppConstants;
import video.slow.motion.video.camara.lenta.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {

    @Test
    public void sendsTheRangeThatItsBarHolds() {
        String video = "content://media/external/video/media/7";
        // A MediaInfo of (10000, 0) gives this source a 10000 ms duration and no preparation
        // delay, so the editor sees a 10000 ms clip during setup.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class,
                new Intent().putExtra(AppConstants.EXTRA_SELECTED_VIDEO_URI, video)).setup().get();

        RangeSeekBar<Number> bar = (RangeSeekBar<Number>) editor.findViewById(R.id.rangeSeekBar);
        assertEquals(10000, bar.getAbsoluteMaxValue().intValue());
        // The thumbs are set directly on the bar, so the click must read the range from the bar's
        // own state rather than from touch events.
        bar.setSelectedMinValue(2000);
        bar.setSelectedMaxValue(5000);
        editor.findViewById(R.id.ivStartSlowMotion).performClick();

        // This is the intent the click passed to startActivity; it is null if nothing was started,
        // and the next check would then throw a NullPointerException.
        Intent speed = shadowOf(editor).getNextStartedActivity();
        assertEquals(SelectSpeedActivity.class.getName(), speed.getComponent().getClassName());
        assertEquals(video, speed.getStringExtra(AppConstants.EXTRA_SELECTED_PATH));
        // Start and duration travel as strings: start is the selected minimum, 2000, and duration
        // is maximum minus minimum, 5000 - 2000 = 3000.
        assertEquals("2000", speed.getStringExtra(AppConstants.EXTRA_START));
        assertEquals("3000", speed.getStringExtra(AppConstants.EXTRA_DURATION));
    }

    @Test
    public void opensAClipThatThePlayerCannotRead() {
        String video = "content://media/external/video/media/8";
        // addException makes setting this data source throw the given IOException, so the editor
        // has to get through setup with a clip the player rejects.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("unsupported"));
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class,
                new Intent().putExtra(AppConstants.EXTRA_SELECTED_VIDEO_URI, video)).setup().get();

        RangeSeekBar<Number> bar = (RangeSeekBar<Number>) editor.findViewById(R.id.rangeSeekBar);
        // With no duration read, the bar's absolute maximum is expected to stay at 0.
        assertEquals(0, bar.getAbsoluteMaxValue().intValue());
    }
}

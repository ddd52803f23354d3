/*
 * Opens SelectSpeedActivity with a content uri, a 2000 ms start and a 3000 ms length, clicks half
 * speed and checks the outcome. With a registered video track, the one output file holds the
 * track's sample bytes, the saved toast shows and the gallery opens. With no tracks, there is no
 * file, the failure toast shows and nothing opens.
 */
package slow.motion.camera.camara.lenta.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import slow.motion.camera.camara.lenta.android.utils.AppConstants;
import slow.motion.camera.camara.lenta.android.utils.FileUtils;
import video.slow.motion.video.camara.lenta.R;

@RunWith(RobolectricTestRunner.class)
public class SelectSpeedActivityTest {

    @Before
    public void runTasksInOrder() {
        runTasksOnTheCallersThread();
    }

    /** AsyncTasks then run at execute(), and only their results wait for the main looper. */
    static void runTasksOnTheCallersThread() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    private SelectSpeedActivity chooseHalfSpeed(String video) {
        // The extras are strings because the activity parses them with Long.parseLong.
        SelectSpeedActivity activity = Robolectric.buildActivity(SelectSpeedActivity.class, new Intent()
                .putExtra(AppConstants.EXTRA_SELECTED_PATH, video)
                .putExtra(AppConstants.EXTRA_START, "2000")
                .putExtra(AppConstants.EXTRA_DURATION, "3000")).setup().get();
        activity.findViewById(R.id.btnSpeedHalf).performClick();
        // Delivers the task's result, which shows the toast and starts the gallery.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void writesTheSlowedClipAndOpensTheGallery() throws Exception {
        String video = "content://media/external/video/media/7";
        byte[] samples = {1, 2, 3, 4, 5};
        // Registers one AVC track under the data source built from the same uri the activity
        // reads, so setDataSource finds it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video), null),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), samples);

        SelectSpeedActivity activity = chooseHalfSpeed(video);

        File[] clips = FileUtils.getFiles();
        assertEquals(1, clips.length);
        // Under these shadows the muxed file holds the samples' raw bytes, so equality shows that
        // all five were copied.
        assertArrayEquals(samples, Files.readAllBytes(clips[0].toPath()));
        assertEquals(activity.getString(R.string.slow_motion_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoWithoutTracksGivesTheErrorAndNoFile() {
        // Nothing is registered for this uri, so the extractor sees no tracks and getVideoTrack
        // returns -1.
        SelectSpeedActivity activity = chooseHalfSpeed("content://media/external/video/media/8");

        assertEquals(0, FileUtils.getFiles().length);
        assertEquals(activity.getString(R.string.slow_motion_failed), ShadowToast.getTextOfLatestToast());
        // Null means that no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

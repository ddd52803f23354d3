/*
 * Drives GalleryActivity under Robolectric, with AsyncTasks run on the calling thread. Files
 * written to the slow-motion folder before opening should fill the grid, and a tap should send a
 * view intent through the app's file provider. An empty folder should show the no-items message,
 * and each opening should add one to the interstitial count.
 */
package slow.motion.camera.camara.lenta.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import slow.motion.camera.camara.lenta.android.utils.AppPreferences;
import slow.motion.camera.camara.lenta.android.utils.FileUtils;
import video.slow.motion.video.camara.lenta.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void runTasksInOrder() {
        SelectSpeedActivityTest.runTasksOnTheCallersThread();
    }

    private GalleryActivity openGallery() {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        // Runs the results the loading task posted to the main thread, so the grid is filled
        // before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    @Test
    public void listsTheSavedClipsAndATapPlaysOne() throws Exception {
        File folder = FileUtils.getSlowMotionVideoFolder();
        folder.mkdirs();
        File clip = new File(folder, "a.mp4");
        // Empty files are enough, since only their names and count are checked.
        new FileOutputStream(clip).close();
        new FileOutputStream(new File(folder, "b.mp4")).close();

        GalleryActivity gallery = openGallery();
        GridView grid = (GridView) gallery.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.tvNoItemMessage).getVisibility());

        // The position of a.mp4 is looked up, so the test does not depend on the order getFiles
        // returns.
        int position = FileUtils.getFiles()[0].equals(clip) ? 0 : 1;
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_list_item_folder_image).performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected uri is built from the package name, the fileprovider authority and the
        // videos path, not from the file's own path.
        assertEquals(Uri.parse("content://" + gallery.getPackageName() + ".fileprovider/videos/a.mp4"), view.getData());
        assertEquals("video/*", view.getType());
        // Masked, so any other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void saysSoWhenThereAreNoClips() {
        GalleryActivity gallery = openGallery();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvNoItemMessage).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.gridView).getVisibility());
    }

    @Test
    public void eachOpeningCountsTowardsTheInterstitial() {
        AppPreferences prefs = new AppPreferences(openGallery());
        assertEquals(1, prefs.getInterstitialCount());
        openGallery();
        assertEquals(2, prefs.getInterstitialCount());
    }
}

/*
 * Serves two apps from a local AppWallServer, points Utils at it and queues AsyncTask work, so
 * each test decides when the download runs. The first test checks the downloaded list, the cache
 * file it leaves, and that a second opening shows that cache before and after its own download.
 * The others check the error toast for an unreachable wall, and that a closed screen leaves
 * nothing scheduled on the main looper.
 */
package slow.motion.camera.camara.lenta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import k.gcm.lib.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appwall.AppWallServer;
import video.slow.motion.video.camara.lenta.R;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    private final AppWallServer server = new AppWallServer();
    // The request's background work waits here until the test runs it.
    private final List<Runnable> background = new ArrayList<Runnable>();

    @Before
    public void startTheWall() throws Exception {
        server.addApp("Camera One", "Takes photos", new byte[] {1});
        server.addApp("Editor Two", "Cuts videos", new byte[] {2});
        // URL_MORE_APPS is a static field, so it is replaced by reflection with the address that
        // start returns.
        ReflectionHelpers.setStaticField(Utils.class, "URL_MORE_APPS", server.start());
        // Queues each background Runnable instead of running it; download then runs them one at a
        // time.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                background.add(command);
            }
        });
    }

    @After
    public void stopTheWall() {
        server.stop();
    }

    private MoreAppsActivity open() {
        return Robolectric.setupActivity(MoreAppsActivity.class);
    }

    private void download() {
        // Runs the oldest queued work, then idles the main looper so the result reaches the
        // screen.
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertListed(MoreAppsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listViewMoreApps);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        String[][] apps = {{"Camera One", "Takes photos"}, {"Editor Two", "Cuts videos"}};
        for (int i = 0; i < apps.length; i++) {
            android.view.View row = adapter.getView(i, null, list);
            assertEquals(apps[i][0], ((TextView) row.findViewById(R.id.tvMoreAppsName)).getText().toString());
            assertEquals(apps[i][1], ((TextView) row.findViewById(R.id.tvMoreAppsDescription)).getText().toString());
        }
    }

    @Test
    public void listsTheDownloadedAppsAndShowsTheCacheFirstNextTime() {
        MoreAppsActivity first = open();
        download();
        assertListed(first);
        // The file in getFilesDir is where the downloaded list is kept for the next opening.
        assertTrue(new File(first.getFilesDir(), "k.gcm.lib.moreApps.ser").exists());

        MoreAppsActivity second = open();
        // Checked before this screen's own download runs, so the rows can only come from the
        // cache.
        assertListed(second);
        download();
        // Still two rows after the fresh download, so the result replaces the cached entries
        // instead of adding to them.
        assertListed(second);
    }

    @Test
    public void saysSoWhenTheWallCannotBeReached() {
        // Stopped before opening, so the request fails and exactly one error toast is shown.
        server.stop();
        open();
        download();
        assertEquals("Can't get more apps!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void stopsRetryingTheBannerOnceClosed() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen is opened, finished and destroyed, and then 10 s of
        // looper time are run.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<MoreAppsActivity> screen = Robolectric.buildActivity(MoreAppsActivity.class).setup();
        screen.get().finish();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // getNextScheduledTaskTime is zero only when the main looper's queue is empty.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

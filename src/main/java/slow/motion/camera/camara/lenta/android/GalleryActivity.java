/*
 * Shows the files from FileUtils.getFiles as a grid of thumbnail items, with an interstitial ad on
 * every second opening. onCreate starts loadAsyncData, which builds an ImageFileLoaderTask and
 * runs it. The task's background step wraps each file with getFileInfoItem, and its result step
 * calls setItems and then initAdapter, which either fills the grid or shows the empty message. The
 * base activity takes the layout, banner container and banner id from the three overrides at the
 * end.
 */
package slow.motion.camera.camara.lenta.android;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import slow.motion.camera.camara.lenta.android.adapter.BaseInfoItem;
import slow.motion.camera.camara.lenta.android.adapter.ThumbailsFileInfoAdapter;
import slow.motion.camera.camara.lenta.android.adapter.ThumbailsFileInfoItem;
import slow.motion.camera.camara.lenta.android.utils.AppPreferences;
import slow.motion.camera.camara.lenta.android.utils.BaseCustomLoaderTask;
import slow.motion.camera.camara.lenta.android.utils.FileUtils;

import video.slow.motion.video.camara.lenta.R;

public class GalleryActivity extends BaseAdActionBarActivity {

    private GridView gridView;
    private TextView tvNoItemMessage;

    protected ArrayList<BaseInfoItem> items;


    protected ThumbailsFileInfoAdapter adapter;

    protected BaseCustomLoaderTask taskInfoLoader;

    private AppPreferences appPrefs;
    /**
     * Set only when this opening should show the interstitial, and cleared once it has been shown.
     */
    private boolean showInterstitialAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = (GridView)findViewById(R.id.gridView);

        tvNoItemMessage = (TextView)findViewById(R.id.tvNoItemMessage);
        loadAsyncData();

        appPrefs = new AppPreferences(getApplicationContext());
        // Even stored counts show the ad and odd ones skip it; the count is raised after the
        // check, so openings with counts 0, 1, 2 show, skip, show.
        if (appPrefs.getInterstitialCount() %2 == 0) {
            showInterstitialAd = true;
            setupInterstitialAd();
        }

        appPrefs.setInterstitialCount(appPrefs.getInterstitialCount() + 1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Galleria");
    }

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_id_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Clearing the flag after showing keeps a second load event from showing the ad
                // again in the same opening.
                if (interstitialAd.isLoaded() && showInterstitialAd) {
                    interstitialAd.show();
                    showInterstitialAd = false;
                }

            }
        });
    }

    /**
     * Every item must be a ThumbailsFileInfoItem or the cast throws. With no items, the grid is
     * hidden but keeps its space and no adapter is created; otherwise a new adapter replaces any
     * earlier one.
     */
    protected void initAdapter() {
        ArrayList<ThumbailsFileInfoItem> adapterItems = new ArrayList<ThumbailsFileInfoItem>();
        for (BaseInfoItem item : items) {
            adapterItems.add((ThumbailsFileInfoItem) item);
        }
        if (adapterItems.isEmpty()) {
            tvNoItemMessage.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            tvNoItemMessage.setVisibility(View.INVISIBLE);
            adapter = new ThumbailsFileInfoAdapter(this, R.layout.list_item_folder_content, adapterItems);
            gridView.setAdapter(adapter);

        }
    }

    /**
     * Starts from a fresh list on every call, so earlier items are dropped, and silently skips
     * entries that are not BaseInfoItem.
     */
    protected void setItems(Object[] objItems) {
        initItems();
        for (Object obj : objItems) {
            if (obj instanceof BaseInfoItem) {
                items.add((BaseInfoItem) obj);
            }
        }
    }

    protected void initItems() {
        items = new ArrayList<BaseInfoItem>();
    }

    protected ThumbailsFileInfoItem getFileInfoItem(File file) {
        return new ThumbailsFileInfoItem(file.getName(), file, file.getPath(), FileUtils.getFileSize(file));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up button acts as back and reports the event as handled; other items go to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }



    /**
     * Picks the largest power of 1024 not above the size: 1536 gives exp 1 and "1.5 KB", 512 stays
     * "512 B", and negative values also fall to the byte branch. The decimal separator follows the
     * default locale.
     */
    public String getSize(long bytes) {
        String result;
        if (bytes < 1024) {
            result = bytes + " B";
        } else {
            int exp = (int) (Math.log(bytes) / Math.log(1024));
            String pre = ("KMGTPE").charAt(exp - 1) + "";
            result = String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
        }
        return result;
    }

    /**
     * A new task is built on every call before it is executed, so each load gets its own instance.
     */
    public void loadAsyncData() {
        initInfoLoaderTask();
        taskInfoLoader.execute(FileUtils.getSlowMotionVideoFolder());
    }


    protected void initInfoLoaderTask() {
        String format = getString(R.string.async_loading_folder_specific);
        String msg = String.format(format, "Galleria");
        taskInfoLoader = new ImageFileLoaderTask(this, msg);

    }

    private class ImageFileLoaderTask extends
            BaseCustomLoaderTask<Object, Void, ArrayList<ThumbailsFileInfoItem>> {

        public ImageFileLoaderTask(Context context, String dialogMessage) {
            super(context, dialogMessage);
        }

        /**
         * Builds one item per file from FileUtils.getFiles, keeping their order, with name, path
         * and size taken by getFileInfoItem.
         */
        @Override
        protected ArrayList<ThumbailsFileInfoItem> doInBackground(Object... params) {
            ArrayList<ThumbailsFileInfoItem> result = new ArrayList<ThumbailsFileInfoItem>();
            File[] files = FileUtils.getFiles();
            for (File f : files) {
                result.add(getFileInfoItem(f));
            }

            return result;
        }

        /**
         * setItems must run before initAdapter, because initAdapter reads the items list that
         * setItems rebuilds.
         */
        @Override
        protected void onPostExecute(ArrayList<ThumbailsFileInfoItem> result) {
            super.onPostExecute(result);
            setItems(result.toArray());
            initAdapter();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_gallery;
    }

    @Override
    protected int getAdContainerResource() {
        return R.id.llAdsContainer;
    }

    @Override
    protected String getBannerId() {
        return getString(R.string.admob_id);
    }
}

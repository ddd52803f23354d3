/*
 * Creates the list screen, starts the more-apps request and builds a smart banner. With the shown
 * Utils task, onMoreApps can arrive twice: first with the cached list, then with the downloaded
 * entries added to that same list. onError can come from the background thread. The banner view is
 * attached to its container only after a load succeeds, and onDestroy releases it.
 */
package slow.motion.camera.camara.lenta.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import k.gcm.lib.Utils;
import k.gcm.lib.adapter.MoreAppsAdapter;
import k.gcm.lib.model.MoreAppsModel;

import video.slow.motion.video.camara.lenta.R;

/**
 * Lists other apps from Utils.requestMoreApps, with a banner that keeps retrying until it loads or
 * the screen closes.
 */
public class MoreAppsActivity extends Activity {

	private ListView listViewMoreApps;
	protected AdView adView;
	protected AdRequest adRequest;

	private MoreAppsAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_apps);
		super.onCreate(savedInstanceState);
		listViewMoreApps = (ListView) findViewById(R.id.listViewMoreApps);

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MoreAppsActivity.this));
		Utils.requestMoreApps(this, new Utils.MoreAppsListener() {
			@Override
			public void onRefresh(ArrayList<MoreAppsModel> list) {
			}

			@Override
			public void onMoreApps(boolean isFromCache, ArrayList<MoreAppsModel> list) {
				// The first delivery builds the adapter and later ones pass the list to
				// updateList; for example, a cached list builds the adapter and the downloaded
				// result then updates it.
				if (adapter == null) {
					adapter = Utils.getDefaultAdapter(MoreAppsActivity.this, list, R.drawable.ic_launcher);
					adapter.setColorTitle(Color.BLACK);
					adapter.setColorDescription(Color.BLACK);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listViewMoreApps.setAdapter(adapter);
						}
					});
				} else {
					adapter.updateList(list);
				}
			}

			@Override
			public void onError() {
				// Utils calls onError from its background loop, so the toast has to be posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(MoreAppsActivity.this, "Can't get more apps!", Toast.LENGTH_LONG).show();
					}
				});

			}
		});
		// Created on the main thread, so the retry and attach runnables below run there.
		final Handler handler = new Handler();
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.admob_id));
		adView.setAdSize(AdSize.SMART_BANNER);
		final LinearLayout llForAd = (LinearLayout) findViewById(R.id.adsContainer);
		adRequest = new AdRequest.Builder().build();
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Each failure queues exactly one retry 3000 ms later, so attempts form a chain
				// with at most one pending at a time.
				super.onAdFailedToLoad(errorCode);
				// Retry loading the banner after a short delay, unless the screen is closing
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							adView.loadAd(adRequest);
						}
					}
				}, 3000);

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The same AdView is reused. Removing the container's children first keeps
						// a later load from adding a view that already has a parent, which Android
						// rejects.
						llForAd.removeAllViews();
						llForAd.addView(adView);
					}
				});

			}
		});
		adView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Shows three fixed sample entries with empty link and image, replacing any adapter; it calls
	 * setAdapter directly, so it must run on the UI thread.
	 */
	private void setupFakeMoreApps() {
		ArrayList<MoreAppsModel> list = new ArrayList<MoreAppsModel>();
		list.add(new MoreAppsModel("Test1", "", "Lorep ipsum delicate insufacto no perdische ops menticum al gaire fotsmalen constamenti",
				""));
		list.add(new MoreAppsModel("Test2", "", "Facilato mentisculmi adsmeti instrumental paramesis in su culum sestiman aftesni", ""));
		list.add(new MoreAppsModel("Test3", "", "Quets men part solmen ast in nu melin casti melon pepsolni", ""));

		adapter = Utils.getDefaultAdapter(this, list, R.drawable.ic_launcher);
		adapter.setColorTitle(Color.BLACK);
		adapter.setColorDescription(Color.BLACK);
		listViewMoreApps.setAdapter(adapter);
	}
}

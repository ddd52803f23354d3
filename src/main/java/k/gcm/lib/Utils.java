package k.gcm.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import k.gcm.lib.adapter.MoreAppsAdapter;
import k.gcm.lib.model.MoreAppsModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches, caches and parses the list of apps shown on the more apps screen. The parsed list is
 * kept as a serialized file in the app's files folder, and the raw JSON is kept in the default
 * shared preferences.
 */
public class Utils {

	private static final String FILE_MORE_APPS_SERIAL = "k.gcm.lib.moreApps.ser";
	private static String URL_MORE_APPS = "https://appwall.example/appwall_1.json?dl=1";
	private static final String KEY_JSON_APPWALL = "k.gcm.lib.KEY_JSON_APPWALL";

	/**
	 * Listener for the more apps
	 */
	public static interface MoreAppsListener {
		/**
		 * Refresh the list
		 * 
		 * @param list
		 */
		public void onRefresh(ArrayList<MoreAppsModel> list);

		/**
		 * Delivers the list of more apps.
		 * 
		 * @param isFromCache
		 *            - indicates if the data is from cache
		 * @param list
		 *            - the more apps
		 */
		public void onMoreApps(boolean isFromCache, ArrayList<MoreAppsModel> list);

		/**
		 * If something fail.
		 */
		public void onError();
	}

	/**
	 * Same as the three-argument form, with 0 as the default drawable resource.
	 */
	public static MoreAppsAdapter getDefaultAdapter(Context context, ArrayList<MoreAppsModel> list) {
		return getDefaultAdapter(context, list, 0);
	}

	public static MoreAppsAdapter getDefaultAdapter(Context context, ArrayList<MoreAppsModel> list,
			int defaultDrawableRes) {
		return new MoreAppsAdapter(context, list, defaultDrawableRes);
	}

	/**
	 * Search for more apps.
	 * 
	 * @param activity
	 *            - activity needed to get the folder and stop if the activity
	 *            has finished
	 * @param listener
	 *            - listener to handle the events.
	 * @return {@link AsyncTask} - running the search in background.
	 */
	public static AsyncTask requestMoreApps(final Activity activity, final MoreAppsListener listener) {
		// onPreExecute, onProgressUpdate and onPostExecute run on the UI thread; doInBackground
		// does not, so onError calls made from it reach the listener on a background thread.
		AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
			private ArrayList<MoreAppsModel> list = null;

			@Override
			protected void onPreExecute() {
				// The cached list is delivered before any network work, so the screen can fill at
				// once. Null means there is no cache file or it could not be read.
				list = getCachedList(activity);
				if (list != null && listener != null) {
					listener.onMoreApps(true, list);
				}
			};

			@Override
			protected Integer doInBackground(Void... arg0) {
				// At most six rounds. With no active network each round waits 10 s, so an offline
				// device gives up after about 60 s.
				for (int i = 0; i < 6; i++) {
					ConnectivityManager cm = (ConnectivityManager) activity
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// A finishing activity ends the task with a null result, so no further
					// callbacks are made.
					if (activity.isFinishing()) {
						return null;
					}
					if (cm.getActiveNetworkInfo() == null) {
						SystemClock.sleep(10000L);
						continue;
					}
					JSONObject o = getMoreApps(activity);
					if (o != null) {
						ArrayList<MoreAppsModel> newList = loadMoreApps(o);
						if (newList != null) {
							if (list == null) {
								list = new ArrayList<MoreAppsModel>();
							}
							// Only apps not already in the list (by contains) are appended, and
							// each append triggers one onRefresh on the UI thread.
							for (int x = 0; x < newList.size(); x++) {
								MoreAppsModel app = newList.get(x);
								if (!list.contains(app)) {
									list.add(app);
									publishProgress();
								}
							}

							// The merged list, cached entries included, overwrites the cache file.
							// A failed write is ignored and the result still counts as success.
							try {
								ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(activity
										.getFilesDir(), FILE_MORE_APPS_SERIAL)));
								oos.writeObject(list);
								oos.flush();
								oos.close();
							} catch (FileNotFoundException e) {
							} catch (IOException e) {
							}
							// A positive result makes onPostExecute deliver the list with
							// isFromCache false.
							return 1;
						} else {
							if (!activity.isFinishing() && listener != null) {
								listener.onError();
							}
						}
					} else if (!activity.isFinishing() && listener != null) {
						listener.onError();
					}
					// A fetch that yields no list ends the retries, its error already told; only a
					// missing network leads to another round.
					return null;
				}
				// Reached when every round found no network.
				if (!activity.isFinishing() && listener != null) {
					listener.onError();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				if (!activity.isFinishing() && listener != null) {
					listener.onRefresh(list);
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result != null) {
					if (result > 0) {
						if (list != null && listener != null && !activity.isFinishing()) {
							listener.onMoreApps(false, list);
						}
					}
				}
			}

		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Get the cached {@link ArrayList} of more apps.
	 * 
	 * @param context
	 *            - to get the folder
	 * @return {@link ArrayList} of more apps.
	 */
	private static ArrayList<MoreAppsModel> getCachedList(Context context) {
		ArrayList<MoreAppsModel> list = null;
		try {
			// Reads the file written by requestMoreApps, on the caller's thread. Any failure, such
			// as a missing file or a class mismatch, returns null.
			ObjectInputStream dis = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(),
					FILE_MORE_APPS_SERIAL)));
			list = (ArrayList<MoreAppsModel>) dis.readObject();
			dis.close();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Downloads the more apps JSON and stores it in the preferences.
	 * 
	 * @return the downloaded {@link JSONObject} or null
	 */
	private static JSONObject getMoreApps(Activity activity) {
		// Blocking network call, made from doInBackground. Returns null on any failure, and the
		// preferences then keep their previous value.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		JSONObject o = null;
		URLConnection conn = null;
		InputStream is = null;
		try {
			conn = new URL(URL_MORE_APPS).openConnection();
			conn.addRequestProperty("Accept", "application/json");
			conn.connect();

			is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so they are put back.
				sb.append(line + "\n");
			}
			is.close();
			o = new JSONObject(sb.toString());
			// commit writes synchronously, which is why this runs off the UI thread.
			prefs.edit().putString(KEY_JSON_APPWALL, o.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Load a list of databean
	 * 
	 * @param o
	 *            - {@link JSONObject}
	 * @return an ArrayList with all the databeans
	 */
	private static ArrayList<MoreAppsModel> loadMoreApps(JSONObject o) {
		ArrayList<MoreAppsModel> list = new ArrayList<MoreAppsModel>();
		try {
			// Expected shape: menus[0].atributos[i].valor, each valor being an app page URL. A
			// parse error stops the loop but keeps the apps added so far; the result is never
			// null.
			JSONArray jArray = o.getJSONArray("menus").getJSONObject(0).getJSONArray("atributos");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				// One blocking download per entry, done one after another.
				MoreAppsModel app = getAppDetails(jObj.getString("valor"));
				if (app != null) {
					list.add(app);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Get with a url, the app details.
	 * 
	 * @param appUrl
	 * @return {@link MoreAppsModel} or null.
	 */
	private static MoreAppsModel getAppDetails(String appUrl) {
		MoreAppsModel app = null;
		try {
			// Downloads the whole page and cuts fields out at fixed HTML markers. Any exception
			// leaves app null.
			StringBuilder sb = new StringBuilder();
			InputStream is = new URL(appUrl).openStream();
			// One reader decodes the whole page with the platform charset, so a character split
			// between chunks stays whole.
			InputStreamReader reader = new InputStreamReader(is);
			char[] buffer = new char[8192];
			int cnt;
			while ((cnt = reader.read(buffer)) >= 0) {
				sb.append(buffer, 0, cnt);
			}
			is.close();
			String data = sb.toString();
			// Get the image
			int index0 = data.indexOf("<img class=\"cover-image\" src=\"");
			int index1 = data.indexOf("\"", index0 + 31);
			// 30 is the length of the img marker, so the URL starts right after its opening quote.
			String image = sb.substring(index0 + 30, index1);
			// Get the name
			index0 = data.indexOf("<div class=\"document-title\" itemprop=\"name\"> <div>");
			index1 = data.indexOf("</div>", index0 + 1);
			// 50 is the length of the name marker, including the trailing "<div>".
			String name = sb.substring(index0 + 50, index1);
			// Get the description
			index0 = data.indexOf("<div class=\"id-app-orig-desc\">");
			index1 = data.indexOf("</div>", index0 + 1);
			// 30 is the length of the description marker.
			String desc = sb.substring(index0 + 30, index1);
			Log.d("", name + " | " + image);
			app = new MoreAppsModel(name, appUrl, desc, image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return app;
	}
}

/*
 * Binds a list of MoreAppsModel entries to rows inflated from list_item_more_apps. Each getView
 * fills a row's name and description in the adapter's two text colours. It hands the image url to
 * the shared ImageLoader with the placeholder options built once in the constructor. A tap on a
 * row starts an ACTION_VIEW intent for that entry's url. The adapter reads only its own copy of
 * the list; updateList replaces that copy and then asks the view to rebind.
 */
package k.gcm.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import k.gcm.lib.R;
import k.gcm.lib.model.MoreAppsModel;

/**
 * A row per app: its image, name and description. A tap opens the app's page.
 */
public class MoreAppsAdapter extends BaseAdapter {

	/**
	 * Inflates the rows and starts the view intents. Each intent carries FLAG_ACTIVITY_NEW_TASK,
	 * so a context that is not an activity can start it.
	 */
	private Context context;
	// A copy: the list handed in goes on growing on the request's background thread.
	private ArrayList<MoreAppsModel> list;
	private DisplayImageOptions options;
	/**
	 * Both colours start black and are read on each getView, so a setter only affects rows bound
	 * after it. Nothing here calls notifyDataSetChanged for them.
	 */
	private int colorTitle = Color.BLACK;
	private int colorDescription = Color.BLACK;

	/**
	 * @param defaultDrawableRes
	 *            - shown while an image loads and when it fails; 0 for none
	 */
	public MoreAppsAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultDrawableRes) {
		this.context = context;
		this.list = new ArrayList<MoreAppsModel>(list);
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawableRes)
				.showImageForEmptyUri(defaultDrawableRes).showImageOnFail(defaultDrawableRes).cacheInMemory(true)
				.build();
	}

	public void setColorTitle(int colorTitle) {
		this.colorTitle = colorTitle;
	}

	public void setColorDescription(int colorDescription) {
		this.colorDescription = colorDescription;
	}

	public void updateList(ArrayList<MoreAppsModel> list) {
		// Copies again, so entries later added to the caller's list stay out of the rows until the
		// next update.
		this.list = new ArrayList<MoreAppsModel>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MoreAppsModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.list_item_more_apps, parent, false);
		}
		final MoreAppsModel app = getItem(position);
		TextView tvName = (TextView) v.findViewById(R.id.tvMoreAppsName);
		TextView tvDescription = (TextView) v.findViewById(R.id.tvMoreAppsDescription);
		tvName.setText(app.getName());
		tvName.setTextColor(colorTitle);
		tvDescription.setText(app.getDescription());
		tvDescription.setTextColor(colorDescription);
		ImageLoader.getInstance().displayImage(app.getImage(), (ImageView) v.findViewById(R.id.ivMoreAppsImage),
				options);

		// The listener is set on every bind, so a recycled row opens the app it now shows, not the
		// one it showed before.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return v;
	}
}

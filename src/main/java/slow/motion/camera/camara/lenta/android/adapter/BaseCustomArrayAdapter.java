/*
 * Gives list adapters one hook, getCustomView, which every getView call goes through. The
 * three-argument constructor keeps a LayoutInflater and the row layout id so subclasses can
 * inflate rows. The one-argument constructor leaves the inflater null and the id 0, so a subclass
 * that inflates needs the other constructor. folderType is only stored here.
 */
package slow.motion.camera.camara.lenta.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseCustomArrayAdapter<T> extends ArrayAdapter<T> {
	
	protected LayoutInflater mInflater;
	
	protected int mViewResourceId;
	
	private int folderType;

	public int getFolderType() {
		return folderType;
	}

	public void setFolderType(int folderType) {
		this.folderType = folderType;
	}

	public BaseCustomArrayAdapter(Context context) {
		super(context, 0);
	}
	
	public BaseCustomArrayAdapter(Context ctx, int row_list, List<T> data) {
		super(ctx, row_list, data);
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewResourceId = row_list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
	
	public abstract View getCustomView(int position, View convertView, ViewGroup parent);
}

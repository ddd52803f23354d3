/*
 * Shows one thumbnail per item and opens the item's video when it is tapped. Thumbnails load off
 * the UI thread in ImageDownloaderTask. While a load runs, the ImageView shows a
 * DownloadedDrawable placeholder that keeps a weak reference to its task; this is what ties a view
 * to its pending load. When a recycled row is bound to a new item, cancelPotentialDownload cancels
 * the old item's task. onPostExecute only sets its bitmap if the view still carries that same
 * task. The placeholder bitmap and a Context are kept in static fields, which the constructor and
 * getCustomView fill before any placeholder is built.
 */
package slow.motion.camera.camara.lenta.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import k.gcm.lib.utils.BitmapLoader;

import video.slow.motion.video.camara.lenta.R;

public class ThumbailsFileInfoAdapter extends BaseCustomArrayAdapter<ThumbailsFileInfoItem> {

	/**
	 * Decoded by the three-argument constructor. The one-argument constructor leaves whatever
	 * value was stored before.
	 */
	private static Bitmap background;
	private static Context context;

	public ThumbailsFileInfoAdapter(Context context) {
		super(context);
	}
	
	public ThumbailsFileInfoAdapter(Context ctx, int row_list, List<ThumbailsFileInfoItem> data) {
		super(ctx, row_list, data);
		background = BitmapFactory.decodeResource(ctx.getResources(),  R.drawable.ic_file);
	}
	
	@Override
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ThumbailsFileInfoItem item = getItem(position);
		// Refreshed on every bind, so the placeholder and the click listener always have a context
		// to use.
		ThumbailsFileInfoAdapter.context = getContext();
		ViewHolder holder;
		
		// A row is inflated only when none is recycled. Its ViewHolder is kept in the view tag, so
		// later binds skip findViewById.
		if(v == null){
			v = mInflater.inflate(mViewResourceId, null);
			holder = new ViewHolder();
			holder.imgPicture = (ImageView) v.findViewById(R.id.img_list_item_folder_image);				
			
			v.setTag(holder);
			
		}else{
			holder = (ViewHolder)v.getTag();
		}
		
		// A new task starts unless this same item is already loading into the view. A task for
		// another item is cancelled first.
		if(cancelPotentialDownload(item, holder.imgPicture)){			
			ImageDownloaderTask task = new ImageDownloaderTask(holder.imgPicture, holder.imgPicture.getLayoutParams().width, holder.imgPicture.getLayoutParams().height);
			DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
			// The placeholder is set before execute, so getImageDownloaderTask can find the task
			// from the view while it runs.
			holder.imgPicture.setImageDrawable(downloadedDrawable);
			task.execute(item);			
		}
				
		OnClickListener showItemClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				String picturePath = item.getPicture();				
				// The item holds a plain file path, which a viewer gets as a content URI it may read.
				Uri uri = FileProvider.getUriForFile(ThumbailsFileInfoAdapter.context,
						ThumbailsFileInfoAdapter.context.getPackageName() + ".fileprovider", new File(picturePath));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setDataAndType(uri, "video/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				ThumbailsFileInfoAdapter.context.startActivity(intent);
			}
		};
		
		// Set again on every bind, so a recycled row opens its current item and not the one it
		// showed before.
		holder.imgPicture.setOnClickListener(showItemClickListener);
		return v;
	}
		
	private class ImageDownloaderTask extends AsyncTask<ThumbailsFileInfoItem, Void, Bitmap>{
		
		private final WeakReference<ImageView> imageViewReference;
		private int width;
		private int height;
		/**
		 * Filled only once doInBackground starts. A task that is still queued has null here, so
		 * cancelPotentialDownload treats it as belonging to another item and cancels it.
		 */
		private ThumbailsFileInfoItem item;
		
		public ImageDownloaderTask(ImageView imageView, int width, int height){
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.width = width;
			this.height = height;
		}

		@Override
		protected Bitmap doInBackground(ThumbailsFileInfoItem... params) {		   
			item = params[0];
			Bitmap bmp = null;
			// A thumbnail already cached on the item is reused. Otherwise one is built and stored
			// on the item, so later binds skip the decode.
			if(params[0].getThumb() != null){
				bmp = params[0].getThumb();
			}else{
				String picturePath = params[0].getPicture();				
				// Files with a known video extension get a micro video thumbnail. Any other path
				// is decoded by BitmapLoader at the view's layout size.
				if (isVideoFile(picturePath)) {
					bmp = ThumbnailUtils.createVideoThumbnail(picturePath,
							MediaStore.Video.Thumbnails.MICRO_KIND);
				} else {
					bmp = BitmapLoader.decodeBitmap(picturePath, width, height);		            
				}
				params[0].setThumb(bmp);
			}
			
			return bmp;
		}
		
		private boolean isVideoFile(String picturePath) {
			// The match is case-sensitive, so "clip.MP4" is not seen as a video and goes to
			// BitmapLoader.
			if (picturePath.endsWith(".flv") || picturePath.endsWith(".avi") ||
			    picturePath.endsWith(".mp4") || picturePath.endsWith(".webm")) {
			    return true;
			}
			return false;
		}
		
        @Override
        protected void onPostExecute(Bitmap bitmap) {
           // A cancelled task clears its result.
           if (isCancelled()) {
               bitmap = null;
           }

           if (imageViewReference != null) {
               ImageView imageView = imageViewReference.get();
               ImageDownloaderTask bitmapDownloaderTask = getImageDownloaderTask(imageView);               
               // The bitmap is applied only while the view still shows this task's placeholder. A
               // view since rebound to another item, or one that was collected (where the lookup
               // gives null), is left alone.
               if (this == bitmapDownloaderTask) {
            	   imageView.setImageBitmap(bitmap);
               }
           }
        }
	}
	
	private static boolean cancelPotentialDownload(ThumbailsFileInfoItem item, ImageView imageView){
		ImageDownloaderTask imageDownloaderTask = getImageDownloaderTask(imageView);
		if(imageDownloaderTask != null){
			ThumbailsFileInfoItem i = imageDownloaderTask.item;
			if(i == null || !i.equals(item))
				imageDownloaderTask.cancel(true);
			else
				return false;
		}
		return true;
	}
	
    /**
     * Gives null for a null view, or for one whose drawable is no longer a placeholder, for
     * example after its bitmap was set.
     */
    private static ImageDownloaderTask getImageDownloaderTask(ImageView imageView) {
	   if (imageView != null) {
	       Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof DownloadedDrawable) {
	           DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
	           return downloadedDrawable.getImageDownloaderTask();
	       }
	   }
	   return null;
    }
    
    private static class ViewHolder{		
		private ImageView imgPicture;
	}
    
    static class DownloadedDrawable extends BitmapDrawable {
     /**
      * A weak reference, so the drawable on screen does not keep a finished or cancelled task
      * alive.
      */
     private final WeakReference<ImageDownloaderTask> imageDownloaderTaskReference;

     public DownloadedDrawable(ImageDownloaderTask bitmapDownloaderTask) {
    	 // Draws the shared static background with the static context, so both must be set before
    	 // a placeholder is created.
    	 super(context.getResources(), background);
         imageDownloaderTaskReference = new WeakReference<ImageDownloaderTask>(bitmapDownloaderTask);
     }

     public ImageDownloaderTask getImageDownloaderTask() {
         return imageDownloaderTaskReference.get();
     }
 }
}

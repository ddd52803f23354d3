/*
 * A list entry for BaseInfoItem with a file path, a subtitle and a thumbnail cache, which the
 * adapter fills and reads.
 */
package slow.motion.camera.camara.lenta.android.adapter;

import android.graphics.Bitmap;

import java.io.File;

public class ThumbailsFileInfoItem extends BaseInfoItem {
	private String picture;
	private String subTitle;
	/**
	 * Stays null until the adapter's load task stores a bitmap here. After that, binds reuse it.
	 */
	private Bitmap thumb;
	
	public ThumbailsFileInfoItem() {
		super();
	}
	
	public ThumbailsFileInfoItem(String title, File file, String picture, String subTitle){
		super(title, file);
		this.picture = picture;
		this.subTitle = subTitle;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}

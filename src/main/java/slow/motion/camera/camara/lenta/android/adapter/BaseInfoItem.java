/*
 * Both fields are protected and have no accessors; the empty constructor leaves them null for
 * subclasses to set.
 */
package slow.motion.camera.camara.lenta.android.adapter;

import java.io.File;

/**
 * An entry shown by the adapters: a title and the file it stands for.
 */
public class BaseInfoItem {
	protected String title;
	protected File file;

	public BaseInfoItem() {
	}

	public BaseInfoItem(String title, File file) {
		this.title = title;
		this.file = file;
	}
}

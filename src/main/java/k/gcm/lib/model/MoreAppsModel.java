/*
 * Holds four strings fixed by the constructor and read through getters. equals and hashCode are
 * both taken from url alone, so they always agree, and url must be non-null for either to run.
 */
package k.gcm.lib.model;

import java.io.Serializable;

/**
 * One app of the more apps wall. Serializable, since Utils caches the list; two entries with the
 * same url are the same app.
 */
public class MoreAppsModel implements Serializable {
	/**
	 * A fixed value, so serialized copies still read back after recompiling, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String url;
	private String description;
	private String image;

	public MoreAppsModel(String name, String url, String description, String image) {
		this.name = name;
		this.url = url;
		this.description = description;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MoreAppsModel && url.equals(((MoreAppsModel) o).url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}
}

package com.obralix.karaoke.data.beans;

/**
 * Base list item identified by a song id.
 */
public abstract class BaseSongItem<VH extends eu.davidea.viewholders.FlexibleViewHolder> extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<VH> {
	/**
	 * Identity used by equals. It must not be null, or equals throws.
	 */
	protected String songId;
	protected String title = "";
	protected String subtitle = "";

	private static long counter;

	public BaseSongItem(String songId) {
		this.songId = songId;
	}

	/**
	 * Two items are equal when their song ids are equal.
	 *
	 * @param inObject an object to be compared with this instance.
	 * @return true if the specified object is equal to this instance;
	 * false otherwise
	 */
	@Override
	public boolean equals(Object inObject) {
		// Any instance of any subclass with the same songId is equal, whatever its title or
		// subtitle.
		if (inObject instanceof BaseSongItem) {
			BaseSongItem that = (BaseSongItem) inObject;
			return this.songId.equals(that.songId);
		}
		return false;
	}

	public String getSongId() {
		return songId;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int hashCode() {
		return songId.hashCode();
	}

	@Override
	public String toString() {
		// With the default title this gives, for example, "id=s1, title=".
		return "id=" + songId + ", title=" + title;
	}

}

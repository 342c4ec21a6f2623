// Stand-in for Bukkit's written book meta.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta extends ItemMeta {
	private String author, title;
	private List<String> pages;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getPages() {
		return pages;
	}

	/**
	 * Keeps the given list; Bukkit copies the pages.
	 */
	public void setPages(List<String> pages) {
		this.pages = pages;
	}
}

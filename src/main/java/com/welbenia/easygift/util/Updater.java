/*
 * Looks up the newest file in a project's RSS feed, all in the constructor. It reads base + slug +
 * "/files.rss", where base is the easygift.updater.url property or a default site, takes the first
 * item, and keeps its title and its enclosure's length attribute. The version is the title's last
 * word with one leading v dropped, and only an exact match with the plug-in's version gives
 * NO_UPDATE. Fetch and parse errors, and a feed without these elements, throw out of the
 * constructor.
 */
package com.welbenia.easygift.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.plugin.java.JavaPlugin;
import org.w3c.dom.Element;

/** Checks the project's files feed on BukkitDev for a newer version; NO_DOWNLOAD leaves the file alone. */
public class Updater {
	public enum UpdateType {
		NO_DOWNLOAD
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE
	}

	private final UpdateResult result;
	private final String latestVersion;
	private final long fileSize;

	public Updater(JavaPlugin plugin, String slug, File file, UpdateType type,
			boolean announce) throws Exception {
		String base = System.getProperty("easygift.updater.url",
				"http://dev.bukkit.org/server-mods/");
		Element item;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		try (InputStream in = new URL(base + slug + "/files.rss").openStream()) {
			item = (Element) factory.newDocumentBuilder()
					.parse(in).getElementsByTagName("item").item(0);
		}
		latestVersion = item.getElementsByTagName("title").item(0).getTextContent();
		fileSize = Long.parseLong(((Element) item.getElementsByTagName("enclosure")
				.item(0)).getAttribute("length"));
		String[] words = latestVersion.split(" ");
		// Example: "Easy Gift v1.1" gives "1.1", which differs from 1.0, so the result is
		// UPDATE_AVAILABLE.
		if (words[words.length - 1].replaceFirst("^v", "").equals(
				plugin.getDescription().getVersion())) {
			result = UpdateResult.NO_UPDATE;
		} else {
			result = UpdateResult.UPDATE_AVAILABLE;
		}
		if (announce)
			plugin.getLogger().info("Update check: " + result + " (latest: " + latestVersion + ")");
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestVersionString() {
		return latestVersion;
	}

	public long getFileSize() {
		return fileSize;
	}
}

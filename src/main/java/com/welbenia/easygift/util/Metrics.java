/*
 * Sends usage reports for the plug-in from a background thread. The constructor builds the target
 * URL once, from the easygift.metrics.url system property or a default host, plus /plugin/ and the
 * URL-encoded plug-in name. start then loops forever: it calls report, logs any IOException and
 * sleeps 15 minutes. Each report is a form-encoded POST of the version and the online player
 * count, and any answer but 200 is thrown as a failure.
 */
package com.welbenia.easygift.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Reports this server's use of the plug-in to the plugin-stats server (MCStats), every 15 minutes. */
public class Metrics {
	private final JavaPlugin plugin;
	private final URL url;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
		url = new URL(System.getProperty("easygift.metrics.url", "http://report.mcstats.org")
				+ "/plugin/" + URLEncoder.encode(plugin.getDescription().getName(), "UTF-8"));
	}

	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						report();
					} catch (IOException e) {
						plugin.getLogger().warning("[EasyGift] Metrics report failed: " + e);
					}
					try {
						Thread.sleep(15 * 60 * 1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "EasyGift Metrics");
		// Daemon, so the endless loop cannot keep the JVM running; an interrupt during the sleep
		// ends the thread.
		thread.setDaemon(true);
		thread.start();
	}

	private void report() throws IOException {
		String body = "version=" + URLEncoder.encode(plugin.getDescription().getVersion(), "UTF-8")
				+ "&players=" + Bukkit.getServer().getOnlinePlayers().length;
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		if (connection.getResponseCode() != 200)
			throw new IOException("the stats server answered " + connection.getResponseCode());
		connection.disconnect();
	}
}

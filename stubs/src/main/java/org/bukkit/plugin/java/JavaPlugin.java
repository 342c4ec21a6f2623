// Stand-in for Bukkit's JavaPlugin: the stand-in server creates it and hands it its folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private PluginDescriptionFile description;
	private File dataFolder, file;
	private FileConfiguration config;

	public void init(PluginDescriptionFile description, File serverFolder) {
		this.description = description;
		dataFolder = new File(serverFolder, "plugins/" + description.getName());
		file = new File(serverFolder, "plugins/" + description.getName() + ".jar");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			config.load(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	/**
	 * Throws on a write error; Bukkit's saveConfig logs it.
	 */
	public void saveConfig() {
		getConfig().save(new File(dataFolder, "config.yml"));
	}

	/**
	 * No "[name] " prefix is added, unlike Bukkit's plugin logger.
	 */
	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public File getFile() {
		return file;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}
}

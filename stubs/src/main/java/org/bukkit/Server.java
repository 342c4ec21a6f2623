// Stand-in for the Minecraft server that hosts EasyGift: it loads the plug-in named by plugin.yml,
// keeps the online players, hands their commands on, and runs a console read from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final List<Player> players = new ArrayList<Player>();
	public final CommandSender console = message -> System.out.println("[console] " + message.replaceAll("\u00a7.", ""));
	private Map<String, Object> pluginYml;
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
		// Every new Server replaces the static one here; Bukkit's own setServer throws once a
		// server is set.
		Bukkit.setServer(this);
	}

	public void broadcastMessage(String message) {
		for (Player player : players)
			player.sendMessage(message);
		console.sendMessage(message);
	}

	public Player getPlayerExact(String name) {
		for (Player player : players)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	public Player getPlayer(String name) {
		Player found = null;
		int delta = Integer.MAX_VALUE;
		for (Player player : players)
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())
					&& player.getName().length() - name.length() < delta) {
				found = player;
				delta = player.getName().length() - name.length();
			}
		return found;
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	public String permissionDefault(String node) {
		Map<?, ?> permission = (Map<?, ?>) section("permissions").get(node);
		return String.valueOf(permission == null ? "op" : permission.get("default"));
	}

	private Map<?, ?> section(String key) {
		return (Map<?, ?>) pluginYml.get(key);
	}

	public void enable() throws Exception {
		pluginYml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) pluginYml.get("main")).newInstance();
		plugin.init(new PluginDescriptionFile((String) pluginYml.get("name"), String.valueOf(pluginYml.get("version"))),
				folder);
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	public Player join(String name, boolean op) {
		Player player = new Player(name, op);
		players.add(player);
		return player;
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String name = words[0].toLowerCase();
		// No command permission is checked and the boolean from onCommand is ignored; Bukkit tests
		// the permission first and sends the plugin.yml usage text on false.
		if (section("commands").containsKey(name))
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +", 2);
			if (words.length < 2)
				continue;
			String[] rest = words[1].split(" +");
			if (words[0].equals("join"))
				server.join(rest[0], rest.length > 1 && rest[1].equals("op"));
			else if (words[0].equals("give"))
				server.getPlayerExact(rest[0]).getInventory().setItemInHand(new ItemStack(
						Material.valueOf(rest[1].toUpperCase()), rest.length > 2 ? Integer.parseInt(rest[2]) : 1));
			else if (words[0].equals("console"))
				server.dispatch(server.console, words[1]);
			else if (server.getPlayerExact(words[0]) != null)
				server.dispatch(server.getPlayerExact(words[0]), words[1]);
			else
				System.out.println("[console] " + words[0] + " is not online.");
		}
		server.disable();
	}
}

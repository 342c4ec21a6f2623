/*
 * Lets a player hand the stack in their hand to another online player, with per-player opt-outs,
 * per-pair blocks, an optional paper receipt and an optional text log, plus admin commands to
 * pause gifting, show stats and check for updates. onEnable writes config defaults, then reads the
 * flags and loads three line-based stores kept under the data folder; onCommand reads and changes
 * those stores and saves each one right after a change. onDisable saves them once more. The
 * gifting flag, the target player and the current date are shared fields that each /gift call
 * overwrites.
 */
package com.welbenia.easygift;

import com.welbenia.easygift.util.Metrics;
import com.welbenia.easygift.util.ResourceLoader;
import com.welbenia.easygift.util.Updater;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Static handle to the running instance, assigned at the start of onEnable.
	 */
	public static Main plugin;
	/**
	 * Overwritten by every /gift call with the exact-name lookup of its argument.
	 */
	public Player target;
	/**
	 * Filled from config.yml by loadFiles; metrics is read before onEnable decides whether to
	 * start Metrics.
	 */
	public boolean saveLog, receipts, updateCheck, metrics;
	/**
	 * Held only in memory, so gifting is enabled again after every restart whatever /eg stop set.
	 */
	public boolean gifting = true;
	public long coolTime;
	/**
	 * Formats timestamps for log entries as day/month/year with a 24-hour clock.
	 */
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	/**
	 * Replaced with the current time for each gift before logging, so the log line and receipt
	 * share one timestamp.
	 */
	Date date = new Date();
	Player admin = null;

	// Updater
	public boolean updateReady = false;
	public String updateName = "";
	public long updateSize = 0;

	// File Store
	protected ResourceLoader giftLog, blockStore, optStore;

	public Logger logger;

	/**
	 * loadConfig must run before loadFiles, because loadFiles reads the flags and relies on the
	 * defaults having been added.
	 */
	public void onEnable() {
		plugin = this;
		logger = getLogger();
		loadConfig();
		loadFiles();
		if (metrics)
			startMetrics();
		logger.info("Enabled");
	}

	/**
	 * Each store is already saved after every change; this final save covers anything still held
	 * in memory at shutdown.
	 */
	public void onDisable() {
		giftLog.save();
		blockStore.save();
		optStore.save();
		getLogger().info("Disabled");
	}

	/**
	 * Each command block runs only when the sender also has its permission; otherwise control
	 * falls through to the final return.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// The gift and store logic needs an inventory and a name, so console senders are refused
		// here.
		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can use this command.");
			return true;
		}
		Player p = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("eg")
				&& p.hasPermission("easygift.admin")) {
			// Any argument count other than one prints the admin help instead.
			if (args.length != 1) {
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Admin commands for Easy Gift.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "/eg stats - Show various stats.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "/eg check - Check if update is available.");
				return true;
			}
			// Disabling is announced to the whole server, and /gift checks this flag before
			// anything else.
			if (args[0].equalsIgnoreCase("stop")) {
				if (gifting == false) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE
							+ "All gift sending has is already disabled.");
					return true;
				}
				gifting = false;
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "All gift sending has been disabled.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Use /eg start to enable gift sending");
				Bukkit.getServer().broadcastMessage(
						ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
								+ "All gift sending has been disabled "
								+ "by the the admin.");
				return true;
			} else if (args[0].equalsIgnoreCase("start")) {
				if (gifting == true) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE
							+ "All gift sending has is already enabled.");
					return true;
				}
				gifting = true;
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "All gift sending has been enabled.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Use /eg stop to disable gift sending");
				Bukkit.getServer().broadcastMessage(
						ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
								+ "All gift sending has been enabled "
								+ "by the the admin.");
				return true;
			} else if (args[0].equalsIgnoreCase("check")) {
				if (updateCheck) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "Checking for update.");
					try {
						// NO_DOWNLOAD only queries the latest version; the result, version string
						// and size are kept in the update fields.
						Updater updater = new Updater(this,
								"easy-gift", getFile(),
								Updater.UpdateType.NO_DOWNLOAD, true);
						updateReady = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
						updateName = updater.getLatestVersionString();
						updateSize = updater.getFileSize();
					} catch (Exception e) {
						p.sendMessage(ChatColor.BLUE + "[EasyGift] "
								+ ChatColor.WHITE + "Unable to check for update.");
						return true;
					}
					if (updateReady) {
						p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
								+ "An update is available: " + updateName + " " + updateSize + " bytes.");
						p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
								+ "You can download the update at the Easy Gift Bukkit Dev page.");
					}
					else {
						p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
								+ "There is no update available. You have the latest version of Easy Gift.");
					}
					return true;
				}
				else {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
							+ "Update checking has not been abled, please check your config file.");
					return true;
				}
			} else if (args[0].equalsIgnoreCase("stats")) {
				p.sendMessage(ChatColor.RED + "Easy Gift Stats");
				if (gifting) {
					p.sendMessage(ChatColor.BLUE + "Gift Sending: "
							+ ChatColor.WHITE + "Enabled");
				} else if (gifting == false) {
					p.sendMessage(ChatColor.BLUE + "Gift Sending: "
							+ ChatColor.WHITE + "Disabled");
				}
				// The sent count is the number of log entries, so an empty log is reported as
				// needing logging rather than as zero.
				if (giftLog.getValues().size() == 0) {
					p.sendMessage(ChatColor.BLUE + "Gifts Sent: "
							+ ChatColor.WHITE + "Logging must be enabled to check this value.");
				} else {
					p.sendMessage(ChatColor.BLUE + "Gifts Sent: "
							+ ChatColor.WHITE + giftLog.getValues().size());
				}
				if (optStore.getValues().size() == 0) {
					p.sendMessage(ChatColor.BLUE + "Players Opt-Outs: "
							+ ChatColor.WHITE + "0");
				} else {
					// The list's string form has its brackets stripped, so a list printing as [a,
					// b] is shown as a, b.
					String optout = optStore.getValues().toString();
					p.sendMessage(ChatColor.BLUE + "Players Opt-Outs: "
							+ ChatColor.WHITE + optout.replace("[", "")
									.replace("]", ""));
				}
				if (blockStore.getValues().size() == 0) {
					p.sendMessage(ChatColor.BLUE + "Blocks: "
							+ ChatColor.WHITE + "0");
				} else {
					// Block entries are stored as blocker:blocked, so an entry a:b is shown as a >
					// b.
					String blocks = blockStore.getValues().toString();
					p.sendMessage(ChatColor.BLUE
							+ "Blocks: "
							+ ChatColor.WHITE
							+ blocks.replace(":", " > ").replace("[", "")
									.replace("]", ""));
				}
				if (!getConfig().getList("banned-items").equals(null)) {
					String banned = getConfig().getList("banned-items")
							.toString();
					p.sendMessage(ChatColor.BLUE + "Banned Items: "
							+ ChatColor.WHITE
							+ banned.replace("[", "").replace("]", ""));
				}
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("giftdeny")
				&& p.hasPermission("easygift.gift.deny")) {
			// Opting out adds the player's name once and saves at once, so the choice survives a
			// restart.
			if (!optStore.getValues().contains(p.getName())) {
				optStore.add(p.getName());
				optStore.save();
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "You will no longer accept gifts.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Use /giftaccept to accept gifts.");
				return true;
			} else {
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "You are already not accepting gifts.");
				return true;
			}
		}

		if (cmd.getName().equalsIgnoreCase("giftaccept")
				&& p.hasPermission("easygift.gift.accept")) {
			if (optStore.getValues().contains(p.getName())) {
				// Both removal calls run on the store before it is saved.
				optStore.lineRemove(p.getName());
				optStore.remove(p.getName());
				optStore.save();
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "You will now accept gifts.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Use /giftdeny to deny gifts.");
				return true;
			} else {
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "You are already accepting gifts.");
				return true;
			}
		}

		if (cmd.getName().equalsIgnoreCase("giftblock")
				&& p.hasPermission("easygift.gift.block")) {
			if (args.length != 1) {
				p.sendMessage(ChatColor.BLUE
						+ "[EasyGift] "
						+ ChatColor.WHITE
						+ "Please enter the name of the player you "
						+ "don't want to accept gifts from.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Usage /giftblock <player>.");
				return true;
			} else {
				// The entry key is the blocking player first, then the blocked name, exactly as
				// typed.
				if (blockStore.contains(p.getName() + ":" + args[0])) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You have already blocked "
							+ args[0]);
					return true;
				}

				blockStore.add(p.getName() + ":" + args[0]);
				blockStore.save();
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ args[0] + " can no longer send you gifts.");
				return true;
			}
		}

		if (cmd.getName().equalsIgnoreCase("giftunblock")
				&& p.hasPermission("easygift.gift.unblock")) {
			if (args.length != 1) {
				p.sendMessage(ChatColor.BLUE
						+ "[EasyGift] "
						+ ChatColor.WHITE
						+ "Please enter the name of the player you want "
						+ "to accept gifts from.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Usage /giftunblock <player>.");
				return true;
			} else {
				if (!(blockStore.contains(p.getName() + ":"
						+ args[0]))) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You have not blocked "
							+ args[0] + ".");
					return true;
				}
				blockStore.lineRemove(p.getName() + ":" + args[0]);
				blockStore.remove(p.getName() + ":" + args[0]);
				blockStore.save();
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ args[0] + " can send you gifts.");
				return true;
			}
		}

		if (cmd.getName().equalsIgnoreCase("gift")
				&& p.hasPermission("easygift.gift")) {

			if (!gifting) {
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "All gift sending has been disabled by "
						+ "the admin.");
				return true;
			}
			if (args.length != 1) {
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Please enter the name of a player you want to send the "
						+ "gift box to.");
				p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
						+ "Usage: /gift <player>");
				return true;
			} else {
				// Exact-name lookup, so target is null unless an online player has exactly this
				// name.
				target = Bukkit.getServer().getPlayerExact(args[0]);
				if (Bukkit.getServer().getPlayer(args[0]) == p.getPlayer()) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You cannot send a gift to "
							+ "your self!");
					return true;
				}
				if (target == null) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "That player is not online.");
					return true;
				}

				// Looks up the reverse key, target:sender, which is the entry written when the
				// target blocked this sender.
				if (blockStore.contains(
						args[0] + ":" + p.getName())) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "This player has blocked you "
							+ "from sending them gifts.");
					return true;
				}

				// The opt-out store holds names as written by /giftdeny, so the argument must
				// match the target's name as stored.
				if (optStore.contains(args[0])) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "This player does not accept "
							+ "gifts.");
					return true;
				}

				PlayerInventory tInv = target.getInventory();
				PlayerInventory pInv = p.getInventory();

				// firstEmpty returns -1 when no slot is free; the target is also told that a gift
				// could not arrive.
				if (tInv.firstEmpty() == -1) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "The target player's inventory "
							+ "is full.");
					target.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "Someone is trying to send you a "
							+ "gift but your inventory is full.");
					return true;
				}

				// Type id 0 means the hand is empty.
				if (pInv.getItemInHand().getTypeId() == 0) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You need to be holding an item to "
							+ "send as a gift.");
					return true;
				}

				// Receipts are recognised as paper named Gift Receipt, the same name given below;
				// comparing from the literal side also copes with paper that has no display name.
				if (pInv.getItemInHand().getType().equals(Material.PAPER)
						&& "Gift Receipt".equals(pInv.getItemInHand()
								.getItemMeta().getDisplayName())) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
							+ "You cannot sent receipts as gifts.");
					return true;
				}

				// The free slot for the receipt is checked before anything is logged or removed,
				// so a refusal here leaves both inventories unchanged.
				if (receipts && pInv.firstEmpty() == -1) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
							+ "You need one empty item slot for a receipt.");
					return true;
				}

				// The copy starts from type id and amount only; name, lore, enchantments and
				// durability are copied onto it in the steps below.
				int giftAmount = pInv.getItemInHand().getAmount();
				int giftId = pInv.getItemInHand().getTypeId();
				int durUses = pInv.getItemInHand().getDurability();
				ItemStack gift = new ItemStack(giftId, giftAmount);
				Map<Enchantment, Integer> giftEnchant = pInv.getItemInHand()
						.getEnchantments();

				// Banned items are listed as id strings, so the id is turned into text before the
				// lookup, for example 46 becomes "46".
				if (getConfig().getList("banned-items").contains(
						Integer.toString(giftId))) {
					p.sendMessage(ChatColor.BLUE + "[EasyGift] " + ChatColor.WHITE
							+ "This item cannot be sent as a gift.");
					return true;
				}

				if (pInv.getItemInHand().getItemMeta().hasLore()) {
					ItemMeta meta = gift.getItemMeta();
					meta.setLore(pInv.getItemInHand().getItemMeta().getLore());
					gift.setItemMeta(meta);
				}
				if (pInv.getItemInHand().getItemMeta().hasDisplayName()) {
					ItemMeta meta = gift.getItemMeta();
					meta.setDisplayName(pInv.getItemInHand().getItemMeta()
							.getDisplayName());
					gift.setItemMeta(meta);
				}
				if (giftEnchant != null) {
					gift.addEnchantments(giftEnchant);
				}
				// Durability is copied only when non-zero, since a new stack already starts at
				// zero.
				if (durUses != 0) {
					gift.setDurability((short) durUses);
				}

				// Timestamp of this gift for the log and the receipt
				date = new Date();

				// A line has the form timestamp > sender to target: TYPE(id) x amount; written
				// books also record title and author, and the log is saved after each entry.
				if (saveLog == true) {
					if (p.getItemInHand().getType()
							.equals(Material.WRITTEN_BOOK)) {
						BookMeta pBook = (BookMeta) pInv.getItemInHand()
								.getItemMeta();
						String author = pBook.getAuthor();
						String title = pBook.getTitle();
						giftLog.add(dateFormat.format(date) + " > "
								+ p.getName() + " to " + args[0] + ": "
								+ "WRITTEN_BOOK" + "(" + gift.getTypeId()
								+ ")" + " '" + title + " by " + author + "'"
								+ " x " + giftAmount);
					} 
					else {
						giftLog.add(dateFormat.format(date) + " > "
								+ p.getName() + " to " + args[0] + ": "
								+ gift.getType() + "(" + gift.getTypeId() + ")"
								+ " x " + giftAmount);
					}
					giftLog.save();
				}

				// The receipt goes into the sender's inventory and lists the giver and receiver,
				// the item with its amount, and the gift time.
				if (receipts) {
					ItemStack receipt = new ItemStack(Material.PAPER, 1);
					ItemMeta recMeta = receipt.getItemMeta();
					recMeta.setDisplayName("Gift Receipt");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add(p.getName() + " gave " + args[0]);
					if (p.getItemInHand().getType()
							.equals(Material.WRITTEN_BOOK)) {
						BookMeta pBook = (BookMeta) pInv.getItemInHand()
								.getItemMeta();
						String author = pBook.getAuthor();
						String title = pBook.getTitle();
						lore.add("Item: BOOK " + " '" + title + " by " + author
								+ "'" + " x " + giftAmount);
					} 
					else {
						lore.add("Item: " + gift.getType() + " x " + giftAmount);
					}
					lore.add(date.toString());
					recMeta.setLore(lore);
					receipt.setItemMeta(recMeta);
					pInv.addItem(new ItemStack(receipt));
				}

				// Enchanted books move as the original stack, so their stored enchantments pass
				// along unchanged.
				if (pInv.getItemInHand().getType().equals(Material.ENCHANTED_BOOK)) {
					ItemStack book = pInv.getItemInHand();
					pInv.setItemInHand(null);
					tInv.addItem(book);
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You have sent "
							+ args[0] + " a gift.");
					target.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + p.getName()
							+ " has sent you a gift.");
					return true;
				}

				else if (pInv.getItemInHand().getType().equals(Material.SKULL_ITEM)) {
					// Skulls are rebuilt with the same amount, durability and owner, because the
					// generic copy above carries no owner.
					SkullMeta meta = (SkullMeta)pInv.getItemInHand().getItemMeta();
					String owner = meta.getOwner();
					ItemStack newSkull = new ItemStack(Material.SKULL_ITEM, giftAmount, (short) durUses);
					SkullMeta newSkullMeta = (SkullMeta)newSkull.getItemMeta();
					newSkullMeta.setOwner(owner);
					newSkull.setItemMeta(newSkullMeta);
					pInv.setItemInHand(null);
					tInv.addItem(new ItemStack(newSkull));
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You have sent "
							+ args[0] + " a gift.");
					target.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + p.getName()
							+ " has sent you a gift.");
					return true;
				}

				else if (pInv.getItemInHand().getType().equals(Material.WRITTEN_BOOK)) {
					// Written books are rebuilt with their author, title and pages, which the
					// generic copy does not carry.
					BookMeta pBook = (BookMeta)pInv.getItemInHand().getItemMeta();
					String author = pBook.getAuthor();
					String title = pBook.getTitle();
					List<String> pages = pBook.getPages();
					ItemStack newBook = new ItemStack(Material.WRITTEN_BOOK);
					BookMeta tBook = (BookMeta)newBook.getItemMeta();
					tBook.setAuthor(author);
					tBook.setTitle(title);
					tBook.setPages(pages);
					newBook.setItemMeta(tBook);
					pInv.setItemInHand(null);
					tInv.addItem(new ItemStack(newBook));
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You have sent "
							+ args[0] + " a gift.");
					target.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + p.getName()
							+ " has sent you a gift.");
					return true;
				}
				else {
					// In every branch the sender's hand is cleared before the item is added to the
					// target, whose free slot was checked earlier.
					pInv.setItemInHand(null);
					tInv.addItem(new ItemStack(gift));
					p.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + "You have sent "
							+ args[0] + " a gift.");
					target.sendMessage(ChatColor.BLUE + "[EasyGift] "
							+ ChatColor.WHITE + p.getName()
							+ " has sent you a gift.");
					return true;
				}
			}
		}
		// Returning true even when no block ran stops Bukkit from printing the command's usage
		// text.
		return true;
	}

	/**
	 * The data folder is created if missing; the three stores map to log.txt, block.txt and
	 * optout.txt and are loaded before any command uses them.
	 */
	public void loadFiles() {
		saveLog = getConfig().getBoolean("save-log");
		receipts = getConfig().getBoolean("receipts");
		updateCheck = getConfig().getBoolean("update-check");
		metrics = getConfig().getBoolean("metrics");
		if (!new File(this.getDataFolder() + "/data").exists()) {
			new File(this.getDataFolder() + "/data").mkdir();
		}
		giftLog = new ResourceLoader(new File(this.getDataFolder() + "/data",
				"log.txt"));
		blockStore = new ResourceLoader(new File(this.getDataFolder()
				+ "/data", "block.txt"));
		optStore = new ResourceLoader(new File(this.getDataFolder() + "/data",
				"optout.txt"));
		giftLog.load();
		blockStore.load();
		optStore.load();
	}

	public void loadConfig() {
		// Default banned items are strings, matching the id text that /gift looks up.
		String[] bannedItems = { "46", "327", "407" };
		getConfig().addDefault("save-log", true);
		getConfig().addDefault("receipts", false);
		getConfig().addDefault("update-check", true);
		getConfig().addDefault("metrics", true);
		getConfig().addDefault("banned-items", Arrays.asList(bannedItems));
		// copyDefaults writes only keys missing from the file, so values an admin has already set
		// are kept when saveConfig runs.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	 public void startMetrics() {
		// If Metrics fails to start, only a warning is logged and the plugin stays enabled.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			logger.warning("[EasyGift] Plugin Matrics failed to start.");
		}
	}
}

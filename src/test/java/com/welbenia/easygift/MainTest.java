/*
 * Runs the EasyGift plug-in end to end through the Server class. Before each test a fresh Server
 * over a temporary folder gets players alice, bob and the op admin. The tests then enable the
 * plug-in, type commands as players, and check replies, inventories and the files under
 * plugins/EasyGift. Restarts are modelled by disable, start and enable over the same folder, and
 * the metrics and update URLs are pointed at local endpoints through system properties.
 */
package com.welbenia.easygift;

import static org.hamcrest.CoreMatchers.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Player alice, bob, admin;

	/**
	 * Rebuilds the Server and every Player, so when this is called mid-test only what was saved to
	 * disk carries over.
	 */
	@Before
	public void start() {
		// Sends metrics reports to local port 9, so enabling contacts no outside stats host;
		// Metrics only logs a failed report.
		System.setProperty("easygift.metrics.url", "http://127.0.0.1:9");
		server = new Server(folder.getRoot());
		alice = server.join("alice", false);
		bob = server.join("bob", false);
		admin = server.join("admin", true);
	}

	/**
	 * Clears earlier messages first, so the result holds only the replies to this line, joined by
	 * newlines, with each § and the code character after it removed.
	 */
	private String type(Player player, String line) {
		player.messages.clear();
		server.dispatch(player, line);
		return String.join("\n", player.messages).replaceAll("\u00a7.", "");
	}

	private void says(Player player, String line, String reply) {
		assertThat(type(player, line), containsString(reply));
	}

	private File file(String name) {
		return new File(folder.getRoot(), "plugins/EasyGift/" + name);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
	}

	private void write(String name, String text) throws Exception {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void enableWritesDefaultsAndKeepsDataAcrossRestart() throws Exception {
		server.enable();
		// The banned ids are written as quoted YAML strings; in Material they are TNT, LAVA_BUCKET
		// and EXPLOSIVE_MINECART.
		assertEquals("save-log: true\nreceipts: false\nupdate-check: true\nmetrics: true\n"
				+ "banned-items:\n- '46'\n- '327'\n- '407'\n", read("config.yml"));
		for (String data : new String[] { "log.txt", "block.txt", "optout.txt" })
			assertTrue(file("data/" + data).exists());
		type(bob, "giftdeny");
		type(bob, "giftblock alice");
		server.disable();
		// The opt-out and block typed before disable must be read back from the data files by the
		// new server.
		start();
		server.enable();
		says(bob, "giftdeny", "You are already not accepting gifts.");
		says(bob, "giftblock alice", "You have already blocked alice");
	}

	@Test
	public void consoleIsRefused() throws Exception {
		server.enable();
		StringBuilder replies = new StringBuilder();
		// A lambda serves as a CommandSender that is not a Player, collecting each message into
		// replies.
		server.dispatch(replies::append, "gift bob");
		assertEquals("Only players can use this command.", replies.toString());
	}

	@Test
	public void denyAndAccept() throws Exception {
		server.enable();
		says(bob, "giftdeny", "You will no longer accept gifts.");
		// The opt-out file stores one name per line; the refusal for BOB below shows that the name
		// lookup ignores case.
		assertEquals("bob\n", read("data/optout.txt"));
		says(bob, "giftdeny", "You are already not accepting gifts.");
		alice.getInventory().setItemInHand(new ItemStack(Material.DIAMOND));
		says(alice, "gift bob", "This player does not accept gifts.");
		says(alice, "gift BOB", "This player does not accept gifts.");
		says(bob, "giftaccept", "You will now accept gifts.");
		assertEquals("", read("data/optout.txt"));
		says(bob, "giftaccept", "You are already accepting gifts.");
		says(alice, "gift bob", "You have sent bob a gift.");
	}

	@Test
	public void blockAndUnblock() throws Exception {
		server.enable();
		says(bob, "giftblock", "Usage /giftblock <player>.");
		says(bob, "giftunblock", "Usage /giftunblock <player>.");
		says(bob, "giftblock alice", "alice can no longer send you gifts.");
		// A block is stored as blocker:blocked, one pair per line.
		assertEquals("bob:alice\n", read("data/block.txt"));
		says(bob, "giftblock alice", "You have already blocked alice");
		alice.getInventory().setItemInHand(new ItemStack(Material.DIAMOND));
		says(alice, "gift bob", "This player has blocked you from sending them gifts.");
		says(bob, "giftunblock alice", "alice can send you gifts.");
		assertEquals("", read("data/block.txt"));
		says(bob, "giftunblock alice", "You have not blocked alice.");
		// A name given in another case still hits the same block, and the unblock reply echoes the
		// name as typed.
		type(bob, "giftblock ALICE");
		says(alice, "gift BOB", "This player has blocked you");
		says(bob, "giftunblock Alice", "Alice can send you gifts.");
	}

	@Test
	public void stats() throws Exception {
		server.enable();
		// With nothing recorded the counts read 0. After the gift, opt-out, block and stop below,
		// the second report shows Disabled, 1 gift, bob and bob > alice.
		assertEquals("Easy Gift Stats\nGift Sending: Enabled\nGifts Sent: Logging must be enabled to check this value.\n"
				+ "Players Opt-Outs: 0\nBlocks: 0\nBanned Items: 46, 327, 407", type(admin, "eg stats"));
		alice.getInventory().setItemInHand(new ItemStack(Material.DIAMOND));
		type(alice, "gift bob");
		type(bob, "giftdeny");
		type(bob, "giftblock alice");
		type(admin, "eg stop");
		assertEquals("Easy Gift Stats\nGift Sending: Disabled\nGifts Sent: 1\nPlayers Opt-Outs: bob\n"
				+ "Blocks: bob > alice\nBanned Items: 46, 327, 407", type(admin, "eg stats"));
	}

	@Test
	public void giftCopiesTheItemLogsItAndHandsAReceipt() throws Exception {
		// Only receipts is set here; the other keys keep their default values.
		write("config.yml", "receipts: true\n");
		server.enable();
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1, (short) 12);
		// Editing getItemMeta() in place sticks because this ItemStack hands out its live meta
		// object.
		sword.getItemMeta().setDisplayName("Edge");
		sword.getItemMeta().setLore(Arrays.asList("sharp"));
		sword.addEnchantments(Collections.singletonMap(Enchantment.DAMAGE_ALL, 3));
		alice.getInventory().setItemInHand(sword);
		says(alice, "gift bob", "You have sent bob a gift.");
		assertThat(bob.messages.toString(), containsString("alice has sent you a gift."));
		// The gift goes to bob's first empty slot, 0, keeping durability, name, lore and
		// enchantments, and alice's hand becomes AIR.
		ItemStack got = bob.getInventory().getItem(0);
		assertEquals(Material.DIAMOND_SWORD, got.getType());
		assertEquals(12, got.getDurability());
		assertEquals("Edge", got.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("sharp"), got.getItemMeta().getLore());
		assertEquals(sword.getEnchantments(), got.getEnchantments());
		assertEquals(Material.AIR, alice.getItemInHand().getType());
		// Each log line holds a dd/dd/dddd date and a time, then sender to receiver, the material
		// with its numeric id (276 here) and the amount.
		assertTrue(read("data/log.txt").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d > alice to bob: DIAMOND_SWORD\\(276\\) x 1\n"));
		ItemStack receipt = alice.getInventory().getItem(1);
		assertEquals("Gift Receipt", receipt.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("alice gave bob", "Item: DIAMOND_SWORD x 1"), receipt.getItemMeta().getLore().subList(0, 2));
	}

	@Test
	public void booksAndSkullsKeepTheirMeta() throws Exception {
		server.enable();
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
		BookMeta meta = (BookMeta) book.getItemMeta();
		meta.setAuthor("alice");
		meta.setTitle("Tales");
		meta.setPages(Arrays.asList("once", "upon"));
		alice.getInventory().setItemInHand(book);
		type(alice, "gift bob");
		meta = (BookMeta) bob.getInventory().getItem(0).getItemMeta();
		assertEquals("alice Tales [once, upon]", meta.getAuthor() + " " + meta.getTitle() + " " + meta.getPages());
		// For a written book the log adds 'title by author' after the material and id.
		assertThat(read("data/log.txt"), containsString("alice to bob: WRITTEN_BOOK(387) 'Tales by alice' x 1"));
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		((SkullMeta) skull.getItemMeta()).setOwner("Notch");
		alice.getInventory().setItemInHand(skull);
		type(alice, "gift bob");
		assertEquals(3, bob.getInventory().getItem(1).getDurability());
		assertEquals("Notch", ((SkullMeta) bob.getInventory().getItem(1).getItemMeta()).getOwner());
		ItemStack enchanted = new ItemStack(Material.ENCHANTED_BOOK);
		alice.getInventory().setItemInHand(enchanted);
		type(alice, "gift bob");
		assertSame(enchanted, bob.getInventory().getItem(2));
		assertEquals(Material.AIR, alice.getItemInHand().getType());
		alice.getInventory().setItemInHand(new ItemStack(Material.SKULL_ITEM, 2, (short) 4));
		type(alice, "gift bob");
		ItemStack heads = bob.getInventory().getItem(3);
		assertEquals("2 4", heads.getAmount() + " " + heads.getDurability());
	}

	@Test
	public void refusalsMoveNothing() throws Exception {
		write("config.yml", "receipts: true\n");
		// carol joins before enable with all 36 slots filled, so a gift to her meets a full
		// inventory.
		Player carol = server.join("carol", false);
		for (int slot = 0; slot < 36; slot++)
			carol.getInventory().setItem(slot, new ItemStack(Material.DIAMOND));
		server.enable();
		ItemStack diamonds = new ItemStack(Material.DIAMOND, 5);
		alice.getInventory().setItemInHand(diamonds);
		says(alice, "gift", "Usage: /gift <player>");
		// 'ali' resolves to alice herself, so targets are found by name prefix.
		says(alice, "gift ali", "You cannot send a gift to your self!");
		says(alice, "gift dave", "That player is not online.");
		says(alice, "gift carol", "The target player's inventory is full.");
		assertThat(carol.messages.toString(), containsString("Someone is trying to send you a gift"));
		says(admin, "gift bob", "You need to be holding an item to send as a gift.");
		admin.getInventory().setItemInHand(new ItemStack(Material.PAPER));
		admin.getItemInHand().getItemMeta().setDisplayName("Gift Receipt");
		// Paper named Gift Receipt is refused, and bob's TNT below, id 46, is in banned-items.
		says(admin, "gift bob", "You cannot sent receipts as gifts.");
		bob.getInventory().setItemInHand(new ItemStack(Material.TNT));
		says(bob, "gift alice", "This item cannot be sent as a gift.");
		// Fills slots 1 to 35 beside the held diamonds, leaving no slot for a receipt.
		for (int slot = 1; slot < 36; slot++)
			alice.getInventory().setItem(slot, new ItemStack(Material.DIAMOND));
		says(alice, "gift bob", "You need one empty item slot for a receipt.");
		// No refusal moved anything: alice keeps the same stack, bob's slot 1 is still empty and
		// nothing was logged.
		assertSame(diamonds, alice.getItemInHand());
		assertNull(bob.getInventory().getItem(1));
		assertEquals("", read("data/log.txt"));
	}

	@Test
	public void adminStopsAndStartsGifting() throws Exception {
		server.enable();
		alice.getInventory().setItemInHand(new ItemStack(Material.DIAMOND));
		// A non-op's eg stop gets no reply at all.
		assertEquals("", type(alice, "eg stop"));
		says(admin, "eg", "Admin commands for Easy Gift.");
		says(admin, "eg stop", "All gift sending has been disabled.");
		assertThat(bob.messages.toString(), containsString("All gift sending has been disabled by the the admin."));
		says(alice, "gift bob", "All gift sending has been disabled by the admin.");
		says(admin, "eg stop", "already disabled");
		says(admin, "eg start", "All gift sending has been enabled.");
		says(admin, "eg start", "already enabled");
		says(alice, "gift bob", "You have sent bob a gift.");
	}

	@Test
	public void checkReadsTheFilesFeed() throws Exception {
		// Serves the feed from disk through a file: URL; with slug easy-gift the updater reads
		// feed/easy-gift/files.rss.
		System.setProperty("easygift.updater.url", folder.getRoot().toURI() + "feed/");
		File feed = new File(folder.getRoot(), "feed/easy-gift/files.rss");
		feed.getParentFile().mkdirs();
		String rss = "<rss><channel><item><title>Easy Gift v%s</title><enclosure length=\"1234\"/></item></channel></rss>";
		server.enable();
		Files.write(feed.toPath(), String.format(rss, "1.1").getBytes("UTF-8"));
		// v1.1 differs from the plug-in version 1.0, so an update is reported with the enclosure
		// length, 1234.
		says(admin, "eg check", "An update is available: Easy Gift v1.1 1234 bytes.\n[EasyGift] You can download the update");
		Files.write(feed.toPath(), String.format(rss, "1.0").getBytes("UTF-8"));
		says(admin, "eg check", "There is no update available.");
		// With the feed gone, the check must report a failure and must not fall back to 'no
		// update'.
		feed.delete();
		assertThat(type(admin, "eg check"), allOf(containsString("Unable to check for update."), not(containsString("There is no update"))));
		server.disable();
		write("config.yml", "update-check: false\n");
		start();
		server.enable();
		says(admin, "eg check", "Update checking has not been abled");
	}

	@Test
	public void enableReportsToTheStatsServer() throws Exception {
		BlockingQueue<String> reports = new ArrayBlockingQueue<String>(9);
		// Port 0 picks a free port; the handler records each request as its URI, a space and its
		// body.
		HttpServer stats = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stats.createContext("/", exchange -> {
			byte[] body = new byte[99];
			int length = exchange.getRequestBody().read(body);
			reports.add(exchange.getRequestURI() + " " + new String(body, 0, length, "UTF-8"));
			// Status 200 with length -1 sends no body, and Metrics treats 200 as success.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		stats.start();
		System.setProperty("easygift.metrics.url", "http://127.0.0.1:" + stats.getAddress().getPort());
		server.enable();
		// Waits up to 10 seconds for the first report, with version 1.0 and 3 players: alice, bob
		// and admin.
		assertEquals("/plugin/EasyGift version=1.0&players=3", reports.poll(10, TimeUnit.SECONDS));
		stats.stop(0);
	}
}

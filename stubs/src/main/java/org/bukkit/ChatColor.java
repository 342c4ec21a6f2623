// Stand-in for Bukkit's chat colours: only those EasyGift uses.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), WHITE('f'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}

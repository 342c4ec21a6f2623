// Stand-in for Bukkit's enchantments: the keys of an item's enchantment map.
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment DAMAGE_ALL = new Enchantment(), DURABILITY = new Enchantment();
}

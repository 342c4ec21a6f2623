// Stand-in for a Bukkit player inventory: 36 slots, the hand is slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] == null)
				return i;
		return -1;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public ItemStack getItemInHand() {
		return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
	}

	public void setItemInHand(ItemStack item) {
		slots[0] = item;
	}

	/**
	 * Unlike Bukkit, this never merges into like stacks and returns no leftovers.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items)
			if (firstEmpty() != -1)
				slots[firstEmpty()] = item;
	}
}

// Stand-in for Bukkit's materials, with their Minecraft 1.7 ids: only those EasyGift and a try need.
package org.bukkit;

public enum Material {
	AIR(0), TNT(46), DIAMOND(264), DIAMOND_SWORD(276), LAVA_BUCKET(327), PAPER(339),
	WRITTEN_BOOK(387), SKULL_ITEM(397), ENCHANTED_BOOK(403), EXPLOSIVE_MINECART(407);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}

// Bukkit API stand-in (see README).
package org.bukkit;

import java.util.Arrays;

/**
 * Holds far fewer materials than Bukkit.
 */
public enum Material {
	AIR, STONE, IRON_ORE, GOLD_ORE, IRON_INGOT, GOLD_INGOT, DIAMOND, STICK, APPLE, SAND, GLASS, SKULL_ITEM,
	DIAMOND_SWORD(1561), DIAMOND_PICKAXE(1561), GOLD_PICKAXE(32);

	private final short maxDurability;

	Material() { this(0); }

	Material(int maxDurability) { this.maxDurability = (short) maxDurability; }

	public short getMaxDurability() { return maxDurability; }

	public static Material getMaterial(String name) { return Arrays.stream(values()).filter(m -> m.name().equals(name)).findAny().orElse(null); }
}

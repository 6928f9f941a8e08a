// Bukkit API stand-in (see README).
package org.bukkit.enchantments;

import java.util.Arrays;

public enum Enchantment {
	DAMAGE_ALL, DIG_SPEED, DURABILITY, FIRE_ASPECT, LOOT_BONUS_BLOCKS, SILK_TOUCH;

	public static Enchantment getByName(String name) { return Arrays.stream(values()).filter(e -> e.name().equals(name)).findAny().orElse(null); }
}

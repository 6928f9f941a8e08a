// Bukkit API stand-in (see README).
package org.bukkit.potion;

import java.util.Arrays;

public enum PotionEffectType {
	SPEED, JUMP, REGENERATION, NIGHT_VISION, POISON;

	/**
	 * The case must match exactly, whereas Bukkit's lookup ignores case.
	 */
	public static PotionEffectType getByName(String name) { return Arrays.stream(values()).filter(t -> t.name().equals(name)).findAny().orElse(null); }
}

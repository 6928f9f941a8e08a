// Bukkit API stand-in (see README).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
	String getDisplayName();

	void setDisplayName(String name);

	void setLore(List<String> lore);

	void addItemFlags(ItemFlag... itemFlags);

	Spigot spigot();

	abstract class Spigot {
		public abstract void setUnbreakable(boolean unbreakable);
	}
}

// Item meta of the stand-in server (see README): name, lore, enchantments, flags, unbreakable, skull owner.
package console;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ConsoleMeta implements ItemMeta, Cloneable {
	private String name;
	private List<String> lore = new ArrayList<>();
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private boolean unbreakable;

	public String getDisplayName() { return name; }

	public void setDisplayName(String name) { this.name = name; }

	/**
	 * A null list throws here, whereas Bukkit's setLore(null) removes the lore.
	 */
	public void setLore(List<String> lore) { this.lore = new ArrayList<>(lore); }

	public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }

	public void addEnchant(Enchantment ench, int level) { enchants.put(ench, level); }

	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void setUnbreakable(boolean unbreakable) { ConsoleMeta.this.unbreakable = unbreakable; }
		};
	}

	@Override
	public ConsoleMeta clone() {
		try {
			ConsoleMeta copy = (ConsoleMeta) super.clone();
			copy.enchants = new LinkedHashMap<>(enchants);
			copy.flags = EnumSet.copyOf(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() { return "name=" + name + " lore=" + lore + " enchants=" + enchants + " flags=" + flags + " unbreakable=" + unbreakable; }

	public static class Skull extends ConsoleMeta implements SkullMeta {
		private String owner;

		public boolean setOwner(String owner) {
			this.owner = owner;
			return true;
		}

		@Override
		public String toString() { return super.toString() + " owner=" + owner; }
	}
}

// Bukkit API stand-in (see README).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import console.ConsoleMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private short damage;
	private ConsoleMeta meta;

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		meta = type == Material.SKULL_ITEM ? new ConsoleMeta.Skull() : new ConsoleMeta();
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount);
		damage = stack.damage;
		setItemMeta(stack.meta);
	}

	public Material getType() { return type; }

	public int getAmount() { return amount; }

	public void setAmount(int amount) { this.amount = amount; }

	public short getDurability() { return damage; }

	public void setDurability(short durability) { damage = durability; }

	/**
	 * Gives a copy even for AIR, where Bukkit gives null.
	 */
	public ItemMeta getItemMeta() { return meta.clone(); }

	public boolean setItemMeta(ItemMeta itemMeta) {
		// A null meta throws here, whereas Bukkit's setItemMeta(null) clears the meta.
		meta = ((ConsoleMeta) itemMeta).clone();
		return true;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) { meta.addEnchant(ench, level); }

	public boolean isSimilar(ItemStack stack) { return stack.type == type && stack.damage == damage && stack.meta.toString().equals(meta.toString()); }

	@Override
	public String toString() { return type + " x" + amount + " damage " + damage + " " + meta; }
}

// Bukkit API stand-in (see README).
package org.bukkit.inventory;

import org.bukkit.Material;

public class FurnaceRecipe implements Recipe {
	private final ItemStack result;
	private final Material input;

	public FurnaceRecipe(ItemStack result, Material input) {
		this.result = result;
		this.input = input;
	}

	@Override
	public String toString() { return "furnace " + input + " -> " + result; }
}

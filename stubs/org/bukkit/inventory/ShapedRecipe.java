// Bukkit API stand-in (see README).
package org.bukkit.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private final Map<Character, Material> ingredients = new TreeMap<>();
	private String[] shape;

	public ShapedRecipe(ItemStack result) { this.result = result; }

	public ShapedRecipe shape(String... shape) {
		this.shape = shape;
		return this;
	}

	/**
	 * Does not check that the key appears in the shape, which Bukkit enforces.
	 */
	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	@Override
	public String toString() { return "shaped " + String.join("/", shape) + " " + ingredients + " -> " + result; }
}

/*
 * Loads crafting and furnace recipes from YAML "pack" files listed in packs.txt and registers them
 * when the plugin starts, lists the same packs through the recipes command, and applies custom
 * food and tool effects from food.txt and tools.txt in its event listeners. All files use numbered
 * keys such as recipe1, recipe2 with suffixed sub-keys, and every scan stops at the first missing
 * number. No state is kept between calls: each handler reloads its file on every event, so edits
 * to food.txt and tools.txt apply without a restart, while recipes are only read at enable time.
 */
package myRecipes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Shared server logger, used here only when the plugin is disabled.
	 */
	public static final Logger log = Logger.getLogger("Minecraft");

	@Override
	public void onDisable() {
		log.info("Plugin has been disabled.");
	}

	@Override
	public void onEnable() {
		// Registers this class as a listener so its @EventHandler methods receive events.
		getServer().getPluginManager().registerEvents(this, this);
		File folder = new File("plugins/myRecipes");
		// mkdir creates one level only, so the parent folder must be made before recipesPack; an
		// existing folder is left as is.
		folder.mkdir();
		File folder2 = new File("plugins/myRecipes/recipesPack");
		folder2.mkdir();
		File filepack = new File("plugins/myRecipes/packs.txt");
		File fileconfig = new File("plugins/myRecipes/config.txt");
		File filefood = new File("plugins/myRecipes/food.txt");
		File filetools = new File("plugins/myRecipes/tools.txt");

		// Read before the file is created, so on a first run there is no file1 key and no pack is
		// loaded.
		YamlConfiguration pack = YamlConfiguration.loadConfiguration(filepack);
		YamlConfiguration.loadConfiguration(fileconfig);
		try {
			if (!filepack.exists()) {
				filepack.createNewFile();
			}
			if (!fileconfig.exists()) {
				fileconfig.createNewFile();
			}
			if (!filefood.exists()) {
				filefood.createNewFile();
			}
			if (!filetools.exists()) {
				filetools.createNewFile();
			}
		} catch (Exception e) {
			System.out.println("Error in creation of the files");
		}
		// State shared by the loops below: a is the recipe number in the current pack, b the
		// sub-index for lore, enchantment and ingredient scans (each scan resets it to 0), p the
		// pack number from 1, and seguir2 is reused by every inner scan and set back to true after
		// each one.
		ItemStack stack = null;
		ShapedRecipe recipe = null;
		ShapelessRecipe recipe2 = null;
		List<String> lore = new ArrayList<String>();
		int a = 0;
		int b = 0;
		int p = 1;
		boolean seguir = true;
		boolean seguir2 = true;
		// Packs are read as file1, file2 and so on; a gap ends the scan, so with file1 and file3
		// but no file2 only file1 loads.
		while (pack.getString(("file" + p)) != null) {
			seguir = true;
			System.out.println("Enabling file " + p);
			// The pack value is a base name, resolved to recipesPack/<name>.txt.
			File filerecipes = new File("plugins/myRecipes/recipesPack/" + pack.getString(("file" + p)) + ".txt");
			YamlConfiguration recipes = YamlConfiguration.loadConfiguration(filerecipes);
			while (seguir) {
				a++;
				// A recipeN value of "craft" or "furnace" selects the kind; any other value is
				// skipped without stopping, and the first missing recipeN ends the pack.
				if (recipes.getString("recipe" + a) != null) {
					if ("craft".equals(recipes.getString("recipe" + a))) {
						// The result value must be a Material enum name.
						stack = new ItemStack(Material.getMaterial(recipes.getString("recipe" + a + "result")));
					
						ItemMeta meta = stack.getItemMeta();

						if (recipes.getString("recipe" + a + "name") != null) {
							// Lets configs write colour codes with &, so "&aSword" becomes
							// "§aSword".
							String s = recipes.getString("recipe" + a + "name").replace("&", "§");

							meta.setDisplayName(s);
						}
						// Reads recipeNlore1, lore2 and so on until the first gap; lore is set on
						// the meta even when no line exists.
						while (seguir2) {
							b++;
							if (recipes.getString("recipe" + a + "lore" + b) != null) {
								String s = recipes.getString("recipe" + a + "lore" + b).replace("&", "§");

								lore.add(s);
							} else {
								seguir2 = false;
								meta.setLore(lore);
								b=0;
							}
						}
						seguir2 = true;
						stack.setItemMeta(meta);

						// The lore list is reused for every recipe, so it is emptied here to keep
						// lines from carrying over.
						lore.clear();
						
						// A missing key also reads as 0, so only a nonzero amount replaces the
						// stack's default of 1.
						if (recipes.getInt("recipe" + a + "resultamount") != 0) {
							stack.setAmount(recipes.getInt("recipe" + a + "resultamount"));
						}

						while (seguir2) {
							b++;
							// Each enchantment name has its own level key, recipeNenchantBlevel;
							// the unsafe variant accepts levels above the normal limit.
							if (recipes.getString("recipe" + a + "enchant" + b) != null) {
								stack.addUnsafeEnchantment(
										Enchantment.getByName(recipes.getString("recipe" + a + "enchant" + b)),
										recipes.getInt("recipe" + a + "enchant" + b + "level"));
							} else {
								seguir2 = false;
								b=0;
							}
						}
						// The meta is fetched again after enchanting so that writing it back does
						// not drop the enchantments just added.
						meta = stack.getItemMeta();
						if (recipes.getBoolean(("recipe" + a + "unbreakable")) == true) {
							meta.spigot().setUnbreakable(true);
						}
						if (recipes.getBoolean(("recipe" + a + "hideatributes")) == true) {
							meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
						}
						if (recipes.getBoolean(("recipe" + a + "hidedestroys")) == true) {
							meta.addItemFlags(ItemFlag.HIDE_DESTROYS);
						}
						if (recipes.getBoolean(("recipe" + a + "hideenchants")) == true) {
							meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						}
						if (recipes.getBoolean(("recipe" + a + "hideunbreakable")) == true) {
							meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						}
						seguir2 = true;

						// Damage is applied only when nonzero, since a missing key also reads as
						// 0.
						if (recipes.getInt("recipe" + a + "damage") != 0) {
							stack.setDurability((short) recipes.getInt("recipe" + a + "damage"));
						}

						stack.setItemMeta(meta);

						if (recipes.getString("recipe" + a + "skullowner") != null) {
							// The owner is set only when the result is SKULL_ITEM, because only
							// that item's meta can be cast to SkullMeta.
							if (("SKULL_ITEM").equals(recipes.getString("recipe" + a + "result"))) {
								SkullMeta hmeta = (SkullMeta) stack.getItemMeta();
								hmeta.setOwner(recipes.getString("recipe" + a + "skullowner"));
								stack.setItemMeta(hmeta);
							}
						}

						// Any crafttype other than "shaped", including none, produces a shapeless
						// recipe.
						if (("shaped").equals(recipes.getString("recipe" + a + "crafttype"))) {
							recipe = new ShapedRecipe(stack);
							recipe.shape("ABC", "DEF", "GHI");
							if (recipes.getString("recipe" + a + "id1") != null) {
								recipe.setIngredient('A', Material.getMaterial(recipes.getString("recipe" + a + "id1")));
							}
							if (recipes.getString("recipe" + a + "id2") != null) {
								recipe.setIngredient('B', Material.getMaterial(recipes.getString("recipe" + a + "id2")));
							}
							if (recipes.getString("recipe" + a + "id3") != null) {
								recipe.setIngredient('C', Material.getMaterial(recipes.getString("recipe" + a + "id3")));
							}
							if (recipes.getString("recipe" + a + "id4") != null) {
								recipe.setIngredient('D', Material.getMaterial(recipes.getString("recipe" + a + "id4")));
							}
							if (recipes.getString("recipe" + a + "id5") != null) {
								recipe.setIngredient('E', Material.getMaterial(recipes.getString("recipe" + a + "id5")));
							}
							if (recipes.getString("recipe" + a + "id6") != null) {
								recipe.setIngredient('F', Material.getMaterial(recipes.getString("recipe" + a + "id6")));
							}
							if (recipes.getString("recipe" + a + "id7") != null) {
								recipe.setIngredient('G', Material.getMaterial(recipes.getString("recipe" + a + "id7")));
							}
							if (recipes.getString("recipe" + a + "id8") != null) {
								recipe.setIngredient('H', Material.getMaterial(recipes.getString("recipe" + a + "id8")));
							}
							if (recipes.getString("recipe" + a + "id9") != null) {
								recipe.setIngredient('I', Material.getMaterial(recipes.getString("recipe" + a + "id9")));
							}
							Bukkit.getServer().addRecipe(recipe);
						} else {
							recipe2 = new ShapelessRecipe(stack);
							// Unlike the other scans this one always checks exactly id1 to id9,
							// skipping gaps instead of stopping at them.
							while (seguir2) {
								b++;

								if (recipes.getString("recipe" + a + "id" + b) != null) {
									recipe2.addIngredient(
											Material.getMaterial(recipes.getString("recipe" + a + "id" + b)));
								}
								if (b == 9) {
									seguir2 = false;
									b = 0;
								}
							}
							seguir2 = true;
							Bukkit.getServer().addRecipe(recipe2);
						}

					}
					if (("furnace").equals(recipes.getString("recipe" + a))) {
						// Math.max keeps the amount at least 1, since a missing resultamount reads
						// as 0.
						ItemStack output = new ItemStack(
								Material.getMaterial(recipes.getString("recipe" + a + "output")),
								Math.max(1, recipes.getInt("recipe" + a + "resultamount")));
						ItemMeta meta = output.getItemMeta();

						if (recipes.getString("recipe" + a + "name") != null) {
							String s = recipes.getString("recipe" + a + "name").replace("&", "§");

							meta.setDisplayName(s);
						}
						while (seguir2) {
							b++;
							if (recipes.getString("recipe" + a + "lore" + b) != null) {
								String s = recipes.getString("recipe" + a + "lore" + b).replace("&", "§");

								lore.add(s);
							} else {
								seguir2 = false;
								meta.setLore(lore);
								b=0;
							}
						}
						seguir2 = true;
						output.setItemMeta(meta);

						lore.clear();

						while (seguir2) {
							b++;
							// Here every enchantment takes its level from the single key
							// recipeNenchantlevel, not from a per-enchantment key as in craft
							// recipes.
							if (recipes.getString("recipe" + a + "enchant" + b) != null) {
								output.addUnsafeEnchantment(
										Enchantment.getByName(recipes.getString("recipe" + a + "enchant" + b)),
										recipes.getInt("recipe" + a + "enchantlevel"));
							} else {
								seguir2 = false;
								b=0;
							}
						}
						seguir2 = true;

						// The smelted source is the Material named by recipeNinput, and output is
						// what the furnace yields.
						FurnaceRecipe furnace = new FurnaceRecipe(output,
								Material.getMaterial(recipes.getString("recipe" + a + "input")));
						Bukkit.getServer().addRecipe(furnace);
					}
				} else {
					seguir = false;
					System.out.println("Enabled file " + p);
				}
			}
			// Resets the recipe counter so the next pack starts again at recipe1.
			p++;
			a = 0;
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only the "recipes" label is handled; the method returns true in every case.
		if (label.equals("recipes")) {
			File filerecipes;
			File filepack = new File("plugins/myRecipes/packs.txt");
			File fileconfig = new File("plugins/myRecipes/config.txt");
			int a = 0;
			int b = 0;
			int c = 1;
			boolean seguir = true;
			boolean seguir2 = true;

			YamlConfiguration recipes;
			YamlConfiguration pack = YamlConfiguration.loadConfiguration(filepack);
			YamlConfiguration config = YamlConfiguration.loadConfiguration(fileconfig);

			CommandSender player = sender;

			String col1 = "";
			String col2 = "";
			String col3 = "";

			if (player.hasPermission("myRecipes.command.Recipes")) {

				player.sendMessage("");
				player.sendMessage(config.getString("title"));
				// Walks the packs the same way onEnable does, printing one recipe per iteration.
				while (seguir) {
					filerecipes = new File(
							"plugins/myRecipes/recipesPack/" + pack.getString(("file" + c)) + ".txt");
					// The pack file is reloaded on every iteration, once per recipe printed.
					recipes = YamlConfiguration.loadConfiguration(filerecipes);
					col1 = "";
					col2 = "";
					col3 = "";

					// Sends a blank line before each recipe, and also on the pass that finds a
					// pack's end.
					player.sendMessage("");
					a++;
					if (recipes.getString("recipe" + a) != null) {
						if (("craft").equals(recipes.getString("recipe" + a))) {
							// Builds the grid as three rows of id1-3, id4-6 and id7-9; an unset
							// slot is concatenated as "null", giving for example " | PLANKS | null
							// | PLANKS".
							col1 = col1 + " | " + recipes.getString(("recipe" + a + "id1"));
							col1 = col1 + " | " + recipes.getString(("recipe" + a + "id2"));
							col1 = col1 + " | " + recipes.getString(("recipe" + a + "id3"));
							col2 = col2 + " | " + recipes.getString(("recipe" + a + "id4"));
							col2 = col2 + " | " + recipes.getString(("recipe" + a + "id5"));
							col2 = col2 + " | " + recipes.getString(("recipe" + a + "id6"));
							col3 = col3 + " | " + recipes.getString(("recipe" + a + "id7"));
							col3 = col3 + " | " + recipes.getString(("recipe" + a + "id8"));
							col3 = col3 + " | " + recipes.getString(("recipe" + a + "id9"));

							// The heading is the config's "craft" prefix followed by the recipe's
							// title, or by its result name when no title is set.
							if (recipes.getString("recipe" + a + "title") == null) {
								player.sendMessage(config.getString("craft")
										+ recipes.getString(("recipe" + a + "result")));
							} else {
								player.sendMessage(
										config.getString("craft") + recipes.getString(("recipe" + a + "title")));
							}
							// Description lines description1, description2 and so on are printed
							// until the first gap.
							if (recipes.getString(("recipe" + a + "description1")) != null) {
								while (seguir2) {
									b++;
									if (recipes.getString(("recipe" + a + "description" + b)) != null) {
										player.sendMessage(recipes.getString(("recipe" + a + "description" + b)));
									} else {
										seguir2 = false;
										b=0;
									}
								}
							}
							seguir2 = true;
							player.sendMessage(ChatColor.GRAY + col1);
							player.sendMessage(ChatColor.GRAY + col2);
							player.sendMessage(ChatColor.GRAY + col3);
						}
						if (("furnace").equals(recipes.getString("recipe" + a))) {
							if (recipes.getString("recipe" + a + "title") == null) {
								player.sendMessage(config.getString("furnace")
										+ recipes.getString(("recipe" + a + "output")));
							} else {
								player.sendMessage(
										config.getString("furnace") + recipes.getString(("recipe" + a + "title")));
							}
							if (recipes.getString(("recipe" + a + "description1")) != null) {
								while (seguir2) {
									b++;
									if (recipes.getString(("recipe" + a + "description" + b)) != null) {
										player.sendMessage(recipes.getString(("recipe" + a + "description" + b)));
									} else {
										seguir2 = false;
										b=0;
									}
								}
							}
							seguir2 = true;
							// Furnace recipes show only the input material.
							player.sendMessage(ChatColor.GRAY + recipes.getString(("recipe" + a + "input")));
						}
					} else {
						// Moves to the next pack; the loop ends once the next fileN key is
						// missing.
						c++;
						a = 0;
						seguir = pack.getString("file" + c) != null;
					}
				}
			} else
				player.sendMessage(ChatColor.RED + "No have permissions to run this command");
		}
		return true;
	}

	@EventHandler
	public void playerFoodConsume(PlayerItemConsumeEvent e) {
		// Any exception, for example from an unknown potion effect name, silently ends handling;
		// changes already made stay.
		try {
			File filefood = new File("plugins/myRecipes/food.txt");
			YamlConfiguration food = YamlConfiguration.loadConfiguration(filefood);
			Player player = e.getPlayer();

			int b = 1;

			Material eatingfoodtype = e.getItem().getType();
			String eatingfoodname = e.getItem().getItemMeta().getDisplayName();
			
			PotionEffect effect;
			// Entries are read as food1, food2 and so on; a match needs both the material and the
			// exact display name, colour codes included.
			for (int a = 1; food.getString("food" + a) != null; a++) {
				if ((eatingfoodtype == Material.getMaterial(food.getString("food" + a)))
						&& (eatingfoodname.equals(food.getString(("food" + a + "itemname"))))) {
					// One item is removed by hand and the event cancelled, so vanilla eating is
					// replaced by the configured food value and effects.
					ItemStack eatingfood = e.getItem();
					eatingfood.setAmount(1);
					player.getInventory().removeItem(eatingfood);
					e.setCancelled(true);

					// The configured fill is added to the current level, e.g. 14 + 4 = 18.
					int foodLevel = player.getFoodLevel() + food.getInt(("food" + a + "foodfill"));
					player.setFoodLevel(foodLevel);
					// Effects potioneffect1, potioneffect2 and so on each have their own ticks and
					// amplifier keys; an existing effect of that type is removed first so the
					// configured one replaces it.
					while (food.getString(("food" + a + "potioneffect" + b)) != null) {
						effect = new PotionEffect(
								PotionEffectType.getByName(food.getString(("food" + a + "potioneffect" + b))),
								food.getInt("food" + a + ("potioneffectticks" + b)),
								food.getInt("food" + a + ("potioneffectamplifier" + b)));
						player.removePotionEffect(
								PotionEffectType.getByName(food.getString(("food" + a + "potioneffect" + b))));
						player.addPotionEffect(effect);
						b++;
					}
					// Resets the effect index because several entries may match the same item and
					// all of them apply.
					b = 1;
				}
			}
		} catch (Exception x) {

		}
	}

	@EventHandler
	public void PlayerItemBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		ItemStack tool = e.getPlayer().getItemInHand();
	    Location breakBlockLocation = e.getBlock().getLocation();
	    Block breakedBlock = e.getBlock();
	    File filetools = new File("plugins/myRecipes/tools.txt");
	    YamlConfiguration tools = YamlConfiguration.loadConfiguration(filetools);
	    ItemStack is;
	    
	    // Tool entries tool1, tool2 and so on match on material name and exact display name.
	    for(int a=1; tools.getString(("tool"+a))!=null; a++)
		{
		    if((tools.getString(("tool"+a)).equals(tool.getType().name()))&&((tools.getString(("tool"+a+"itemname"))).equals(tool.getItemMeta().getDisplayName())))
		    {			    	
		    	// XPdrop adds XPamount to the block's experience even when the break is already
		    	// cancelled.
		    	if(("XPdrop").equals(tools.getString("tool"+a+"effect")))
		    	{
			    	e.setExpToDrop(e.getExpToDrop()+ tools.getInt(("tool"+a+"XPamount")));
		    	}
		    	else if(!e.isCancelled()&&("autosmelt").equals(tools.getString("tool"+a+"effect")))
		    	{			    	    		
		    	    // Autosmelt drops one ingot at the block, cancels the break so the ore itself
		    	    // is not dropped, and clears the block by hand.
		    	    if(("IRON_ORE").equals(breakedBlock.getType().name()))
		    	    {
		    	        is = new ItemStack(Material.IRON_INGOT);
		    	        is.setAmount(1);
		    	        player.getWorld().dropItem(breakBlockLocation, is);
		    	        e.setCancelled(true);
		    	        breakedBlock.setType(Material.AIR);
		    	    }
		    	    // After the iron branch the block is already AIR, so at most one of the two
		    	    // branches fires; other blocks break normally.
		    	    if(breakedBlock.getType() == Material.GOLD_ORE)
		    	    {
		    	        is = new ItemStack(Material.GOLD_INGOT);
		    	        is.setAmount(1);
		    	        player.getWorld().dropItem(breakBlockLocation, is);
		    	        e.setCancelled(true);
		    	        breakedBlock.setType(Material.AIR);
		    	    }
		    	}
		    }
		}	    
	}
	
	@EventHandler
	public void onLeftClick(PlayerInteractEvent e)
	{
		File filetools = new File("plugins/myRecipes/tools.txt");
		YamlConfiguration tools = YamlConfiguration.loadConfiguration(filetools);
		Player player = e.getPlayer();
		ItemStack tool = e.getPlayer().getItemInHand();
		int a=1;
		
	    // Only left clicks on a block are considered.
	    if(e.getAction().equals(Action.LEFT_CLICK_BLOCK))
	    {
	    	while(tools.getString(("tool"+a))!=null)
		    {
			    if((tools.getString(("tool"+a)).equals(tool.getType().name()))&&((tools.getString(("tool"+a+"itemname"))).equals(tool.getItemMeta().getDisplayName())))
			    {	
			    	if(("instantbreak").equals(tools.getString(("tool"+a+"effect"))))
			    	{
			    		// A synthetic break event gives other listeners, including this class's
			    		// break handler, a chance to cancel before the block is removed.
			    		BlockBreakEvent breaking = new BlockBreakEvent(e.getClickedBlock(), player);
			    		getServer().getPluginManager().callEvent(breaking);
			    		if(!breaking.isCancelled())
			    			instantBreak(player,e.getClickedBlock());
			    	}
			    }
			    // The counter advances on every entry, so all matching entries are applied.
			    a++;
		    }   	
	    }	  
	}
	
	public void instantBreak(Player player, Block block)
	{
		// breakNaturally drops the block's items; setting AIR afterwards makes sure the block is
		// gone.
		block.breakNaturally();
	    block.setType(Material.AIR);
	    damageTool(player);
	}
	
	public void damageTool(Player player)
	{		
	    ItemStack tool = player.getItemInHand();
	    // Adds one point of damage and removes the item when damage reaches its maximum exactly; a
	    // diamond pickaxe (max 1561) at 1560 is removed on the next break, while an item with max
	    // 0 goes to 1 and is never removed.
	    tool.setDurability((short) (tool.getDurability() + 1));
	    if (tool.getDurability() == tool.getType().getMaxDurability()) {
	      player.setItemInHand(new ItemStack(Material.AIR));
	    }
	}    
}

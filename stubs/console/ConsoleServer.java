// Stand-in for a Minecraft server (see README): loads the plug-in from plugin.yml, then reads one player's acts
// from standard input and prints what the player sees. It is the server, the player, the world and the block acted on.
package console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager, Player, PlayerInventory, World, Block {
	private final PrintStream out;
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final List<ItemStack> dropped = new ArrayList<>();
	private Map<?, ?> commands;
	private JavaPlugin plugin;
	private ItemStack hand = new ItemStack(Material.AIR);
	private Material block;
	private boolean op, protect;
	private int foodLevel = 20;
	private int experience;

	public ConsoleServer(PrintStream out) { this.out = out; }

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new PrintStream(System.out, true, "UTF-8"));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.act(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Cannot do that: " + e);
			}
		}
		server.stop();
	}

	public void start() throws Exception {
		Bukkit.setServer(this);
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		run(plugin::onEnable);
	}

	public void stop() { run(plugin::onDisable); }

	public void act(String line) {
		String[] words = line.split(" ");
		Event event = null;
		protect = line.endsWith(" protected");
		block = words[0].equals("break") || words[0].equals("click") ? Material.valueOf(words[1]) : null;
		dropped.clear();
		if (words[0].equals("give")) {
			hand = new ItemStack(Material.valueOf(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
			ItemMeta meta = hand.getItemMeta();
			meta.setDisplayName(words.length > 3 ? String.join(" ", Arrays.copyOfRange(words, 3, words.length)) : null);
			hand.setItemMeta(meta);
		} else if (words[0].equals("eat")) {
			callEvent(event = new PlayerItemConsumeEvent(this, hand));
			if (!event.isCancelled()) {
				hand.setAmount(hand.getAmount() - 1);
			}
		} else if (words[0].equals("break")) {
			BlockBreakEvent breaking = new BlockBreakEvent(this, this);
			callEvent(event = breaking);
			if (!event.isCancelled()) {
				breakNaturally();
				experience += breaking.getExpToDrop();
			}
		} else if (words[0].equals("click")) {
			callEvent(event = new PlayerInteractEvent(this, Action.LEFT_CLICK_BLOCK, this));
		} else if (words[0].startsWith("/")) {
			String label = words[0].substring(1);
			if (commands.containsKey(label)) {
				run(() -> plugin.onCommand(this, new Command() {}, label, Arrays.copyOfRange(words, 1, words.length)));
			} else {
				out.println("Unknown command");
			}
		} else if (words[0].equals("op") || words[0].equals("deop")) {
			op = words[0].equals("op");
		}
		if (hand.getAmount() <= 0) {
			hand = new ItemStack(Material.AIR);
		}
		if (event != null) {
			out.println("cancelled: " + event.isCancelled() + ", dropped: " + dropped + (block == null ? "" : ", block: " + block));
		}
		out.println("hand: " + hand + ", food: " + foodLevel + ", experience: " + experience + ", effects: " + effects.values());
	}

	private void run(Runnable call) {
		try {
			call.run();
		} catch (RuntimeException e) {
			out.println("Plug-in error: " + e);
		}
	}

	public PluginManager getPluginManager() { return this; }

	public boolean addRecipe(Recipe recipe) {
		out.println("Recipe added: " + recipe);
		return true;
	}

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public void callEvent(Event event) {
		event.setCancelled(protect);
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						out.println("Plug-in error: " + e.getCause());
					}
				}
			}
		}
	}

	public void sendMessage(String message) { out.println("message: " + message); }

	/**
	 * Any permission name gives back the op flag, unlike Bukkit, which checks the named node.
	 */
	public boolean hasPermission(String name) { return op; }

	public PlayerInventory getInventory() { return this; }

	public ItemStack getItemInHand() { return hand; }

	public void setItemInHand(ItemStack item) { hand = item; }

	public int getFoodLevel() { return foodLevel; }

	public void setFoodLevel(int value) { foodLevel = value; }

	public boolean addPotionEffect(PotionEffect effect) { return effects.putIfAbsent(effect.getType(), effect) == null; }

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

	public World getWorld() { return this; }

	/** The inventory is the hand. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			// A stack is removed from the hand only whole; otherwise it is reported as left over.
			// Bukkit removes what it can and reports the remainder.
			if (hand.isSimilar(items[i]) && hand.getAmount() >= items[i].getAmount()) {
				hand.setAmount(hand.getAmount() - items[i].getAmount());
			} else {
				left.put(i, items[i]);
			}
		}
		return left;
	}

	/**
	 * Returns a blank Item and spawns nothing; the stack is only recorded for the next status
	 * line.
	 */
	public Item dropItem(Location location, ItemStack item) {
		dropped.add(item);
		return new Item() {};
	}

	public Location getLocation() { return new Location(); }

	public Material getType() { return block; }

	public void setType(Material type) { block = type; }

	/**
	 * Always drops one item of the block's own type, whatever the tool, where Bukkit applies the
	 * block's drop rules.
	 */
	public boolean breakNaturally() {
		dropItem(getLocation(), new ItemStack(block));
		block = Material.AIR;
		return true;
	}
}

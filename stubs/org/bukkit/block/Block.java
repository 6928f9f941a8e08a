// Bukkit API stand-in (see README).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
	Location getLocation();

	Material getType();

	void setType(Material type);

	boolean breakNaturally();
}

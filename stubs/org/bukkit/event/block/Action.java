// Bukkit API stand-in (see README).
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK
}

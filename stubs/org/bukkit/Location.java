// Bukkit API stand-in (see README).
package org.bukkit;

/**
 * Holds no world or coordinates, unlike Bukkit.
 */
public class Location {
}

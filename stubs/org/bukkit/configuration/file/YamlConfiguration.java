// Bukkit API stand-in (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private final Map<?, ?> values;

	private YamlConfiguration(Map<?, ?> values) { this.values = values == null ? Collections.emptyMap() : values; }

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return new YamlConfiguration(new Yaml().<Map<?, ?>>load(in));
		} catch (Exception e) {
			return new YamlConfiguration(null);
		}
	}

	/**
	 * Keys are looked up whole at the top level, whereas Bukkit reads a dotted path into nested
	 * sections.
	 */
	public String getString(String path) { return Objects.toString(values.get(path), null); }

	public int getInt(String path) { return values.get(path) instanceof Number ? ((Number) values.get(path)).intValue() : 0; }

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
}

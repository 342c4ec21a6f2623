// Stand-in for Bukkit's YAML configuration, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/**
	 * A path is a plain top-level key here; Bukkit splits a dotted path into nested sections.
	 */
	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	/**
	 * A missing file is skipped silently; Bukkit's load(File) throws FileNotFoundException.
	 */
	public void load(File file) {
		if (file.exists())
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				Map<String, Object> read = new Yaml().load(in);
				if (read != null)
					values.putAll(read);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}

	public void save(File file) {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if (copyDefaults)
			all.putAll(defaults);
		all.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(options).dump(all, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

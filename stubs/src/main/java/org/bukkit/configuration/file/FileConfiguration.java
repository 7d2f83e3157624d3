// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A loaded YAML document, read by dotted paths. */
public class FileConfiguration {

    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) {
        this.root = root == null ? Map.of() : root;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) {
                return null;
            }
            node = map.get(key);
        }
        return node;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> values = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            // Every element, even a nested map or a null, becomes text here, whereas Bukkit's list
            // reader keeps only strings and primitive wrappers.
            list.forEach(value -> values.add(String.valueOf(value)));
        }
        return values;
    }
}

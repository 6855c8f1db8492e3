// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public class FileConfiguration
{
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) { this.values = values; }

    /**
     * A missing path gives null here, an empty list in Bukkit.
     */
    public List<String> getStringList(String path) { return (List<String>) values.get(path); }
}

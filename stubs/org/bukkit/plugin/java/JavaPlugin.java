// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
    private boolean enabled;

    public abstract void onEnable();

    public Logger getLogger() { return Logger.getLogger(getClass().getName()); }

    /**
     * Writes nothing; Bukkit copies the bundled config.yml to the data folder.
     */
    public void saveDefaultConfig() { }

    public FileConfiguration getConfig() { return new FileConfiguration(new Yaml().load(getClass().getResourceAsStream("/config.yml"))); }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;

        if (enabled)
            onEnable();
    }
}

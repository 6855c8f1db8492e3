// Bukkit stand-in.
package org.bukkit;

import org.bukkit.craftbukkit.v1_6_R2.CraftServer;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
    private static CraftServer server;
    private static PluginManager pluginManager;

    /**
     * Replaces any earlier server and plugin manager; Bukkit throws on a second call.
     */
    public static void setServer(CraftServer craftServer)
    {
        server = craftServer;
        pluginManager = new PluginManager();
    }

    public static CraftServer getServer() { return server; }

    public static boolean getOnlineMode() { return Boolean.getBoolean("online-mode"); }

    public static String getVersion() { return System.getProperty("version", "git-Spigot"); }

    public static PluginManager getPluginManager() { return pluginManager; }
}

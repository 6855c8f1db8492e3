// CraftBukkit stand-in.
package org.bukkit.craftbukkit.v1_6_R2;

import net.minecraft.server.v1_6_R2.MinecraftServer;

public class CraftServer
{
    private final MinecraftServer server;

    public CraftServer(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
}

// Spigot stand-in.
package org.spigotmc.netty;

import java.util.List;

import net.minecraft.server.v1_6_R2.PendingConnection;
import net.minecraft.server.v1_6_R2.ServerConnection;

public class NettyServerConnection extends ServerConnection
{
    private final List<PendingConnection> pending;

    public NettyServerConnection(List<PendingConnection> pending) { this.pending = pending; }
}

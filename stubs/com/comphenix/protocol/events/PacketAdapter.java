// ProtocolLib stand-in.
package com.comphenix.protocol.events;

import com.comphenix.protocol.injector.GamePhase;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class PacketAdapter
{
    /**
     * Ignores all its arguments, which ProtocolLib's adapter keeps.
     */
    public PacketAdapter(JavaPlugin plugin, ConnectionSide side, ListenerPriority priority, GamePhase phase, Integer... packets)
    {
    }

    public abstract void onPacketSending(PacketEvent event);
}

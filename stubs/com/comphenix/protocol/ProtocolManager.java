// ProtocolLib stand-in.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ProtocolManager
{
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) { listeners.add(listener); }

    /**
     * Calls every listener whatever packets it asked for, and sends nothing, unlike ProtocolLib.
     */
    public void sendServerPacket(Player player, PacketContainer packet)
    {
        for (PacketAdapter listener : listeners)
            listener.onPacketSending(new PacketEvent(player, packet));
    }
}

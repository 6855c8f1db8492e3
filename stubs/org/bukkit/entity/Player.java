// Bukkit stand-in.
package org.bukkit.entity;

import java.net.InetSocketAddress;

/**
 * A class here, an interface in Bukkit.
 */
public class Player
{
    private final String name;
    private final InetSocketAddress address;

    public Player(String name, InetSocketAddress address)
    {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }

    public InetSocketAddress getAddress() { return address; }
}

// Spigot stand-in.
package org.spigotmc;

import java.util.ArrayList;
import java.util.List;

public class SpigotConfig
{
    public static List<Listener> listeners = new ArrayList<>();

    public static class Listener
    {
        public boolean netty = Boolean.getBoolean("netty");
    }
}

// Bukkit stand-in.
package org.bukkit.event.player;

import java.net.InetAddress;

public class AsyncPlayerPreLoginEvent
{
    /**
     * Has two of Bukkit's results; the full, banned and whitelist kicks are absent.
     */
    public enum Result { ALLOWED, KICK_OTHER }

    private final String name;
    private final InetAddress address;
    private Result result = Result.ALLOWED;
    private String kickMessage;

    public AsyncPlayerPreLoginEvent(String name, InetAddress address)
    {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }

    public InetAddress getAddress() { return address; }

    public Result getLoginResult() { return result; }

    public void setLoginResult(Result result) { this.result = result; }

    public String getKickMessage() { return kickMessage; }

    public void setKickMessage(String kickMessage) { this.kickMessage = kickMessage; }
}

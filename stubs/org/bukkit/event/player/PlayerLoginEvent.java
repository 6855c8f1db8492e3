// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Subclasses the pre-login event here, unlike Bukkit's.
 */
public class PlayerLoginEvent extends AsyncPlayerPreLoginEvent
{
    private final Player player;

    public PlayerLoginEvent(Player player)
    {
        super(player.getName(), player.getAddress().getAddress());
        this.player = player;
    }

    public Player getPlayer() { return player; }

    public Result getResult() { return getLoginResult(); }

    public void setResult(Result result) { setLoginResult(result); }
}

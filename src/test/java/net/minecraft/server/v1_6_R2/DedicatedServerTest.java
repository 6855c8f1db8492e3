/*
 * Logs players into the stub server under a Spigot and a Bukkit version string, expecting a login
 * with a session join to pass and one without to get the kick message; a second test expects
 * online mode to leave the plugin disabled.
 */
package net.minecraft.server.v1_6_R2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DedicatedServerTest
{
    @Test
    public void namesAreChecked() throws Exception
    {
        DedicatedServer.startSession();

        for (String version : new String[] { "git-Spigot", "git-Bukkit" })
        {
            System.setProperty("netty", "" + version.contains("Spigot"));
            System.setProperty("version", version);
            DedicatedServer server = new DedicatedServer();
            assertNull(server.login("alice", true));
            assertEquals("Failed to verify username!", server.login("bob", false));
        }

        System.setProperty("session", "1");
        assertEquals("Failed to verify username, session authentication server unavailable!", new DedicatedServer().login("alice", true));
    }

    @Test
    public void onlineModeDisablesThePlugin() throws Exception
    {
        System.setProperty("online-mode", "true");
        assertFalse(new DedicatedServer().plugin.isEnabled());
        System.clearProperty("online-mode");
    }
}

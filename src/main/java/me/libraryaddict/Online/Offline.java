/*
 * Checks players joining an offline-mode server against the session service and kicks any it
 * cannot verify, except those from addresses listed under SafeIP in the config. onEnable reaches
 * server internals by reflection to get the server's own list of pending connections, and
 * registers a packet listener that swaps each "-" login key for a random hex id, storing the same
 * id on the matching connection. At pre-login, the async onLogin finds the connection by name,
 * hashes its login key with its secret key and asks the session service; any answer but YES kicks
 * the player. On servers without Spigot, the PlayerLoginEvent handler runs the same check and
 * copies its outcome back.
 */
package me.libraryaddict.Online;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ConnectionSide;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.injector.GamePhase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.logging.Level;

import javax.crypto.SecretKey;

import net.minecraft.server.v1_6_R2.DedicatedServer;
import net.minecraft.server.v1_6_R2.DedicatedServerConnection;
import net.minecraft.server.v1_6_R2.DedicatedServerConnectionThread;
import net.minecraft.server.v1_6_R2.MinecraftEncryption;
import net.minecraft.server.v1_6_R2.MinecraftServer;
import net.minecraft.server.v1_6_R2.PendingConnection;
import net.minecraft.server.v1_6_R2.ServerConnection;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_6_R2.CraftServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.SpigotConfig;
import org.spigotmc.netty.NettyServerConnection;

public class Offline extends JavaPlugin implements Listener
{
    /**
     * The server's own list, shared with its connection code; stays null if the reflection in
     * onEnable throws.
     */
    private List<PendingConnection> pendingConnections;
    private final SecureRandom random = new SecureRandom();
    private List<String> safeIps;
    private MinecraftServer server;
    private boolean spigot;

    /**
     * Returns the first connection from this address whose key is still exactly "-", or null; a
     * connection already given a random key never matches again.
     */
    private PendingConnection getLoginConnection(String ip) throws Exception
    {
        // Locks the list itself, since server threads add and remove entries while it is walked.
        synchronized (pendingConnections)
        {
            for (PendingConnection pending : pendingConnections)
            {
                String loginKey = getLoginKey(pending);

                if (loginKey == null || !loginKey.equals("-"))
                    continue;

                if (pending.getSocket().getInetAddress().getHostAddress().equals(ip))
                    return pending;
            }
        }

        return null;
    }

    /**
     * Reads the private field by reflection on every call; a null argument throws
     * NullPointerException here.
     */
    private String getLoginKey(PendingConnection pendingConnection) throws Exception
    {
        Field field = pendingConnection.getClass().getDeclaredField("loginKey");
        field.setAccessible(true);

        return (String) field.get(pendingConnection);
    }

    private String getName(PendingConnection pendingConnection) throws Exception
    {
        // "g" holds the player's name on the pending connection
        Field field = pendingConnection.getClass().getDeclaredField("g");
        field.setAccessible(true);

        return (String) field.get(pendingConnection);
    }

    /**
     * Returns the first connection whose name equals the given one exactly, case included, or null
     * if none does.
     */
    private PendingConnection getPendingConnection(String playerName) throws Exception
    {
        synchronized (pendingConnections)
        {
            for (PendingConnection pending : pendingConnections)
            {
                String name = getName(pending);

                if (name == null || !name.equals(playerName))
                    continue;

                return pending;
            }
        }

        return null;
    }

    private SecretKey getSecretKey(PendingConnection pendingConnection) throws Exception
    {
        // "k" holds the shared secret negotiated with the client
        Field field = pendingConnection.getClass().getDeclaredField("k");
        field.setAccessible(true);

        return (SecretKey) field.get(pendingConnection);
    }

    @Override
    public void onEnable()
    {
        // Online mode already verifies players, so the plugin turns itself off and registers
        // nothing.
        if (Bukkit.getOnlineMode())
        {
            getLogger().log(Level.INFO, "You have online mode enabled. Seems you are protected! Disabling OnlineOffline");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Spigot is detected by the version text containing "spigot" in any case.
        spigot = Bukkit.getVersion().toLowerCase().contains("spigot");
        boolean netty = false;

        if (spigot)
        {
            // Only the first configured listener decides which connection class holds the list.
            netty = SpigotConfig.listeners.get(0).netty;
        }
        else
            getLogger().log(Level.SEVERE, "You are not using spigot, all attempts to join the server will directly cause lag");

        saveDefaultConfig();
        safeIps = getConfig().getStringList("SafeIP");

        Bukkit.getPluginManager().registerEvents(this, this);

        try
        {
            server = ((CraftServer) Bukkit.getServer()).getServer();
            ServerConnection serverConnection = ((DedicatedServer) server).ag();

            // The list lives in a different field chain for the netty and the thread-based
            // connection.
            if (netty)
            {
                NettyServerConnection nettyConnection = (NettyServerConnection) serverConnection;
                Field field = nettyConnection.getClass().getDeclaredField("pending");
                field.setAccessible(true);
                pendingConnections = (List<PendingConnection>) field.get(nettyConnection);
            }
            else
            {
                DedicatedServerConnection connection = (DedicatedServerConnection) serverConnection;
                Field field = connection.getClass().getDeclaredField("b");
                field.setAccessible(true);
                DedicatedServerConnectionThread connectionThread = (DedicatedServerConnectionThread) field.get(connection);

                field = connectionThread.getClass().getDeclaredField("a");
                field.setAccessible(true);
                pendingConnections = (List<PendingConnection>) field.get(connectionThread);
            }
        }
        catch (Exception ex)
        {
            // On failure the plugin keeps running with pendingConnections unset.
            ex.printStackTrace();
        }

        // Replace the "-" login key of offline connections with a random server id
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this, ConnectionSide.SERVER_SIDE, ListenerPriority.NORMAL,
                GamePhase.LOGIN, 253)
        {
            @Override
            public void onPacketSending(PacketEvent event)
            {
                try
                {
                    // The outgoing packet is tied to a connection only by the client's address
                    // text.
                    PendingConnection connection = getLoginConnection(event.getPlayer().getAddress().getAddress().getHostAddress());

                    if (connection != null)
                    {
                        // A random 64-bit value in hex, which may carry a sign, e.g. -255 gives
                        // "-ff".
                        String key = Long.toString(random.nextLong(), 16);

                        // The id goes both into the packet's first field and onto the connection,
                        // so the hash built at pre-login uses the same id the client saw.
                        event.getPacket().getModifier().write(0, key);
                        Field field = PendingConnection.class.getDeclaredField("loginKey");
                        field.setAccessible(true);
                        field.set(connection, key);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @EventHandler
    public void onLogin(AsyncPlayerPreLoginEvent event)
    {
        // Listed addresses skip verification entirely.
        if (safeIps.contains(event.getAddress().getHostAddress()))
            return;

        try
        {
            PendingConnection pendingConnection = getPendingConnection(event.getName());
            // If no connection has this name, the null here throws, which lands in the generic
            // handler and kicks with an error message.
            String loginKey = getLoginKey(pendingConnection);
            SecretKey secretKey = getSecretKey(pendingConnection);
            // The result bytes are read as a signed number, so the hex text can start with "-".
            String hash = new BigInteger(MinecraftEncryption.a(loginKey, server.H().getPublic(), secretKey)).toString(16);
            URL url = new URL("http://session.minecraft.net/game/checkserver.jsp?user=" + URLEncoder.encode(event.getName(), "UTF-8") + "&serverId="
                    + URLEncoder.encode(hash, "UTF-8"));
            String response;
            // Only the first line of the reply is read.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openConnection(server.ap()).getInputStream())))
            {
                response = reader.readLine();
            }

            // A missing line gives null, which also kicks.
            if (!"YES".equals(response))
            {
                event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
                event.setKickMessage("Failed to verify username!");
            }
        }
        catch (IOException ioException)
        {
            // A failed request to the session service kicks rather than letting the player in.
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
            event.setKickMessage("Failed to verify username, session authentication server unavailable!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
            event.setKickMessage("Error: " + ex.getMessage());
        }
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event)
    {
        // With Spigot the async check already ran; a player already refused needs no check.
        if (spigot || event.getResult() != PlayerLoginEvent.Result.ALLOWED)
            return;

        // Builds a pre-login event so the same check runs on this thread.
        AsyncPlayerPreLoginEvent newEvent = new AsyncPlayerPreLoginEvent(event.getPlayer().getName(), event.getAddress());
        onLogin(newEvent);
        // The message is copied whatever the result, but the result changes only on a kick.
        event.setKickMessage(newEvent.getKickMessage());

        if (newEvent.getLoginResult() == AsyncPlayerPreLoginEvent.Result.KICK_OTHER)
            event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
    }
}

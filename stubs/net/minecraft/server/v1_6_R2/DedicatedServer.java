// Game server stand-in, and the start; it also stands in for the session server.
package net.minecraft.server.v1_6_R2;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_6_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.SpigotConfig;
import org.spigotmc.netty.NettyServerConnection;
import org.yaml.snakeyaml.Yaml;

public class DedicatedServer extends MinecraftServer
{
    // Session server joins, as queries
    private static final List<String> joined = new ArrayList<>();
    private final List<PendingConnection> pending = new ArrayList<>();
    private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final ServerConnection connection;
    public final JavaPlugin plugin;

    public DedicatedServer() throws Exception
    {
        SpigotConfig.listeners.add(0, new SpigotConfig.Listener());
        connection = SpigotConfig.listeners.get(0).netty ? new NettyServerConnection(pending) : new DedicatedServerConnection(pending);
        Bukkit.setServer(new CraftServer(this));
        plugin = (JavaPlugin) Class.forName(new Yaml().<Map<String, String>>load(getClass().getResourceAsStream("/plugin.yml")).get("main")).newInstance();
        plugin.setEnabled(true);
    }

    public ServerConnection ag() { return connection; }

    public static HttpServer startSession() throws Exception
    {
        HttpServer session = HttpServer.create(new InetSocketAddress("127.0.0.1", SESSION_PORT), 0);
        session.createContext("/game/checkserver.jsp", exchange ->
        {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write((joined.contains(exchange.getRequestURI().getQuery()) ? "YES" : "NO").getBytes());
            exchange.close();
        });
        session.start();
        return session;
    }

    /**
     * Replaces the game's network handshake with one in-process login: listeners may rewrite the
     * "-" server id, a session login records its join, and the event's result gives null or the
     * kick message.
     */
    public String login(String name, boolean session) throws Exception
    {
        SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        new Socket(socket.getInetAddress(), socket.getLocalPort());
        Socket accepted = socket.accept();
        pending.add(new PendingConnection(accepted, name, key));
        Player player = new Player(name, (InetSocketAddress) accepted.getRemoteSocketAddress());
        PacketContainer packet = new PacketContainer("-");
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
        String serverId = (String) packet.read(0);

        // No join for an offline server
        if (session && !serverId.equals("-"))
            joined.add("user=" + name + "&serverId=" + new BigInteger(MinecraftEncryption.a(serverId, H().getPublic(), key)).toString(16));

        AsyncPlayerPreLoginEvent event = Bukkit.getVersion().toLowerCase().contains("spigot") ? new AsyncPlayerPreLoginEvent(name, player.getAddress().getAddress())
                : new PlayerLoginEvent(player);
        Bukkit.getPluginManager().callEvent(event);
        return event.getLoginResult() == AsyncPlayerPreLoginEvent.Result.ALLOWED ? null : event.getKickMessage();
    }

    public static void main(String[] args) throws Exception
    {
        HttpServer session = startSession();
        DedicatedServer server = new DedicatedServer();

        for (int i = 0; i < args.length && server.plugin.isEnabled(); i++)
        {
            String name = args[i].replace("!", "");
            String kickMessage = server.login(name, !args[i].endsWith("!"));
            System.out.println(kickMessage == null ? name + " joined" : name + " was kicked: " + kickMessage);
        }

        session.stop(0);
    }
}

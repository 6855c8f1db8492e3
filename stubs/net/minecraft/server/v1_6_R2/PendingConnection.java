// Game server stand-in.
package net.minecraft.server.v1_6_R2;

import java.net.Socket;

import javax.crypto.SecretKey;

public class PendingConnection
{
    private final Socket socket;
    /**
     * Fixed "-" here; CraftBukkit picks a random hex id.
     */
    private String loginKey = "-";
    private final String g;
    private final SecretKey k;

    public PendingConnection(Socket socket, String name, SecretKey key)
    {
        this.socket = socket;
        g = name;
        k = key;
    }

    public Socket getSocket() { return socket; }
}

// Game server stand-in.
package net.minecraft.server.v1_6_R2;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

public abstract class MinecraftServer
{
    static final int SESSION_PORT = 25580;
    private final KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();

    protected MinecraftServer() throws Exception { }

    public KeyPair H() { return keyPair; }

    public Proxy ap() { return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.getInteger("session", SESSION_PORT))); }
}

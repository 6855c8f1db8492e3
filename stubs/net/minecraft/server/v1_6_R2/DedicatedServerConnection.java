// Game server stand-in.
package net.minecraft.server.v1_6_R2;

import java.util.List;

public class DedicatedServerConnection extends ServerConnection
{
    private final DedicatedServerConnectionThread b;

    public DedicatedServerConnection(List<PendingConnection> pending) { b = new DedicatedServerConnectionThread(pending); }
}

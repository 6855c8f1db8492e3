// Game server stand-in.
package net.minecraft.server.v1_6_R2;

import java.util.List;

public class DedicatedServerConnectionThread
{
    private final List<PendingConnection> a;

    public DedicatedServerConnectionThread(List<PendingConnection> pending) { a = pending; }
}

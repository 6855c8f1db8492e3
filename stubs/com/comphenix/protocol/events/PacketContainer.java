// ProtocolLib stand-in.
package com.comphenix.protocol.events;

public class PacketContainer
{
    private final Object[] fields;

    public PacketContainer(Object... fields) { this.fields = fields; }

    /**
     * Returns the container itself, not ProtocolLib's StructureModifier.
     */
    public PacketContainer getModifier() { return this; }

    public Object read(int index) { return fields[index]; }

    public void write(int index, Object value) { fields[index] = value; }
}

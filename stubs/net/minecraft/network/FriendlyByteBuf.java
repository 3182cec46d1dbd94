// Stand-in for Minecraft's FriendlyByteBuf: the ints and booleans this mod's packets write.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) { bytes.putInt(value); return this; }

    public FriendlyByteBuf writeBoolean(boolean value) { bytes.put((byte) (value ? 1 : 0)); return this; }

    public int readInt() { int value = bytes.getInt(readerIndex); readerIndex += 4; return value; }

    public boolean readBoolean() { return bytes.get(readerIndex++) != 0; }
}

// Stand-in for the game's PacketByteBuf (class_2540): a growable byte buffer with separate read and write positions.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex, readerIndex;

    private ByteBuffer reserve(int n) {
        if (writerIndex + n > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + n));
        ByteBuffer b = ByteBuffer.wrap(bytes, writerIndex, n);
        writerIndex += n;
        return b;
    }

    private ByteBuffer take(int n) {
        if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        ByteBuffer b = ByteBuffer.wrap(bytes, readerIndex, n);
        readerIndex += n;
        return b;
    }

    public class_2540 writeDouble(double v) { reserve(8).putDouble(v); return this; }
    public class_2540 writeFloat(float v) { reserve(4).putFloat(v); return this; }
    public class_2540 writeInt(int v) { reserve(4).putInt(v); return this; }
    public double readDouble() { return take(8).getDouble(); }
    public float readFloat() { return take(4).getFloat(); }
    public int readInt() { return take(4).getInt(); }
    public int readableBytes() { return writerIndex - readerIndex; }

    /** writeString: length-prefixed UTF-8, refused when longer than maxLength characters. */
    public class_2540 method_10788(String s, int maxLength) {
        // Prefixes a 4-byte int length where the game writes a VarInt, so the bytes differ; the
        // game also throws EncoderException and caps the encoded bytes at three times maxLength.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        writeInt(utf8.length);
        reserve(utf8.length).put(utf8);
        return this;
    }

    /** readString */
    public String method_10800(int maxLength) {
        // Reads a 4-byte length rather than the game's VarInt and sets no cap before decoding; the
        // game throws DecoderException.
        int length = readInt();
        ByteBuffer b = take(length);
        String s = new String(b.array(), b.position(), length, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string is longer than allowed " + maxLength);
        return s;
    }
}

// Stand-in for Minecraft's NbtIo (intermediary class_2507), written for this project.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {
    }

    /** Reads gzip-compressed NBT whose root is a named compound tag. */
    public static class_2487 method_10629(InputStream stream) throws IOException {
        // The game closes the given stream after reading, but this stub leaves it open.
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        return read(in);
    }

    /** Writes the compound as a gzip-compressed root compound tag with an empty name. */
    public static void method_10634(class_2487 nbt, OutputStream stream) throws IOException {
        // Only the gzip trailer is finished here and the given stream stays open, whereas the game
        // closes it when writing is done.
        GZIPOutputStream gzip = new GZIPOutputStream(stream);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(gzip));
        out.writeByte(10);
        out.writeUTF("");
        nbt.write(out);
        out.flush();
        gzip.finish();
    }

    /** Reads an uncompressed root tag (id, name, payload) that must be a compound. */
    public static class_2487 read(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id != 10) {
            throw new IOException("Root tag must be a named compound tag, got id " + id);
        }
        in.readUTF();
        return (class_2487) readPayload(id, in);
    }

    /**
     * There is no nesting-depth limit here, unlike the game, whose reader refuses tags nested more
     * than 512 deep.
     */
    public static class_2520 readPayload(byte id, DataInput in) throws IOException {
        switch (id) {
            case 0:
                return class_2491.INSTANCE;
            case 1:
                return class_2481.of(in.readByte());
            case 2:
                return class_2516.of(in.readShort());
            case 3:
                return class_2497.of(in.readInt());
            case 4:
                return class_2503.of(in.readLong());
            case 5:
                return class_2494.of(in.readFloat());
            case 6:
                return class_2489.of(in.readDouble());
            case 7: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new class_2479(a);
            }
            case 8:
                return class_2519.method_23256(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int n = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < n; i++) {
                    list.add(readPayload(type, in));
                }
                return list;
            }
            case 10: {
                class_2487 c = new class_2487();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    c.method_10566(key, readPayload(t, in));
                }
                return c;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return new class_2495(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readLong();
                }
                return new class_2501(a);
            }
            default:
                throw new IOException("Unknown NBT tag id " + id);
        }
    }
}

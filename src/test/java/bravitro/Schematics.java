/*
 * Builds .litematic schematic files for the tests. write packs palette indices into longs, turns
 * palette strings into NBT state tags, and stores one region named Main under the config
 * directory's bravitro/meteors folder. That is where the meteor commands and the reader load
 * schematics by name. rock fills a 3x3x3 box from a repeating five-entry palette, so that one
 * index crosses a long boundary.
 */
package bravitro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2501;
import net.minecraft.class_2507;
import net.minecraft.class_2519;

/** Writes .litematic files (gzip NBT, bit-packed palette indices) where the mod reads them. */
public final class Schematics {
    private Schematics() {}

    /**
     * A w*h*l schematic whose cell (x, y, z) holds palette[cells[index]], index running x fastest,
     * then z, then y; palette entries are "id" or "id[key=value]".
     */
    public static File write(String name, int w, int h, int l, String[] palette, int[] cells) throws IOException {
        // Bits per index are the bit length of the largest index, never fewer than 2. Five entries
        // give a largest index of 4 and so 3 bits; one or two entries still use 2.
        int bits = Math.max(2, 32 - Integer.numberOfLeadingZeros(Math.max(palette.length - 1, 1)));
        // Rounded up to whole longs: 27 cells at 3 bits is 81 bits, which needs 2 longs.
        long[] packed = new long[(int) ((cells.length * (long) bits + 63) / 64)];
        for (int i = 0; i < cells.length; i++) {
            long bit = (long) i * bits;
            int word = (int) (bit >> 6), offset = (int) (bit & 63);
            packed[word] |= (long) cells[i] << offset;
            // An index that runs past bit 63 puts its high bits in the next long. Index 21 starts
            // at bit 63, so its low bit goes in word 0 and its other two bits in word 1.
            if (offset + bits > 64) packed[word + 1] |= (long) cells[i] >>> (64 - offset);
        }
        class_2499 paletteTag = new class_2499();
        for (String entry : palette) {
            class_2487 state = new class_2487();
            int bracket = entry.indexOf('[');
            state.method_10582("Name", bracket < 0 ? entry : entry.substring(0, bracket));
            if (bracket >= 0) {
                class_2487 props = new class_2487();
                // Strips the brackets and splits each key=value pair, so an entry with properties
                // must end with ']'.
                for (String kv : entry.substring(bracket + 1, entry.length() - 1).split(","))
                    props.method_10566(kv.split("=")[0], class_2519.method_23256(kv.split("=")[1]));
                state.method_10566("Properties", props);
            }
            paletteTag.add(state);
        }
        class_2487 size = new class_2487();
        size.method_10569("x", w);
        // y is stored negative, and the reader takes its magnitude.
        size.method_10569("y", -h);
        size.method_10569("z", l);
        class_2487 region = new class_2487();
        region.method_10566("Position", new class_2487());
        region.method_10566("Size", size);
        region.method_10566("BlockStatePalette", paletteTag);
        region.method_10566("BlockStates", new class_2501(packed));
        class_2487 regions = new class_2487();
        regions.method_10566("Main", region);
        class_2487 root = new class_2487();
        root.method_10566("Regions", regions);
        File file = FabricLoader.getInstance().getConfigDir().resolve("bravitro/meteors/" + name + ".litematic").toFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            class_2507.method_10634(root, out);
        }
        return file;
    }

    /** A 3x3x3 rock: basalt lying along x, magma, obsidian, blackstone and air cells (5 entries: 3 bits, so index 21 straddles two longs). */
    public static File rock(String name) throws IOException {
        int[] cells = new int[27];
        // i % 5 repeats air, basalt, magma, obsidian and blackstone through the cells.
        for (int i = 0; i < 27; i++) cells[i] = i % 5;
        return write(name, 3, 3, 3, new String[]{"minecraft:air", "minecraft:basalt[axis=x]", "minecraft:magma_block",
                "minecraft:obsidian", "minecraft:blackstone"}, cells);
    }

    /** Writes the rock schematic into the game directory given as the first argument (for trying the host by hand). */
    public static void main(String[] args) throws IOException {
        System.out.println(rock(args.length > 0 ? args[0] : "rock"));
    }
}

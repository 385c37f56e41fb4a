// Stand-in for the game's World (class_1937): a flat world storing changed blocks, its entities and block entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_1937 implements class_1924 {
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    public final boolean field_9236;
    public final class_5819 field_9229 = new class_5819(System.nanoTime());
    /** The world's content; a client world shares the content of the server world it mirrors. */
    final Data data;
    /** Particles and sounds started in this world since the last look, counted by type. */
    public final Map<String, Integer> particleCounts = new TreeMap<>(), soundCounts = new TreeMap<>();

    protected class_1937(Data data, boolean isClient) {
        this.data = data;
        this.field_9236 = isClient;
    }

    /** The blocks, entities, block entities and clock of one dimension. */
    public static final class Data {
        public final String dimension;
        final Map<class_2338, class_2680> blocks = new HashMap<>();
        final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
        final List<class_1297> entities = new CopyOnWriteArrayList<>();
        long time;

        public Data(String dimension) { this.dimension = dimension; }
    }

    public String dimension() { return data.dimension; }

    public List<class_1297> entities() { return data.entities; }

    private static class_2680 generated(int y) {
        if (y == -64) return class_2246.field_9987.method_9564();
        if (y == -63 || y == -62) return class_2246.field_10566.method_9564();
        if (y == -61) return class_2246.field_10219.method_9564();
        return class_2246.field_10124.method_9564();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Outside -64 to 319 every position reads as air; inside, unchanged positions read as a
        // flat world of bedrock, two dirt layers and grass, not generated terrain.
        if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) return class_2246.field_10124.method_9564();
        class_2680 state = data.blocks.get(pos);
        return state != null ? state : generated(pos.method_10264());
    }

    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    /** setBlockState: stores the state and keeps the position's block entity in step with its block. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags are ignored: no neighbour updates or block-change packets follow a change,
        // unlike the game.
        if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) return false;
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        data.blocks.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            data.blockEntities.remove(pos);
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 be = provider.method_10123(pos, state);
                if (be != null) data.blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    public class_2586 method_8321(class_2338 pos) { return data.blockEntities.get(pos); }

    public long method_8510() { return data.time; }
    /**
     * Fixed for every dimension, while the game takes the bottom and height from each dimension
     * type.
     */
    public int method_31607() { return -64; }
    public int method_31600() { return 320; }

    /** getTopY(heightmap, x, z): one above the highest non-air block. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // The heightmap type is ignored: any non-air state counts, fluids included.
        for (int y = method_31600() - 1; y >= method_31607(); y--)
            if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
        return method_31607();
    }

    public boolean method_8649(class_1297 entity) {
        if (!data.entities.contains(entity)) data.entities.add(entity);
        return true;
    }

    /** getOtherEntities: live entities whose box meets the given one, but the excepted one. */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : data.entities)
            if (e != except && !e.method_31481() && e.method_5829().method_994(box)) found.add(e);
        return found;
    }

    public class_8109 method_48963() { return DAMAGE_SOURCES; }

    /** addParticle */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        // Only counts the particle; nothing is shown or sent to clients.
        countParticle(effect, 1);
    }

    protected void countParticle(class_2394 effect, int count) {
        particleCounts.merge(String.valueOf(class_7923.field_41180.method_10221(effect.method_10295())), Math.max(1, count), Integer::sum);
    }

    /** playSound at a block */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only counted, not played.
        soundCounts.merge(sound.method_14833().toString(), 1, Integer::sum);
    }

    /** playSound at a point */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        soundCounts.merge(sound.method_14833().toString(), 1, Integer::sum);
    }

    /** Runs every block entity's ticker for this side of the world. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (Map.Entry<class_2338, class_2586> e : new ArrayList<>(data.blockEntities.entrySet())) {
            class_2680 state = method_8320(e.getKey());
            if (data.blockEntities.get(e.getKey()) != e.getValue() || !(state.method_26204() instanceof class_2343 provider)) continue;
            class_5558 ticker = provider.method_31645(this, state, e.getValue().method_11017());
            if (ticker != null) ticker.method_31703(this, e.getKey(), state, e.getValue());
        }
    }
}

/*
 * Builds stacks of Bravitro.BADGE_ITEM that carry a CustomModelData number, a styled display name
 * and optional styled lore lines. createStack restyles the name and each lore line with the same
 * style chain, changing only the color constant, and writes the lore into the stack's NBT under
 * display/Lore as one serialized string per line.
 */
package bravitro.olegsyp.bravitro.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

import bravitro.olegsyp.bravitro.Bravitro;

public class BravitroBadgeItem extends class_1792 {

    public BravitroBadgeItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * modelData is stored as given, with no range check. A null or empty lore list leaves the
     * stack with no Lore entry at all.
     */
    public static class_1799 createStack(int modelData, class_2561 name, List<class_2561> lore) {
        class_1799 stack = new class_1799(Bravitro.BADGE_ITEM);

        class_2487 nbt = stack.method_7948();
        // CustomModelData sits at the root of the stack's NBT, apart from the display compound
        // that is filled below.
        nbt.method_10569("CustomModelData", modelData);
        stack.method_7977(name.method_27661()
                .method_10862(class_2583.field_24360.method_10978(false)
                        .method_27703(class_5251.method_27718(class_124.field_1065))));

        if (lore != null && !lore.isEmpty()) {
            class_2487 display = nbt.method_10562("display");
            class_2499 loreTag = new class_2499();
            for (class_2561 line : lore) {
                class_2561 styledLine = line.method_27661()
                        .method_10862(class_2583.field_24360.method_10978(false)
                                .method_27703(class_5251.method_27718(class_124.field_1080)));
                // Each line is turned into a string by class_2561.class_2562.method_10867 and
                // wrapped with class_2519.method_23256. The list keeps the given order, and
                // duplicate lines stay in it.
                loreTag.add(class_2519.method_23256(class_2561.class_2562.method_10867(styledLine)));
            }
            display.method_10566("Lore", loreTag);
            // The display compound is put back under "display" after Lore has been added to it, so
            // the Lore list ends up inside it.
            nbt.method_10566("display", display);
        }

        return stack;
    }
}

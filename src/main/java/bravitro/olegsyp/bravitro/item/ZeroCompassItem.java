/*
 * Item class whose only content is the fixed target point, 0 on X and 0 on Z, which
 * ZeroCompassWarningHandler reads.
 */
package bravitro.olegsyp.bravitro.item;

import net.minecraft.class_1792;

public class ZeroCompassItem extends class_1792 {

    public static final int TARGET_X = 0;
    public static final int TARGET_Z = 0;

    public ZeroCompassItem(class_1792.class_1793 settings) {
        super(settings);
    }
}

// Stand-in for Fabric API's FabricItemSettings, written for this project.
package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1792;

public class FabricItemSettings extends class_1792.class_1793 {
    public FabricItemSettings maxCount(int count) {
        method_7889(count);
        return this;
    }
}

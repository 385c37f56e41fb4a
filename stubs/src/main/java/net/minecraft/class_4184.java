// Stand-in for the game's Camera (class_4184): follows the focused entity's eyes and rotation.
package net.minecraft;

public class class_4184 {
    private float yaw, pitch;
    private class_243 pos = class_243.field_1353;

    /** update */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        pos = focusedEntity.method_19538().method_1031(0, 1.62, 0);
        method_19325(focusedEntity.method_5705(tickDelta), focusedEntity.method_36455());
    }

    /** setRotation */
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }
    public class_243 method_19326() { return pos; }
}

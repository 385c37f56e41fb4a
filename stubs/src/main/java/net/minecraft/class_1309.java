// Stand-in for the game's LivingEntity (class_1309): health, damage, gravity and held items.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private float health;
    private final float maxHealth;
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    public int field_6235;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        maxHealth = (float) class_5132.maxHealthOf(type);
        health = maxHealth;
    }

    @Override protected void method_5693() {}
    @Override protected void method_5749(class_2487 nbt) { if (nbt.method_10545("Health")) health = nbt.method_10583("Health"); }
    @Override protected void method_5652(class_2487 nbt) { nbt.method_10548("Health", health); }

    public float method_6032() { return health; }
    public void method_6033(float h) { health = Math.max(0, Math.min(h, maxHealth)); }
    public float method_6063() { return maxHealth; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // There is no armour or hurt cooldown, so every hit lands in full, unlike the game's
        // invulnerability ticks.
        if (method_5655() || method_31481() || health <= 0) return false;
        method_6033(health - amount);
        field_6235 = 10;
        // The entity is removed at once on death, whereas the game plays a 20-tick death animation
        // first.
        if (health <= 0) method_5650(class_5529.field_26998);
        return true;
    }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }

    /** tick: gravity, ground and drag. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        class_243 v = method_18798();
        if (!method_5740()) v = v.method_1031(0, -0.08, 0);
        method_18799(v);
        move(v.field_1352, v.field_1351, v.field_1350);
        double friction = field_5952 ? 0.546 : 0.91;
        v = method_18798();
        method_18800(v.field_1352 * friction, v.field_1351 * 0.98, v.field_1350 * friction);
    }
}

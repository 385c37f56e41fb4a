// Stand-in for the game's EntityRenderer (class_897), written for this project.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_5617.class_5618 context;
    /** shadowRadius */
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) { this.context = context; }

    /** getTexture */
    public abstract class_2960 method_3931(T entity);

    /** render: the base renderer draws nothing of its own. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {}

    public float shadowRadius() { return field_4673; }
}

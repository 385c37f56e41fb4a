// Stand-in for the game's VertexSorter (class_8251): the key that orders translucent quads by their centre.
package net.minecraft;

import org.joml.Vector3f;

@FunctionalInterface
public interface class_8251 {
    /** BY_Z: farthest (most negative z) first. */
    class_8251 field_43360 = center -> -center.z();
    /** BY_DISTANCE: farthest from the origin first. */
    class_8251 field_43361 = center -> -center.lengthSquared();

    /** The sort key of a quad centre; smaller keys are drawn first. */
    float key(Vector3f center);
}

/* Minecraft stand-in: RotationAxis (intermediary class_7833), rotations as JOML quaternions. */
package net.minecraft;

import org.joml.Quaternionf;

/**
 * Offers X and Y rotations only; Minecraft has six axes.
 */
@FunctionalInterface
public interface class_7833 {
    class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}

/* Minecraft stand-in: MatrixStack (intermediary class_4587), a stack of JOML transforms. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /**
     * Only a position matrix is kept here, whereas Minecraft's entries also carry a normal matrix
     * that rotation and scaling update.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    /** push. */
    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    /** pop. */
    public void method_22909() {
        stack.pop();
    }

    /** translate. */
    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    /** scale. */
    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /** multiply(rotation). */
    public void method_22907(Quaternionf q) {
        stack.peek().rotate(q);
    }

    /** multiply(rotation, origin). */
    public void method_49278(Quaternionf q, float ox, float oy, float oz) {
        stack.peek().rotateAround(q, ox, oy, oz);
    }
}

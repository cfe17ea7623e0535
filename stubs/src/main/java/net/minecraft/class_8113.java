/* Minecraft stand-in: DisplayEntity (intermediary class_8113) and its text display. */
package net.minecraft;

/**
 * Text display keeping its text in a plain field, not tracked entity data.
 */
public abstract class class_8113 extends class_1297 {
    protected class_8113(class_638 world) {
        super(world);
    }

    /** TextDisplayEntity. */
    public static class class_8123 extends class_8113 {
        private class_2561 text = class_2561.method_43473();

        public class_8123(class_638 world) {
            super(world);
        }

        /** getText. */
        public class_2561 method_48915() {
            return text;
        }

        /** setText. */
        public void method_48911(class_2561 text) {
            this.text = text;
        }
    }
}

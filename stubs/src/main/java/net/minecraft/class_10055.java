/* Minecraft stand-in: PlayerEntityRenderState (intermediary class_10055), with the biped and living parts folded in. */
package net.minecraft;

public class class_10055 extends class_10017 {
    public int field_53528;
    public class_8685 field_53520;
    public class_2561 field_53525;
    public class_2561 field_53464;
    public class_4050 field_53465 = class_4050.field_18076;
    public boolean field_53333;
    public boolean field_53461;
    public boolean field_53334;
    public boolean field_53410;
    public boolean field_53532;
    public Object field_53526;
    public Object field_53527;
    public class_572.class_573 field_55304 = class_572.class_573.field_3409;
    public class_572.class_573 field_55306 = class_572.class_573.field_3409;
    public class_1306 field_55303 = class_1306.field_6183;
    public class_1306 field_53408 = class_1306.field_6183;
    public boolean field_53414;
    public boolean field_53522;
    public float field_53404;
    public int field_53407;
    public int field_53541;
    /** Head, chest, legs and feet armor. */
    public class_1799 field_55309 = class_1799.field_8037;
    public class_1799 field_53418 = class_1799.field_8037;
    public class_1799 field_53419 = class_1799.field_8037;
    public class_1799 field_53420 = class_1799.field_8037;
    public final class_10444 field_55307 = new class_10444();
    public final class_10444 field_55305 = new class_10444();
    public final class_10444 field_53467 = new class_10444();
    public final class_10444 field_55317 = new class_10444();
    /** Hat, jacket, sleeves and pants layers. */
    public boolean field_53543 = true;
    public boolean field_53544 = true;
    public boolean field_53545 = true;
    public boolean field_53546 = true;
    public boolean field_53530 = true;
    public boolean field_53531 = true;
}

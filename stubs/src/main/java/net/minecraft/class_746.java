/* Minecraft stand-in: ClientPlayerEntity (intermediary class_746), the local player. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Local player keeping only its network handler and message routing.
 */
public class class_746 extends class_742 {
    public final class_634 field_3944;
    private final class_310 client;

    public class_746(class_310 client, class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, profile);
        this.client = client;
        this.field_3944 = networkHandler;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) client.field_1705.method_1758(message, false);
        else client.field_1705.method_1743().method_1812(message);
    }
}

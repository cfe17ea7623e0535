/*
 * Stand-in for Mod Menu's mod list: one "Configure <mod id>" button per mod with a "modmenu"
 * entrypoint, opening that mod's config screen with this screen as its parent.
 */
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ModsScreen extends class_437 {
    private final class_437 parent;

    public ModsScreen(class_437 parent) {
        super(class_2561.method_43470("Mods"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        List<String> ids = FabricLoaderImpl.INSTANCE.modIds("modmenu");
        List<ModMenuApi> apis = FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class);
        for (int i = 0; i < apis.size(); i++) {
            ModMenuApi api = apis.get(i);
            method_37063(class_4185.method_46430(class_2561.method_43470("Configure " + ids.get(i)), b ->
                    class_310.method_1551().method_1507(api.getModConfigScreenFactory().create(this)))
                    .method_46434(field_22789 / 2 - 100, 40 + i * 24, 200, 20).method_46431());
        }
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }
}

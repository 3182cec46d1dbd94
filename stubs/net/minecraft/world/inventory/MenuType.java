// Stand-in for Minecraft's MenuType: a registered kind of menu.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MenuType<T> {
    /** The type registered as minecraft:id, registering it the first time it is named. */
    public static MenuType<?> named(String id) {
        ResourceLocation key = new ResourceLocation("minecraft", id);
        MenuType<?> type = BuiltInRegistries.f_256818_.get(key);
        return type != null ? type : BuiltInRegistries.f_256818_.register(key, new MenuType<>());
    }
}

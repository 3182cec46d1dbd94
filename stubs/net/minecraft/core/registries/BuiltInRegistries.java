// Stand-in for Minecraft's BuiltInRegistries: the menu type and item registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<MenuType<?>> f_256818_ = new Registry<>();
    public static final Registry<Item> f_257033_ = new Registry<>();
}

// Stand-in for Minecraft's ResultContainer: the one crafting result stack (no recipes here, so it stays empty).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}

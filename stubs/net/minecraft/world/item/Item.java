// Stand-in for Minecraft's Item: an item kind with its stack limit.
package net.minecraft.world.item;

public class Item {
    private final int maxStackSize;

    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public int getMaxStackSize() { return maxStackSize; }
}

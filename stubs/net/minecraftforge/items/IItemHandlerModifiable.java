// Stand-in for Forge's IItemHandlerModifiable: only the members this mod calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Answers what did not fit; with simulate set nothing changes. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    void setStackInSlot(int slot, ItemStack stack);
}

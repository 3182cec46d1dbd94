// Stand-in for Curios' stack handler: slots that hold one item each.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class DynamicStackHandler implements IItemHandlerModifiable {
    private final ItemStack[] stacks;

    public DynamicStackHandler(int slots) {
        stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public int getSlots() { return stacks.length; }

    @Override
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !stacks[slot].m_41619_()) return stack;
        ItemStack one = stack.m_41777_();
        one.m_41764_(1);
        if (!simulate) stacks[slot] = one;
        ItemStack rest = stack.m_41777_();
        rest.m_41774_(1);
        return rest;
    }

    /**
     * An out-of-range slot throws ArrayIndexOutOfBoundsException here, where Forge's
     * ItemStackHandler throws its own RuntimeException naming the valid range.
     */
    @Override
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
}

// Stand-in for Minecraft's player Inventory: 36 slots (0-8 hotbar, 9-35 main), armour 36-39 (feet to head), offhand 40.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() { super(41); }

    /** Merges into like stacks, then fills empty slots; shrinks the stack by what fit and answers whether any did. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack held = m_8020_(i);
            int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack) && moved > 0) {
                held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (m_8020_(i).m_41619_()) {
                m_6836_(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41613_() < before;
    }

    /** Adds what fits; the rest stays in the passed stack. */
    public void m_150079_(ItemStack stack) { m_36054_(stack); }
}

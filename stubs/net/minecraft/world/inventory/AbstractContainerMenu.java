// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and the type.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> type;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> type) { this.type = type; }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** The player's 27 main slots, then the 9 hotbar slots. */
    protected void addPlayerSlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, 66 + i / 9 * 18));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { carried = stack; }

    /**
     * Does nothing here, where Minecraft's menu sends changed slots and the carried stack to its
     * listeners.
     */
    public void m_38946_() {}

    public MenuType<?> m_6772_() {
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }
}

// Stand-in for Minecraft's AbstractContainerScreen: slot clicks, drops and drag-splitting over a menu.
package net.minecraft.client.gui.screens.inventory;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected Slot f_97734_;
    private final Set<Slot> f_97715_ = new LinkedHashSet<>();
    private boolean f_97712_;
    private int f_97714_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T m_6262_() { return f_97732_; }

    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {}

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** The game's own screens here have no drawn area, so every click off a slot is outside. */
    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) { return true; }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        return null;
    }

    /** Empty hand: picks up (right: half). Carrying: starts a drag that the release puts down. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Stacks change here on the client alone and shift is ignored; the game sends each click
        // to the menu on the server, where a shift-click quick-moves the stack.
        Slot slot = slotAt(mouseX, mouseY);
        ItemStack carried = f_97732_.m_142621_();
        if (slot == null) {
            if (!carried.m_41619_() && m_7467_(mouseX, mouseY, 0, 0, button)) {
                f_96541_.f_91074_.m_36176_(carried, false);
                f_97732_.m_142503_(ItemStack.f_41583_);
            }
        } else if (carried.m_41619_()) {
            ItemStack held = slot.m_7993_();
            if (held.m_41619_() || !slot.m_8010_(f_96541_.f_91074_)) return true;
            ItemStack taken = held.m_41777_();
            taken.m_41764_(button == 0 ? held.m_41613_() : (held.m_41613_() + 1) / 2);
            held.m_41774_(taken.m_41613_());
            if (held.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            f_97732_.m_142503_(taken);
        } else {
            f_97712_ = true;
            f_97714_ = button == 0 ? 0 : 1;
            f_97715_.clear();
            f_97715_.add(slot);
        }
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        Slot slot = slotAt(mouseX, mouseY);
        ItemStack carried = f_97732_.m_142621_();
        if (f_97712_ && slot != null && slot.m_5857_(carried) && (!slot.m_6657_() || ItemStack.m_150942_(slot.m_7993_(), carried))) f_97715_.add(slot);
        return true;
    }

    /** Ends a drag: one slot takes all (right: one) or swaps; several share evenly (right: one each). */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (!f_97712_) return false;
        f_97712_ = false;
        ItemStack carried = f_97732_.m_142621_();
        if (f_97715_.size() > 1) {
            int each = f_97714_ == 0 ? carried.m_41613_() / f_97715_.size() : 1;
            for (Slot slot : f_97715_) place(slot, carried, each);
        } else {
            Slot slot = f_97715_.iterator().next();
            ItemStack held = slot.m_7993_();
            if (!slot.m_5857_(carried)) {
                // a slot that refuses the carried stack takes nothing
            } else if (held.m_41619_() || ItemStack.m_150942_(held, carried)) place(slot, carried, f_97714_ == 0 ? carried.m_41613_() : 1);
            else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_5852_(carried);
                f_97732_.m_142503_(held);
            }
        }
        f_97715_.clear();
        return true;
    }

    private static void place(Slot slot, ItemStack carried, int count) {
        int held = slot.m_7993_().m_41613_();
        int moved = Math.min(count, slot.m_5866_(carried) - held);
        if (moved <= 0) return;
        ItemStack placed = carried.m_41777_();
        placed.m_41764_(held + moved);
        slot.m_5852_(placed);
        carried.m_41774_(moved);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_7286_(graphics, partialTicks, mouseX, mouseY);
        for (Slot slot : f_97732_.f_38839_) {
            // No hover highlight or carried stack at the pointer is drawn here, unlike the game.
            graphics.m_280637_(slot.f_40220_ - 1, slot.f_40221_ - 1, 18, 18, 0xFF8B8B8B);
            graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            graphics.m_280370_(f_96547_, slot.m_7993_(), slot.f_40220_, slot.f_40221_);
        }
    }
}

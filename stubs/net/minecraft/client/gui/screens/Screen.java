// Stand-in for Minecraft's Screen: only the members this mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    /** Whether shift is held; the launcher sets it. */
    public static boolean shiftDown;
    protected final Component f_96539_;
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component m_96636_() { return f_96539_; }

    public static boolean m_96638_() { return shiftDown; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = new Font();
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}

    public void m_7861_() {}

    public boolean m_7043_() { return true; }

    /** Escape closes the screen. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape closes at once here; the game first asks shouldCloseOnEsc and then calls onClose.
        if (keyCode != 256) return false;
        f_96541_.m_91152_(null);
        return true;
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {}
}

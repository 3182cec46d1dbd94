/*
 * Records what a screen draws. Frame.of moves the mouse with a launcher command, then has the open
 * screen render one frame into a 960 by 540 image. The two overrides log each string and each item
 * count in draw order before drawing them as usual.
 */
package org.lanrilin.invnaut;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** One frame of the open screen, remembering the text and the item counts it drew. */
class Frame extends GuiGraphics {
    final List<String> texts = new ArrayList<>();
    final List<Integer> counts = new ArrayList<>();

    Frame() { super(new BufferedImage(960, 540, BufferedImage.TYPE_INT_ARGB)); }

    static Frame of(int mouseX, int mouseY) {
        Frame frame = new Frame();
        GameTest.run("move " + mouseX + " " + mouseY);
        GameTest.screen().m_88315_(frame, mouseX, mouseY, 0f);
        return frame;
    }

    @Override
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return super.m_280056_(font, text, x, y, color, shadow);
    }

    @Override
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Counts are kept in draw order. A stack drawn last, such as the carried one in the
        // drag-split test, therefore ends the list.
        counts.add(stack.m_41613_());
        super.m_280370_(font, stack, x, y);
    }
}

// Stand-in for Minecraft's GuiGraphics: paints into a BufferedImage (textures show as thin outlines).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiGraphics {
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final Font font = new Font();
    private int tint = 0xFFFFFFFF;

    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
        g.setFont(Font.AWT);
    }

    private Graphics2D in(int argb) {
        g.setTransform(pose.last());
        g.setPaint(new Color(argb, true));
        return g;
    }

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        in(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {
        in(top).setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** Text with no alpha bits is drawn opaque, as the game does. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        // The shadow here is always the fixed grey 0x3F3F3F under the text's alpha, unlike the
        // game, which darkens the text's own colour to a quarter.
        if (shadow) in(color & 0xFF000000 | 0x3F3F3F).drawString(text, x + 1, y + 8);
        in(color).drawString(text, x, y + 7);
        return x + font.m_92895_(text);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    /** A 16x16 square in a colour from the item's id, with the id's first letter. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        String path = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | path.hashCode() & 0xFFFFFF);
        m_280056_(font, path.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF, true);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() <= 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFFFF, true);
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Shows only the item's registry id; the game's item tooltip lists the stack's name and
        // its tooltip lines.
        tooltip(stack, List.of(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()))), x, y);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        tooltip(ItemStack.f_41583_, lines.stream().map(Component::getString).toList(), x, y);
    }

    private void tooltip(ItemStack stack, List<String> lines, int x, int y) {
        RenderTooltipEvent.Color event = new RenderTooltipEvent.Color(stack, 0xF0100010, 0x505000FF);
        MinecraftForge.EVENT_BUS.post(event);
        int width = 0;
        for (String line : lines) width = Math.max(width, font.m_92895_(line));
        pose.m_85836_();
        pose.last().setToIdentity();
        m_280509_(x + 12, y - 12, x + 18 + width, y - 6 + lines.size() * 10, event.getBackgroundStart());
        m_280637_(x + 12, y - 12, width + 6, lines.size() * 10 + 6, event.getBorderStart());
        for (int i = 0; i < lines.size(); i++) m_280056_(font, lines.get(i), x + 15, y - 9 + i * 10, 0xFFFFFFFF, false);
        pose.m_85849_();
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280637_(x, y, width, height, tint);
    }

    public void m_280159_(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) {
        m_280637_(x, y, width, height, tint);
    }

    public void m_280246_(float r, float gr, float b, float a) {
        // Only texture outlines drawn later take this colour here; in the game the shader colour
        // tints all later drawing.
        tint = (int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (gr * 255) << 8 | (int) (b * 255);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        g.setTransform(new AffineTransform());
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Clears every clip at once here; the game pops its scissor stack back to the outer area.
     */
    public void m_280618_() { g.setClip(null); }
}

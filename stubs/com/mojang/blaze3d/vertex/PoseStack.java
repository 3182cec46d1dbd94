// Stand-in for Minecraft's PoseStack: a stack of 2D transforms; Z translation is ignored.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    /** The current transform, which GuiGraphics draws with. */
    public AffineTransform last() { return stack.peek(); }

    public void m_85836_() { stack.push(new AffineTransform(stack.peek())); }

    public void m_85849_() { stack.pop(); }

    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y); }

    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y); }

    /** Keeps only the rotation about Z. */
    public void m_252781_(Quaternionf rotation) { stack.peek().rotate(2 * Math.atan2(rotation.z, rotation.w)); }
}

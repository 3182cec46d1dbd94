// Stand-in for Minecraft's MouseHandler: whether the left button is held.
package net.minecraft.client;

public class MouseHandler {
    public boolean leftDown;

    public boolean m_91560_() { return leftDown; }
}

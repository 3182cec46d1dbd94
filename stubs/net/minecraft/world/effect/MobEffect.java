// Stand-in for Minecraft's MobEffect: a name and a colour.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String name;
    private final int color;

    public MobEffect(String name, int color) { this.name = name; this.color = color; }

    public Component m_19482_() { return Component.m_237113_(name); }

    public int m_19484_() { return color; }
}

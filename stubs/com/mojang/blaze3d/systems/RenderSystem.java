// Stand-in for Minecraft's RenderSystem: only the members this mod calls; here they do nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void enableBlend() {}

    public static void setShaderTexture(int unit, ResourceLocation texture) {}
}

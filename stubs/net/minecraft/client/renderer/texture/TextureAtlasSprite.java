// Stand-in for Minecraft's TextureAtlasSprite: a sprite and its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation m_247685_, ResourceLocation name) {}

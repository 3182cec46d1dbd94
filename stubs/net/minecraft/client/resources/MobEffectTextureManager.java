// Stand-in for Minecraft's MobEffectTextureManager: the sprite of an effect.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    public TextureAtlasSprite m_118732_(MobEffect effect) {
        // Names the sprite by the effect's display text, where Minecraft looks it up by the
        // effect's registry id.
        return new TextureAtlasSprite(new ResourceLocation("minecraft", "textures/atlas/mob_effects.png"), new ResourceLocation("minecraft", effect.m_19482_().getString()));
    }
}

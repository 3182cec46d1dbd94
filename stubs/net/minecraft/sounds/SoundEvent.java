// Stand-in for Minecraft's SoundEvent: its id.
package net.minecraft.sounds;

public record SoundEvent(String id) {}

// Stand-in for Minecraft's SoundManager: prints each UI sound it plays.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) { System.out.println("sound " + sound.sound().id() + " pitch " + sound.pitch()); }
}

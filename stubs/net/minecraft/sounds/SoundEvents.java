// Stand-in for Minecraft's SoundEvents: the two sounds this mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12019_ = new SoundEvent("entity.item.pickup");
    public static final SoundEvent f_12490_ = new SoundEvent("ui.button.click");
}

// Stand-in for Minecraft's LocalPlayer: the client side of the one player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();
    public boolean sprinting;

    public LocalPlayer(Level level, Player shared) { super(level, shared); }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
}

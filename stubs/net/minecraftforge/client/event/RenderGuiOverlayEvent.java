// Stand-in for Forge's RenderGuiOverlayEvent: posted before the HUD is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public static class Pre extends RenderGuiOverlayEvent {}
}

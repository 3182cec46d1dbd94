// Stand-in for Forge's RenderTooltipEvent: the colours of a tooltip about to be drawn.
package net.minecraftforge.client.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderTooltipEvent extends Event {
    public static class Color extends RenderTooltipEvent {
        private int backgroundStart, backgroundEnd, borderStart, borderEnd;

        /**
         * Starts both ends of each gradient at one colour, where Minecraft's event is given
         * separate border start and end colours.
         */
        public Color(ItemStack stack, int background, int border) {
            backgroundStart = backgroundEnd = background;
            borderStart = borderEnd = border;
        }

        public int getBackgroundStart() { return backgroundStart; }

        public int getBorderStart() { return borderStart; }

        public void setBackgroundStart(int color) { backgroundStart = color; }

        public void setBackgroundEnd(int color) { backgroundEnd = color; }

        public void setBorderStart(int color) { borderStart = color; }

        public void setBorderEnd(int color) { borderEnd = color; }
    }
}

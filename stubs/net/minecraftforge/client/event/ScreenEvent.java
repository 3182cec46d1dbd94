// Stand-in for Forge's ScreenEvent: opening a screen, which a listener may swap.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        /**
         * Takes no current screen, unlike Forge, which also keeps the screen being replaced.
         */
        public Opening(Screen screen) {
            super(screen);
            newScreen = screen;
        }

        public void setNewScreen(Screen screen) { newScreen = screen; }

        public Screen getNewScreen() { return newScreen; }
    }
}

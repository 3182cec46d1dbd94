// Stand-in for Minecraft's client: the one instance and the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.function.Function;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    /** The client level, which is also the server level here. */
    public Level f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler();
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final MobEffectTextureManager effectTextures = new MobEffectTextureManager();

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public SoundManager m_91106_() { return soundManager; }

    public LanguageManager m_91102_() { return languageManager; }

    public Window m_91268_() { return window; }

    public MobEffectTextureManager m_91306_() { return effectTextures; }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) { return sprite -> new TextureAtlasSprite(atlas, sprite); }

    /** Opens a screen as the game does (ScreenEvent.Opening may swap it) or, given null, closes the current one. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        // Closing here also puts the player's menu back to the inventory menu. Minecraft's own
        // setScreen leaves that to the player's close-container call, and when given null it may
        // open the title or death screen instead.
        if (screen == null) f_91074_.f_36096_ = f_91074_.inventoryMenu;
        else {
            ScreenEvent.Opening event = new ScreenEvent.Opening(screen);
            MinecraftForge.EVENT_BUS.post(event);
            screen = event.getNewScreen();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.width, window.height);
    }
}

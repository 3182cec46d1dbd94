package org.lanrilin.invnaut;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the mod event bus rather than the game event bus.
 */
@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    /**
     * One shared, static settings object that every screen reads and writes.
     */
    public static UIData cfg = new UIData();

    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {

        private boolean showSettingsPanel = false;
        private boolean showJeiOverlay = false;
        private boolean isEditMode = false;
        private int activeTab = 0;
        private int activeColorElementIndex = 0;
        /**
         * Hue, saturation, value and alpha for the picker, each in 0..1, as the marker maths on
         * the Style tab assumes.
         */
        private float pickerHue = 0.0F, pickerSat = 1.0F, pickerVal = 1.0F, pickerAlpha = 1.0F;

        private static final ResourceLocation SETTINGS_ICON;

        /**
         * Draws the spinning settings icon, a JEI toggle when that mod is loaded, and, while open,
         * the centred three-tab panel. Every offset and size is multiplied by scale.
         */
        private void renderSettingsCog(GuiGraphics g, int mouseX, int mouseY, float scale) {
            boolean isRu = isRu();
            // The full-screen dim is drawn first so the icon and panel land on top of it.
            if (showSettingsPanel) g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);
            int settingsX = (int)(5 * scale), settingsY = (int)(5 * scale), settingsSize = (int)(16 * scale);
            // Half-open hit box. At scale 1.5 the icon covers x 7..30, and 31 is outside.
            boolean isHovered = mouseX >= settingsX && mouseX < settingsX + settingsSize && mouseY >= settingsY && mouseY < settingsY + settingsSize;

            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(settingsX + settingsSize / 2f, settingsY + settingsSize / 2f, 400);
            // One full turn every 4 seconds: at 1000 ms into the cycle the angle is 90 degrees.
            if (isHovered || showSettingsPanel) g.m_280168_().m_252781_(Axis.f_252403_.m_252977_((System.currentTimeMillis() % 4000) / 4000.0F * 360.0F));
            RenderSystem.enableBlend();
            g.m_280246_(1f, 1f, 1f, (isHovered || showSettingsPanel) ? 1f : 0.6f);
            // The -8 offsets centre the 16-pixel icon on the point translated to above.
            g.m_280163_(SETTINGS_ICON, -8, -8, 0, 0, 16, 16, 16, 16);
            // Puts back full values so later drawing is not left at the 0.6 used for the idle
            // icon.
            g.m_280246_(1f, 1f, 1f, 1f);
            g.m_280168_().m_85849_();

            if (ModList.get().isLoaded("jei")) {
                // Sits 4*scale to the right of the icon and shares its top edge and height.
                int jeiBtnW = (int)(28 * scale), jeiBtnX = settingsX + settingsSize + (int)(4 * scale), jeiBtnY = settingsY;
                boolean jeiHovered = mouseX >= jeiBtnX && mouseX < jeiBtnX + jeiBtnW && mouseY >= jeiBtnY && mouseY < jeiBtnY + settingsSize;
                int jeiBg = showJeiOverlay ? (jeiHovered ? 0x6A39FF14 : 0x4A39FF14) : (jeiHovered ? 0x2AFFFFFF : 0x14FFFFFF);
                int jeiBorder = showJeiOverlay ? 0xFF39FF14 : (jeiHovered ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280509_(jeiBtnX, jeiBtnY, jeiBtnX + jeiBtnW, jeiBtnY + settingsSize, jeiBg);
                g.m_280637_(jeiBtnX, jeiBtnY, jeiBtnW, settingsSize, jeiBorder);
                g.m_280168_().m_85836_();
                // Floored so the label stays readable when small. At scale 0.5, 0.425 becomes 0.8.
                float jeiTextScale = Math.max(0.8f, scale * 0.85f);
                // Centres "JEI" using its scaled width, with 8 as the unscaled text height.
                g.m_280168_().m_252880_(jeiBtnX + (jeiBtnW - (this.f_96547_.m_92895_("JEI") * jeiTextScale)) / 2f, jeiBtnY + (settingsSize - (8 * jeiTextScale)) / 2f, 400);
                g.m_280168_().m_85841_(jeiTextScale, jeiTextScale, 1.0f);
                g.m_280056_(this.f_96547_, "JEI", 0, 0, showJeiOverlay ? 0xFF39FF14 : 0xFFFFFFFF, false);
                g.m_280168_().m_85849_();
            }

            if (showSettingsPanel) {
                // The Style and Scale tabs need the wider panel for the picker and the long slider
                // labels.
                int panelW = ((activeTab == 1) || (activeTab == 2)) ? (int)(280 * scale) : (int)(220 * scale);
                int panelH = (int)(265 * scale);
                // Centred on the same extents used for the full-screen dim.
                int px = (this.f_96543_ - panelW) / 2, py = (this.f_96544_ - panelH) / 2;

                // The 600 depth keeps the panel above the 400 used for the icon and the JEI label.
                g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0, 0, 600);
                g.m_280509_(px, py, px + panelW, py + panelH, 0xF00A0A0E);
                g.m_280637_(px, py, panelW, panelH, 0xFF2A2A2E);

                String title = isRu ? "НАСТРОЙКИ" : "CUSTOMIZATION";
                g.m_280056_(this.f_96547_, title, px + (panelW - this.f_96547_.m_92895_(title)) / 2, py + (int)(8 * scale), getGlowColor1(), false);

                // Three tabs with four 10*scale gaps. At panelW 220, tabW is 60 and the tabs start
                // at px+10, px+80 and px+150.
                int tabW = (panelW - (int)(40 * scale)) / 3, tabH = (int)(18 * scale);
                int tab1X = px + (int)(10 * scale), tab2X = tab1X + tabW + (int)(10 * scale), tab3X = tab2X + tabW + (int)(10 * scale);
                int tabY = py + (int)(32 * scale);

                g.m_280509_(tab1X, tabY, tab1X + tabW, tabY + tabH, activeTab == 0 ? 0x2AFFFFFF : 0x14FFFFFF);
                g.m_280637_(tab1X, tabY, tabW, tabH, activeTab == 0 ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280056_(this.f_96547_, isRu ? "Главное" : "General", tab1X + (tabW - this.f_96547_.m_92895_(isRu ? "Главное" : "General")) / 2, tabY + (tabH - 8) / 2, 0xFFFFFFFF, false);

                g.m_280509_(tab2X, tabY, tab2X + tabW, tabY + tabH, activeTab == 1 ? 0x2AFFFFFF : 0x14FFFFFF);
                g.m_280637_(tab2X, tabY, tabW, tabH, activeTab == 1 ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280056_(this.f_96547_, isRu ? "Стиль" : "Style", tab2X + (tabW - this.f_96547_.m_92895_(isRu ? "Стиль" : "Style")) / 2, tabY + (tabH - 8) / 2, 0xFFFFFFFF, false);

                g.m_280509_(tab3X, tabY, tab3X + tabW, tabY + tabH, activeTab == 2 ? 0x2AFFFFFF : 0x14FFFFFF);
                g.m_280637_(tab3X, tabY, tabW, tabH, activeTab == 2 ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280056_(this.f_96547_, isRu ? "Масштаб" : "Scale", tab3X + (tabW - this.f_96547_.m_92895_(isRu ? "Масштаб" : "Scale")) / 2, tabY + (tabH - 8) / 2, 0xFFFFFFFF, false);

                if (activeTab == 0) {
                    int btnW = panelW - (int)(20 * scale), btnH = (int)(22 * scale), bx = px + (int)(10 * scale);
                    int btnStartY = py + (int)(25 * scale);
                    // Rows start 35*scale below btnStartY and are 25*scale apart. Positions here
                    // must match the click handling.
                    renderMenuButton(g, bx, btnStartY + (int)(35 * scale), btnW, btnH, isRu ? "Цвет. схема: " + getColorSchemeName(cfg.colorScheme, true) : "Color Theme: " + getColorSchemeName(cfg.colorScheme, false), mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(60 * scale), btnW, btnH, isRu ? "Непрозрачность: " + (int)(cfg.bgAlpha * 100) + "%" : "Alpha Opacity: " + (int)(cfg.bgAlpha * 100) + "%", mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(85 * scale), btnW, btnH, isRu ? "Скорость анимаций: " + cfg.animSpeed + "x" : "Anim Speed: " + cfg.animSpeed + "x", mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(110 * scale), btnW, btnH, isRu ? "Эффекты частиц: " + (cfg.enableParticles ? "ВКЛ" : "ВЫКЛ") : "Particles effect: " + (cfg.enableParticles ? "ON" : "OFF"), mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(135 * scale), btnW, btnH, isRu ? "Ходьба в инв.: " + (cfg.enableWalk ? "ВКЛ" : "ВЫКЛ") : "Walk in Inv: " + (cfg.enableWalk ? "ON" : "OFF"), mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(160 * scale), btnW, btnH, isRu ? "Переместить элементы" : "Reposition Panels", mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(185 * scale), btnW, btnH, isRu ? "Режим редактирования: " + (isEditMode ? "ВКЛ" : "ВЫКЛ") : "Edit Drag Mode: " + (isEditMode ? "ON" : "OFF"), mouseX, mouseY);

                    // Only scheme 5 shows the palette. Any other scheme shows the hint to turn on
                    // custom hex.
                    if (cfg.colorScheme == 5) {
                        int colorsPaletteY = btnStartY + (int)(210 * scale);
                        // Integer division, so up to five pixels stay empty at the right of the
                        // grid.
                        int cellW = btnW / 6, cellH = (int)(11 * scale);
                        // Must hold exactly 24 entries, for 4 rows of 6 read as row*6+col.
                        String[] palette = {"FF1493","FF00FF","8B008B","4B0082","0000FF","00008B","00BFFF","00FFFF","00FA9A","00FF00","32CD32","228B22","FFFF00","FFD700","FFA500","FF4500","FF0000","8B0000","FFFFFF","D3D3D3","808080","2F4F4F","000000","555555"};
                        for (int row = 0; row < 4; row++)
                            for (int col = 0; col < 6; col++) {
                                int cx = bx + col * cellW, cy = colorsPaletteY + row * cellH;
                                int colorVal = parseHexColor(palette[row * 6 + col], 0xFFFFFFFF);
                                // Forced fully opaque whatever the parse returns.
                                g.m_280509_(cx, cy, cx + cellW, cy + cellH, colorVal | 0xFF000000);
                                // The cell matching customHex1, ignoring case, gets the white
                                // outline.
                                if (cfg.customHex1.equalsIgnoreCase(palette[row * 6 + col]))
                                    g.m_280637_(cx, cy, cellW, cellH, 0xFFFFFFFF);
                                else g.m_280637_(cx, cy, cellW, cellH, 0x55000000);
                            }
                    } else {
                        g.m_280509_(bx, btnStartY + (int)(210 * scale), bx + btnW, btnStartY + (int)(210 * scale) + btnH, 0x14FFFFFF);
                        g.m_280056_(this.f_96547_, isRu ? "Включите 'СВОЙ HEX' выше" : "Enable 'CUSTOM HEX' above", bx + (btnW - this.f_96547_.m_92895_(isRu ? "Включите 'СВОЙ HEX' выше" : "Enable 'CUSTOM HEX' above")) / 2, btnStartY + (int)(210 * scale) + (btnH - 8) / 2, 0x55AAAAAA, false);
                    }
                    renderMenuButton(g, bx, btnStartY + (int)(243 * scale), btnW, btnH, isRu ? "СБРОСИТЬ НАСТРОЙКИ" : "RESET TO DEFAULTS", mouseX, mouseY);
                } else if (activeTab == 1) {
                    int listX = px + (int)(10 * scale), listY = py + (int)(55 * scale);
                    int listW = (int)(110 * scale), listH = (int)(14 * scale);
                    // Seven style elements, indices 0..6, the range activeColorElementIndex is
                    // compared against.
                    for (int i = 0; i < 7; i++) {
                        int iy = listY + i * (listH + (int)(2 * scale));
                        boolean isSel = activeColorElementIndex == i;
                        g.m_280509_(listX, iy, listX + listW, iy + listH, isSel ? 0x2AFFFFFF : 0x14FFFFFF);
                        g.m_280637_(listX, iy, listW, listH, isSel ? getGlowColor1() : 0xFF2A2A2E);
                        // 6*scale is the height of text drawn at 0.75*scale (8 * 0.75), used for
                        // vertical centring.
                        g.m_280168_().m_85836_(); g.m_280168_().m_252880_(listX + (int)(4 * scale), iy + (listH - 6 * scale) / 2f, 0);
                        g.m_280168_().m_85841_(0.75f * scale, 0.75f * scale, 1.0f);
                        g.m_280056_(this.f_96547_, getElementName(i, isRu), 0, 0, isSel ? 0xFFFFFFFF : 0xFFAAAAAA, false);
                        g.m_280168_().m_85849_();
                        int indicatorSize = (int)(8 * scale), indicatorX = listX + listW - indicatorSize - (int)(4 * scale), indicatorY = iy + (listH - indicatorSize) / 2;
                        g.m_280509_(indicatorX, indicatorY, indicatorX + indicatorSize, indicatorY + indicatorSize, getColorOfElement(i));
                        g.m_280637_(indicatorX, indicatorY, indicatorSize, indicatorSize, 0xFFFFFFFF);
                    }
                    int pickerX = px + (int)(155 * scale), pickerY = py + (int)(55 * scale), size = (int)(60 * scale);
                    // One 1-pixel fill per cell, so size*size draws: 3600 at scale 1. Value falls
                    // from top to bottom, and saturation rises from left to right.
                    for (int sy = 0; sy < size; sy++) {
                        float val = 1.0F - (float)sy / size;
                        for (int sx = 0; sx < size; sx++) {
                            float sat = (float)sx / size;
                            int rgb = hsvToRgb(pickerHue, sat, val);
                            g.m_280509_(pickerX + sx, pickerY + sy, pickerX + sx + 1, pickerY + sy + 1, rgb | 0xFF000000);
                        }
                    }
                    g.m_280637_(pickerX, pickerY, size, size, 0xFFFFFFFF);
                    // Uses the same mapping as the square. Saturation 1 and value 1 put the marker
                    // at the top-right corner.
                    int ptX = pickerX + (int)(pickerSat * size), ptY = pickerY + (int)((1.0F - pickerVal) * size);
                    g.m_280637_(ptX - 2, ptY - 2, 4, 4, 0xFFFFFFFF);

                    int hueX = pickerX + size + (int)(10 * scale);
                    // Hue runs from 0 at the top towards 1 at the bottom.
                    for (int hy = 0; hy < size; hy++) {
                        int rgb = hsvToRgb((float)hy / size, 1.0f, 1.0f);
                        g.m_280509_(hueX, pickerY + hy, hueX + (int)(8 * scale), pickerY + hy + 1, rgb | 0xFF000000);
                    }
                    g.m_280637_(hueX, pickerY, (int)(8 * scale), size, 0xFFFFFFFF);
                    int hMarkY = pickerY + (int)(pickerHue * size);
                    g.m_280509_(hueX - 1, hMarkY - 1, hueX + (int)(9 * scale), hMarkY + 1, 0xFFFFFFFF);

                    int alphaX = hueX + (int)(18 * scale), baseColor = hsvToRgb(pickerHue, pickerSat, pickerVal);
                    for (int ay = 0; ay < size; ay++) {
                        // Opacity rises downwards. At ay 30 of 60 it is 127.
                        float alphaPct = (float)ay / size;
                        int opacity = (int)(alphaPct * 255.0F);
                        g.m_280509_(alphaX, pickerY + ay, alphaX + (int)(8 * scale), pickerY + ay + 1, (opacity << 24) | baseColor);
                    }
                    g.m_280637_(alphaX, pickerY, (int)(8 * scale), size, 0xFFFFFFFF);
                    int aMarkY = pickerY + (int)(pickerAlpha * size);
                    g.m_280509_(alphaX - 1, aMarkY - 1, alphaX + (int)(9 * scale), aMarkY + 1, 0xFFFFFFFF);

                    int slidersX = px + (int)(10 * scale), slidersW = (int)(115 * scale);
                    int sizeY = py + (int)(225 * scale), padY = py + (int)(248 * scale);
                    g.m_280056_(this.f_96547_, isRu ? "Размер ячейки: " + cfg.slotSize : "Slot Size: " + cfg.slotSize, slidersX, sizeY - (int)(10 * scale), 0xFFAAAAAA, false);
                    g.m_280509_(slidersX, sizeY, slidersX + slidersW, sizeY + (int)(4 * scale), 0xFF2A2A2E);
                    // Maps slot size 16..48 onto the track, so the default 32 sits in the middle.
                    int sHandleX = slidersX + (int)(((cfg.slotSize - 16) / 32.0F) * slidersW);
                    g.m_280509_(sHandleX - (int)(3 * scale), sizeY - (int)(2 * scale), sHandleX + (int)(3 * scale), sizeY + (int)(6 * scale), getGlowColor1());
                    g.m_280056_(this.f_96547_, isRu ? "Интервал слотов: " + cfg.slotPadding : "Slot Padding: " + cfg.slotPadding, slidersX, padY - (int)(10 * scale), 0xFFAAAAAA, false);
                    g.m_280509_(slidersX, padY, slidersX + slidersW, padY + (int)(4 * scale), 0xFF2A2A2E);
                    // Padding 0..12 maps onto the track, so the default 4 sits a third of the way
                    // along.
                    int pHandleX = slidersX + (int)((cfg.slotPadding / 12.0F) * slidersW);
                    g.m_280509_(pHandleX - (int)(3 * scale), padY - (int)(2 * scale), pHandleX + (int)(3 * scale), padY + (int)(6 * scale), getGlowColor1());

                    int rstW = (int)(120 * scale), rstH = (int)(22 * scale), rstX = px + panelW - rstW - (int)(15 * scale), rstY = py + panelH - rstH - (int)(15 * scale);
                    renderMenuButton(g, rstX, rstY, rstW, rstH, isRu ? "Сбросить стиль" : "Reset Style", mouseX, mouseY);
                    // Restores the default style while the left button is held over the reset button
                    if (mouseX >= rstX && mouseX < rstX + rstW && mouseY >= rstY && mouseY < rstY + rstH && this.f_96541_.f_91067_.m_91560_()) {
                        // Runs on every frame while the button is held over the reset button, so
                        // the config is saved repeatedly until it is released.
                        cfg.useCustomStyle = false; cfg.panelBgColor = 0xF00A0A0E; cfg.headerBgColor = 0xF50E0E12;
                        cfg.outlineColor = 0xFF222226; cfg.glowColor1 = 0xFFFF5500; cfg.glowColor2 = 0xFFFF0055;
                        cfg.slotBgColor = 0x14FFFFFF; cfg.slotOutlineColor = 0xFF2A2A2E; cfg.slotSize = 32; cfg.slotPadding = 4;
                        saveConfig(); selectColorElement(0);
                    }
                } else if (activeTab == 2) {
                    int slidersX = px + (int)(10 * scale), slidersW = panelW - (int)(20 * scale);
                    int startY = py + (int)(52 * scale), stepY = (int)(24 * scale);
                    // Panel scales share the 0.5..1.5 range.
                    renderScaleSlider(g, slidersX, startY, slidersW, isRu ? "Общий масштаб: " : "Global Scale: ", cfg.globalScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 1, slidersW, isRu ? "Левая панель: " : "Left Panel: ", cfg.leftScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 2, slidersW, isRu ? "Правая панель: " : "Right Panel: ", cfg.rightScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 3, slidersW, isRu ? "Панель хотбара: " : "Hotbar Panel: ", cfg.hotbarScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 4, slidersW, isRu ? "Сетка крафта: " : "Crafting Box: ", cfg.craftScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 5, slidersW, isRu ? "Верстак: " : "Crafting Table: ", cfg.craftTableScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 6, slidersW, isRu ? "Панель эффектов: " : "Potions Effects: ", cfg.effectsScale, 0.5f, 1.5f, scale);
                    // modelScale is divided by 180 so it fits the same slider. The bounds match
                    // model values 50 and 350.
                    renderScaleSlider(g, slidersX, startY + stepY * 7, slidersW, isRu ? "Масштаб игрока: " : "Model Scale: ", cfg.modelScale / 180.0f, 0.2777778f, 1.9444444f, scale);
                }
                // Balances the call made when the panel began. The calls nested inside the tabs
                // are balanced within their own blocks.
                g.m_280168_().m_85849_();
            }
        }
    }
}

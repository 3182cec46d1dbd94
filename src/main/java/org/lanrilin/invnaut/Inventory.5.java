package org.lanrilin.invnaut;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {
    /**
     * Both sides must report protocol "1", or the connection is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("invnaut", "inventory_channel"),
            () -> "1",
            "1"::equals,
            "1"::equals
    );

    /**
     * Both rules default to on and gate the nearby-items panel and the curios row on this client.
     */
    public static boolean clientNearbyRule = true;
    public static boolean clientCuriosRule = true;

    // --------------------------------------------------
    //         РАБОТА С ДАННЫМИ И НАСТРОЙКАМИ UI
    // --------------------------------------------------

    public static UIData cfg = new UIData();

    // --------------------------------------------------
    //         УТИЛИТЫ И ИНТЕГРАЦИЯ CURIOS
    // --------------------------------------------------

    public static class CurioSlotWrapper {
        public final Object stacksHandler;
        public final IItemHandlerModifiable itemHandler;
        public final String identifier;
        public ResourceLocation customRegistryIcon = null;

        public CurioSlotWrapper(Object stacksHandler, IItemHandlerModifiable itemHandler) {
            this.stacksHandler = stacksHandler;
            this.itemHandler = itemHandler;

            // "body" is kept whenever the reflective lookup fails. Any Throwable is swallowed, so
            // construction never throws.
            String id = "body";
            try {
                id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler);
            } catch (Throwable ignored) {}
            this.identifier = id;

            try {
                Object settings = stacksHandler.getClass().getMethod("getSettings").invoke(stacksHandler);
                if (settings != null) {
                    Object iconLoc = settings.getClass().getMethod("getIcon").invoke(settings);
                    // The icon is set only when getIcon returns a ResourceLocation; otherwise it
                    // stays null.
                    if (iconLoc instanceof ResourceLocation rl) {
                        this.customRegistryIcon = rl;
                    }
                }
            } catch (Throwable ignored) {}
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {
        private final List<ItemEntity> localGroundItems = new ArrayList<>();
        private ItemEntity hoveredGroundItem = null;
        private boolean showSettingsPanel = false;
        private boolean showJeiOverlay = false;
        private boolean isEditMode = false;
        private String draggingArea = null;

        private double containerScrollOffset = 0.0;
        private double containerScrollTarget = 0.0;
        private double containerMaxScroll = 0.0;

        private boolean draggingScrollbar = false;
        private int scrollbarThumbY = 0, scrollbarThumbH = 0;
        private int scrollbarX = 0, scrollbarY = 0, scrollbarH = 0;

        // ТАБЫ ПАНЕЛИ
        private int activeTab = 0; // 0 = Main, 1 = Colors, 2 = Scaling
        private int activeColorElementIndex = 0;
        private float pickerHue = 0.0f;
        private float pickerSat = 1.0f;
        private float pickerVal = 1.0f;
        private float pickerAlpha = 1.0f;
        private boolean draggingPicker = false;
        private boolean draggingHueSlider = false;
        private boolean draggingAlphaSlider = false;
        private boolean draggingSlotSize = false;
        private boolean draggingSlotPadding = false;

        private boolean draggingGlobalScale = false;
        private boolean draggingLeftScale = false;
        private boolean draggingRightScale = false;
        private boolean draggingHotbarScale = false;
        private boolean draggingCraftScale = false;
        private boolean draggingEffectsScale = false;
        private boolean draggingCraftTableScale = false;
        private boolean draggingModelScale = false;




        /**
         * Handles one click; returning true consumes it. The checks run in priority order: gear
         * button, JEI toggle, settings panel, edit-mode drag, quick equip, armor row, curios,
         * ground pickup, sort button, and the left panel scrollbar. Anything unmatched goes to the
         * parent screen.
         */
        @Override
        public boolean m_6375_(double mX, double mY, int button) {
            // When this check passes, all custom click handling is skipped.
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) return super.m_6375_(mX, mY, button);

            float scale = getScaleFactor();
            isRu();

            // The gear button is a 16*scale square at (5,5)*scale. At scale 2 it covers x and y
            // from 10 to 41.
            int gX = (int)(5 * scale), gY = (int)(5 * scale), gS = (int)(16 * scale);
            if (mX >= gX && mX < gX + gS && mY >= gY && mY < gY + gS) {
                showSettingsPanel = true;
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }

            // The JEI toggle exists only when JEI is loaded. It sits 4*scale to the right of the
            // gear and is 28*scale wide.
            if (ModList.get().isLoaded("jei")) {
                int scgX = (int)(28 * scale);
                int sgX = gX + gS + (int)(4 * scale);
                int sgY = gY;
                if (mX >= sgX && mX < sgX + scgX && mY >= sgY && mY < sgY + gS) {
                    showJeiOverlay = !showJeiOverlay;
                    setJeiOverlayVisible(showJeiOverlay);
                    this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                    return true;
                }
            }

            if (showSettingsPanel) {
                // Tabs 1 and 2 use a wider panel. The panel is always centred on the screen.
                int panelW = (activeTab == 1 || activeTab == 2) ? (int)(280 * scale) : (int)(220 * scale);
                int panelH = (int)(265 * scale);
                int fullPX = (this.f_96543_ - panelW) / 2, fullPY = (this.f_96544_ - panelH) / 2;
                int pX = fullPX, pY = fullPY;
                int relMouseY = (int)(mY - pY);

                // ТАБЫ ПАНЕЛИ
                int tabW = (panelW - (int)(40 * scale)) / 3, tabH = (int)(18 * scale);
                int tab1X = pX + (int)(10 * scale), tab2X = tab1X + tabW + (int)(10 * scale), tab3X = tab2X + tabW + (int)(10 * scale), tabY = pY + (int)(32 * scale);
                if (mY >= tabY && mY < tabY + tabH) {
                    if (mX >= tab1X && mX < tab1X + tabW) {
                        activeTab = 0; this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f)); return true;
                    } else if (mX >= tab2X && mX < tab2X + tabW) {
                        activeTab = 1;
                        // Reloads the picker state for the selected element so the canvas matches
                        // it when the tab opens.
                        selectColorElement(activeColorElementIndex);
                        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f));
                        return true;
                    } else if (mX >= tab3X && mX < tab3X + tabW) {
                        activeTab = 2;
                        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f));
                        return true;
                    }
                }

                if (activeTab == 0) {
                    // ВКЛАДКА 0: ОСНОВНЫЕ НАСТРОЙКИ
                    int btnW = panelW - (int)(20 * scale), btnH = (int)(22 * scale), btnX = pX + (int)(10 * scale);
                    // Rows start at 35*scale below this offset and repeat every 25*scale, each
                    // btnH tall.
                    int contentYOffset = relMouseY - (int)(25 * scale);
                    if (mX >= btnX && mX < btnX + btnW && contentYOffset > 30) {
                        if (contentYOffset >= 35 * scale && contentYOffset < 35 * scale + btnH) {
                            // The scheme cycles through 0..5, and choosing one turns off the
                            // custom style. Scheme 5 is the one that enables the swatch grid
                            // below.
                            cfg.colorScheme = (cfg.colorScheme + 1) % 6; cfg.useCustomStyle = false;
                        } else if (contentYOffset >= 60 * scale && contentYOffset < 60 * scale + btnH) {
                            // Cycles 0.25, 0.5, 0.75, 1.0 and then back to 0.25.
                            cfg.bgAlpha = (cfg.bgAlpha >= 1.0f) ? 0.25f : cfg.bgAlpha + 0.25f;
                        } else if (contentYOffset >= 85 * scale && contentYOffset < 85 * scale + btnH) {
                            // Cycles 0, 0.5, 1.0, 1.5 and then back to 0.
                            cfg.animSpeed = (cfg.animSpeed >= 1.5f) ? 0.0f : cfg.animSpeed + 0.5f;
                        } else if (contentYOffset >= 110 * scale && contentYOffset < 110 * scale + btnH) {
                            cfg.enableParticles = !cfg.enableParticles;
                        } else if (contentYOffset >= 135 * scale && contentYOffset < 135 * scale + btnH) {
                            cfg.enableWalk = !cfg.enableWalk;
                        } else if (contentYOffset >= 160 * scale && contentYOffset < 160 * scale + btnH) {
                            isEditMode = !isEditMode;
                        } else if (contentYOffset >= 185 * scale && contentYOffset < 185 * scale + btnH) {
                            // Toggles edit mode like the row above, but also closes the panel when
                            // edit mode turns on, so the areas can be dragged.
                            isEditMode = !isEditMode;
                            if (isEditMode) showSettingsPanel = false;
                        } else if (contentYOffset >= 210 * scale && contentYOffset < 210 * scale + 52 * scale && cfg.colorScheme == 5) {
                            // Интерактивная сетка цветов на кнопке
                            int relMX = (int)(mX - btnX);
                            int relMY = (int)(contentYOffset - 210 * scale);

                            int swatchCols = 6;
                            int swatchW = btnW / swatchCols;
                            int swatchH = (int)(11 * scale); // 4 ряда

                            int swatchX = relMX / swatchW;
                            int swatchY = relMY / swatchH;

                            if (swatchX >= 0 && swatchX < 6 && swatchY >= 0 && swatchY < 4) {
                                // Массив цветов сетки
                                String[] colors = {
                                        "FF1493", "FF00FF", "8B008B", "4B0082", "0000FF", "00008B", // 1 ряд
                                        "00BFFF", "00FFFF", "00FA9A", "00FF00", "32CD32", "228B22", // 2 ряд
                                        "FFFF00", "FFD700", "FFA500", "FF4500", "FF0000", "8B0000", // 3 ряд
                                        "FFFFFF", "D3D3D3", "808080", "2F4F4F", "000000", "555555"  // 4 ряд
                                };
                                // Row-major index into the 24 colors. For example, row 2, column 3
                                // gives 2*6+3=15.
                                int index = swatchY * swatchCols + swatchX;
                                if (index >= 0 && index < colors.length) {
                                    cfg.customHex1 = colors[index];
                                    updateCustomHexColorGradient();
                                    saveConfig();
                                }
                            }
                        } else if (contentYOffset >= 243 * scale && contentYOffset < 243 * scale + btnH) {
                            cfg = new UIData(); saveConfig(); isEditMode = false; showSettingsPanel = false; this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.8f)); return true;
                        }
                        // Every click in the button column below the header is consumed and saves
                        // the config, even when no row matched. The reset row returns earlier, so
                        // it plays its own lower-pitch sound instead of this one.
                        saveConfig(); this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f)); return true;
                    }
                } else if (activeTab == 1) {
                    // ВКЛАДКА 1: ЦВЕТОВОЙ ПИКЕР
                    int listX = pX + (int)(10 * scale), listY = pY + (int)(55 * scale), listW = (int)(110 * scale), listItemH = (int)(14 * scale);
                    // Seven colour elements, each row 14*scale tall with a 2*scale gap. Picking
                    // one switches the config to the custom style.
                    for (int i = 0; i < 7; i++) {
                        int itemY = listY + i * (listItemH + (int)(2 * scale));
                        if (mX >= listX && mX < listX + listW && mY >= itemY && mY < itemY + listItemH) {
                            cfg.useCustomStyle = true;
                            selectColorElement(i);
                            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f));
                            return true;
                        }
                    }

                    // КАНВАС ПИКЕРА, ПОЛЗУНКИ
                    int cX = pX + (int)(155 * scale), cY = pY + (int)(55 * scale), cS = (int)(60 * scale);
                    int sJX = cX + cS + (int)(10 * scale), sAX = sJX + (int)(18 * scale);

                    if (mX >= cX && mX < cX + cS && mY >= cY && mY < cY + cS) {
                        draggingPicker = true;
                        // Saturation grows left to right. Value is inverted, so the top edge is 1
                        // and the bottom edge is 0. Both are clamped to 0..1.
                        float s = (float)(mX - cX) / cS;
                        float v = 1.0f - (float)(mY - cY) / cS;
                        pickerSat = Math.max(0.0f, Math.min(1.0f, s));
                        pickerVal = Math.max(0.0f, Math.min(1.0f, v));

                        // Alpha is scaled to 0..255, shifted into the top byte, and OR-ed with the
                        // colour from hsvToRgb. For example, alpha 0.5 gives 127, which is
                        // 0x7F000000.
                        int c = (int)(pickerAlpha * 255) << 24 | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, c);
                        return true;
                    } else if (mX >= sJX && mX < sJX + (int)(10 * scale) && mY >= cY && mY < cY + cS) {
                        draggingHueSlider = true;
                        // Hue runs from 0 at the top to 1 at the bottom.
                        float h = (float)(mY - cY) / cS;
                        pickerHue = Math.max(0.0f, Math.min(1.0f, h));
                        int c = (int)(pickerAlpha * 255) << 24 | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, c);
                        return true;
                    } else if (mX >= sAX && mX < sAX + (int)(10 * scale) && mY >= cY && mY < cY + cS) {
                        draggingAlphaSlider = true;
                        // Alpha is not inverted: the top is 0 and the bottom is 1.
                        float a = (float)(mY - cY) / cS;
                        pickerAlpha = Math.max(0.0f, Math.min(1.0f, a));
                        int c = (int)(pickerAlpha * 255) << 24 | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, c);
                        return true;
                    }

                    // ПОЛЗУНКИ СЛОТОВ
                    int slotSizeX = pX + (int)(10 * scale), slotW = (int)(115 * scale);
                    int slotSizeY = pY + (int)(225 * scale), paddingY = pY + (int)(248 * scale);

                    if (mX >= slotSizeX && mX < slotSizeX + slotW && mY >= slotSizeY - (int)(4 * scale) && mY < slotSizeY + (int)(8 * scale)) {
                        draggingSlotSize = true;
                        // Maps the slider width linearly onto slot sizes 16..48; halfway gives
                        // 16+16=32. The clamp keeps the value in range at the edges.
                        cfg.slotSize = 16 + (int)(((float)(mX - slotSizeX) / slotW) * 32);
                        cfg.slotSize = Math.max(16, Math.min(48, cfg.slotSize));
                        saveConfig();
                        return true;
                    } else if (mX >= slotSizeX && mX < slotSizeX + slotW && mY >= paddingY - (int)(4 * scale) && mY < paddingY + (int)(8 * scale)) {
                        draggingSlotPadding = true;
                        // Maps the slider width onto padding 0..12.
                        cfg.slotPadding = (int)(((float)(mX - slotSizeX) / slotW) * 12);
                        cfg.slotPadding = Math.max(0, Math.min(12, cfg.slotPadding));
                        saveConfig();
                        return true;
                    }

                } else if (activeTab == 2) {
                    // ВКЛАДКА 2: МАСШТАБИРОВАНИЕ
                    int sX = pX + (int)(10 * scale), sW = panelW - (int)(20 * scale);
                    int startSY = pY + (int)(52 * scale), stepSY = (int)(24 * scale);

                    // This tab only arms a drag flag for the row hit, and the click itself changes
                    // no value. Rows are stepSY apart, starting at startSY, with a hit band from
                    // 4*scale above to 8*scale below each row. Note the order: craft, craft table,
                    // effects, model.
                    if (mX >= sX && mX < sX + sW) {
                        if (mY >= startSY - (int)(4 * scale) && mY < startSY + (int)(8 * scale)) {
                            draggingGlobalScale = true; return true;
                        } else if (mY >= startSY + stepSY - (int)(4 * scale) && mY < startSY + stepSY + (int)(8 * scale)) {
                            draggingLeftScale = true; return true;
                        } else if (mY >= startSY + stepSY * 2 - (int)(4 * scale) && mY < startSY + stepSY * 2 + (int)(8 * scale)) {
                            draggingRightScale = true; return true;
                        } else if (mY >= startSY + stepSY * 3 - (int)(4 * scale) && mY < startSY + stepSY * 3 + (int)(8 * scale)) {
                            draggingHotbarScale = true; return true;
                        } else if (mY >= startSY + stepSY * 4 - (int)(4 * scale) && mY < startSY + stepSY * 4 + (int)(8 * scale)) {
                            draggingCraftScale = true; return true;
                        } else if (mY >= startSY + stepSY * 5 - (int)(4 * scale) && mY < startSY + stepSY * 5 + (int)(8 * scale)) {
                            draggingCraftTableScale = true; return true;
                        } else if (mY >= startSY + stepSY * 6 - (int)(4 * scale) && mY < startSY + stepSY * 6 + (int)(8 * scale)) {
                            draggingEffectsScale = true; return true;
                        } else if (mY >= startSY + stepSY * 7 - (int)(4 * scale) && mY < startSY + stepSY * 7 + (int)(8 * scale)) {
                            draggingModelScale = true; return true;
                        }
                    }
                }

                // While the panel is open, every click is consumed, including clicks outside it,
                // so nothing behind the panel reacts.
                return true;
            }

            // БЫСТРАЯ ЭКИПИРОВКА
            int slotS = (int)(cfg.slotSize * scale), slotP = (int)(cfg.slotPadding * scale), step = slotS + slotP;

            // In edit mode, grabbing a movable area takes priority over every item action below.
            if (isEditMode) {
                draggingArea = getHoveredDraggingArea(mX, mY);
                if (draggingArea != null) return true;
            }

            // Quick equip needs the left button and the player's own inventory menu, and the
            // hovered slot must pass both checks.
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && m_96638_() && button == 0 && this.f_97732_ instanceof InventoryMenu) {
                CHANNEL.sendToServer(new QuickEquipPacket(f_97734_.f_40219_));
                return true;
            }

            // The right panel is 5 slots wide plus 4 gaps and 16*scale of padding, all multiplied
            // by rightScale. It is anchored rightX from the right screen edge.
            int rS = (int)(cfg.slotSize * scale * cfg.rightScale), rP = (int)(cfg.slotPadding * scale * cfg.rightScale), rStep = rS + rP;
            int rGridW = 5 * rS + 4 * rP, rPW = rGridW + (int)(16 * scale * cfg.rightScale);
            int rPX = this.f_96543_ - (int)(cfg.rightX * scale) - rPW, rPY = (int)(cfg.rightY * scale);
            int hH = (int)(22 * scale), armorY = rPY + (int)(hH * cfg.rightScale) + (int)(8 * scale * cfg.rightScale);
            int curiosY = armorY + (int)(((cfg.slotSize + 4) * scale) * cfg.rightScale), slY = rPX + (int)(8 * scale * cfg.rightScale);

            // The armor row only reacts in menus other than the player inventory. Positions 0..4
            // map directly to the index sent to the server.
            if (!(this.f_97732_ instanceof InventoryMenu) && button == 0) {
                for (int i = 0; i <= 4; i++) {
                    int curX = slY + i * rStep, curY = armorY;
                    if (mX >= curX && mX < curX + rS && mY >= curY && mY < curY + rS) {
                        CHANNEL.sendToServer(new UnequipArmorPacket(i)); return true;
                    }
                }
            }
            // The curios row needs the Curios mod, a present player and the client curios rule.
            if (ModList.get().isLoaded("curios") && this.f_96541_.f_91074_ != null && clientCuriosRule) {
                List<CurioSlotWrapper> slots = getAllCurioHandlers(this.f_96541_.f_91074_);
                int totalSlots = getTotalCurioSlots(slots);
                int curioX = slY;
                // With more than 10 curio slots, the slots shrink to 65%. Slots wrap 5 per row;
                // for example, index 7 sits in column 2 of row 1.
                float curioSlotScale = (totalSlots > 10) ? 0.65f : 1.0f;
                int currentCurioS = (int)(rS * curioSlotScale), currentCurioStep = (int)(rStep * curioSlotScale);

                for (int i = 0; i < totalSlots; i++) {
                    int cx = curioX + (i % 5) * currentCurioStep, rowOffset = i / 5;
                    int cy = curiosY + rowOffset * currentCurioStep;
                    if (mX >= cx && mX < cx + currentCurioS && mY >= cy && mY < cy + currentCurioS) {
                        CHANNEL.sendToServer(new CurioActionPacket(i)); return true;
                    }
                }
            }
            if (hoveredGroundItem != null && button == 0) {
                CHANNEL.sendToServer(new PickupPacket(hoveredGroundItem.m_19879_()));
                return true;
            }

            int sortBtnW = (int)(38 * scale * cfg.rightScale), sortBtnH = (int)(14 * scale * cfg.rightScale);
            int sortBtnX = rPX + rPW - sortBtnW - (int)(8 * scale * cfg.rightScale);
            // The sort button is vertically centred in the header and right-aligned with 8*scale
            // of padding.
            int sortBtnY = rPY + (int)((hH * cfg.rightScale - sortBtnH) / 2);

            if (mX >= sortBtnX && mX < sortBtnX + sortBtnW && mY >= sortBtnY && mY < sortBtnY + sortBtnH) {
                // The player inventory and other containers use different sort packets.
                if (this.f_97732_ instanceof InventoryMenu) {
                    CHANNEL.sendToServer(new SortPacket());
                } else {
                    CHANNEL.sendToServer(new ContainerSortPacket());
                }
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }

            if (!(this.f_97732_ instanceof InventoryMenu) && button == 0) {
                int currentLeftCols = 5;
                String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
                boolean isCorpseMenu = menuClass.contains("corpse");
                // The crafting screen is detected by the lower-cased simple class name of the
                // menu.
                boolean isCraftingScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");

                // The 36 player inventory and hotbar slots are subtracted. More than 9 remaining
                // slots, or a corpse menu, widens the left grid to 9 columns.
                if (!(this.f_97732_ instanceof InventoryMenu) && (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu)) {
                    currentLeftCols = 9;
                }

                int lS = (int)(cfg.slotSize * scale * cfg.leftScale), lP = (int)(cfg.slotPadding * scale * cfg.leftScale), lStep = lS + lP;
                int lGridW = (currentLeftCols * lS + (currentLeftCols - 1) * lP);
                int lPW = lGridW + (int)(16 * scale * cfg.leftScale);
                int lRows = 0;

                if (!(this.f_97732_ instanceof InventoryMenu)) {
                    int csc = this.f_97732_.f_38839_.size() - 36;
                    if (isCorpseMenu) {
                        // Corpse menus lay out a first row of 5 slots and then rows of 9, with a
                        // 5-row block ending at 41 slots. The +8 rounds up. For example, 20 slots
                        // give 1+((15+8)/9)=3 rows, and 50 slots give 5+((9+8)/9)=6 rows.
                        if (csc <= 5) lRows = 1;
                        else if (csc <= 41) lRows = 1 + ((csc - 5 + 8) / 9);
                        else lRows = 5 + ((csc - 41 + 8) / 9);
                    } else if (csc > 0) lRows = (csc + currentLeftCols - 1) / currentLeftCols;
                } else lRows = (localGroundItems.size() + currentLeftCols - 1) / currentLeftCols;

                int lPH = (int)(hH * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
                // With no rows, the panel shrinks to the header plus 8*scale.
                if (lRows > 0) lPH += lRows * lS + (lRows - 1) * lP;
                else lPH = (int)(hH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);

                int lPX = (int)(cfg.leftX * scale), lPY = (int)(cfg.leftY * scale);

                // The left panel is never shown on crafting screens. In the player inventory it
                // needs the nearby rule and at least one ground item.
                boolean shouldRenderLeft = !isCraftingScreen && (!(this.f_97732_ instanceof InventoryMenu) || (clientNearbyRule && !localGroundItems.isEmpty()));

                if (shouldRenderLeft) {
                    int containerSlots = this.f_97732_.f_38839_.size() - 36;
                    // At least one visible row is always assumed.
                    int maxVisibleRows = Math.max(1, (lPH - (int)(hH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                    int totalRows = (containerSlots + currentLeftCols - 1) / currentLeftCols;

                    if (totalRows > maxVisibleRows) {
                        int sbX = lPX + lPW - (int)(6 * scale * cfg.leftScale);
                        int sbY = lPY + (int)(hH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
                        int sbH = lPH - (int)(hH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale);

                        float scrollPercent = (float)(containerScrollOffset / containerMaxScroll);
                        float thumbFillRatio = (float)maxVisibleRows / totalRows;
                        // The thumb never gets shorter than 20*scale*leftScale, however long the
                        // list is.
                        int thumbH = Math.max((int)(sbH * thumbFillRatio), (int)(20 * scale * cfg.leftScale));
                        int thumbY = sbY + (int)((sbH - thumbH) * scrollPercent);

                        if (mX >= sbX && mX < sbX + (int)(6 * scale * cfg.leftScale) && mY >= thumbY && mY < thumbY + thumbH) {
                            // The track geometry is stored so later drag events can map the mouse
                            // to an offset.
                            draggingScrollbar = true;
                            this.scrollbarX = sbX;
                            this.scrollbarY = sbY;
                            this.scrollbarH = sbH;
                            this.scrollbarThumbY = thumbY;
                            this.scrollbarThumbH = thumbH;
                            return true;
                        } else if (mX >= sbX && mX < sbX + (int)(6 * scale * cfg.leftScale) && mY >= sbY && mY < sbY + sbH) {
                            // A click on the track sets only the scroll target, proportional to
                            // the click height and clamped to 0..containerMaxScroll.
                            float clickPercent = (float)(mY - sbY) / sbH;
                            containerScrollTarget = clickPercent * containerMaxScroll;
                            containerScrollTarget = Math.max(0, Math.min(containerMaxScroll, containerScrollTarget));
                            return true;
                        }
                    }
                }
            }
            return super.m_6375_(mX, mY, button);
        }

    }
}

package org.lanrilin.invnaut;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandlerModifiable;

@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {
    public static UIData cfg = new UIData();
    public static class CurioSlotWrapper {
        public final Object stacksHandler;
        public final IItemHandlerModifiable itemHandler;
        public final String identifier;
        public ResourceLocation customRegistryIcon = null;
        public CurioSlotWrapper(Object stacksHandler, IItemHandlerModifiable itemHandler) {
            this.stacksHandler = stacksHandler;
            this.itemHandler = itemHandler;
            String id = "body";
            try {
                id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler);
            } catch (Throwable ignored) {}
            this.identifier = id;
            try {
                Object settings = stacksHandler.getClass().getMethod("getSettings").invoke(stacksHandler);
                if (settings != null) {
                    Object iconLoc = settings.getClass().getMethod("getIcon").invoke(settings);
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

        private boolean showSettingsPanel = false;
        private int activeColorElementIndex = 0;

        private float pickerHue = 0.0f, pickerSat = 1.0f, pickerVal = 1.0f, pickerAlpha = 1.0f;

        private static Field quickCraftSlotsField;
        private static Field isSplittingField;
        private static Field quickCraftingTypeField;

        /**
         * Returns false, so the click does not count as outside the window, while the settings
         * panel is open, over any draggable area, or over the settings or JEI button; otherwise
         * true. The button bounds here must match where those buttons are drawn, or clicks on
         * their edges count as outside.
         */
        protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) { // Клики по кастомным зонам и кнопкам не считаются кликами вне окна
            if (showSettingsPanel) return false; // При открытой панели настроек клик не считается внешним
            String area = getHoveredDraggingArea(mouseX, mouseY);
            if (area != null) return false;

            float scale = getScaleFactor();
            int settingsX = (int)(5 * scale);
            int settingsY = (int)(5 * scale);
            int settingsSize = (int)(16 * scale);
            if (mouseX >= settingsX && mouseX < settingsX + settingsSize && mouseY >= settingsY && mouseY < settingsY + settingsSize) return false;

            boolean hasJEI = ModList.get().isLoaded("jei");
            if (hasJEI) {
                int jeiBtnW = (int)(28 * scale);
                // The JEI button sits 4 scaled pixels right of the settings button; at scale 1.0
                // the settings button covers x 5 to 20 and the JEI button x 25 to 52.
                int jeiBtnX = settingsX + settingsSize + (int)(4 * scale);
                if (mouseX >= jeiBtnX && mouseX < jeiBtnX + jeiBtnW && mouseY >= settingsY && mouseY < settingsY + settingsSize) return false;
            }
            return true;
        }

        @Override
        protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) { // Переопределяет проверку наведения курсора на слот, корректируя хитбоксы для уменьшенных слотов
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                return super.m_6774_(x, y, width, height, mouseX, mouseY);
            }

            float scale = getScaleFactor();

            // Only 16x16 queries are treated as slot hit tests. The slot is found by its x and y,
            // so the first slot at that position decides the size. The hitbox grows right and down
            // from the slot's corner.
            if (width == 16 && height == 16) {
                for (Slot slot : this.f_97732_.f_38839_) {
                    if (slot.f_40220_ == x && slot.f_40221_ == y) {
                        int size = getSlotSizeForSlot(slot, scale);
                        return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
                    }
                }
            }
            return super.m_6774_(x, y, width, height, mouseX, mouseY);
        }

        private float getScaleFactor() {
            // The 0.2 floor keeps scaled sizes from reaching zero; at that floor the 16-pixel
            // settings button is (int)3.2 = 3 pixels.
            return Math.max(0.2f, cfg.globalScale);
        }

        private void renderEffectTooltip(GuiGraphics g, MobEffectInstance effect, int x, int y, float scale) { // рендерит всплывающую подсказку для бафа (эффекта)
            if (effect == null) return;
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(effect.m_19544_().m_19482_());

            int duration = effect.m_19557_();
            if (duration > 0) {
                // The value is divided by 20 and split into minutes and seconds, so 2450 gives 122
                // s, shown as "2:02". A value of zero or less shows the name only.
                int seconds = duration / 20;
                int minutes = seconds / 60;
                seconds %= 60;

                String durStr = String.format("%d:%02d", minutes, seconds);
                tooltip.add(Component.m_237113_(durStr));
            }
            g.m_280666_(this.f_96547_, tooltip, x, y);
        }

        private void renderMenuButton(GuiGraphics g, int x, int y, int width, int height, String text, int mouseX, int mouseY) { // отрисовывает кнопку меню в настройках 
            boolean hovered = (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height);
            int bgColor = hovered ? 0x2AFFFFFF : 0x14FFFFFF;
            int borderClr = hovered ? getGlowColor1() : 0xFF2A2A2E;

            g.m_280509_(x, y, x + width, y + height, bgColor);
            g.m_280637_(x, y, width, height, borderClr);

            float scale = getScaleFactor();
            g.m_280168_().m_85836_();
            // The translate comes before the scale, so the centring offset is in unscaled pixels.
            // Text 40 wide at scale 1.0 draws 30 wide, so in a 100-wide button it starts at x +
            // 35.
            g.m_280168_().m_252880_(x + (width - this.f_96547_.m_92895_(text) * 0.75f * scale) / 2f, y + (height - 8 * 0.75f * scale) / 2f, 0);
            g.m_280168_().m_85841_(0.75f * scale, 0.75f * scale, 1.0f);
            g.m_280056_(this.f_96547_, text, 0, 0, 0xFFFFFFFF, false);
            g.m_280168_().m_85849_();
        }

        private void renderScaleSlider(GuiGraphics g, int x, int y, int width, String label, float currentVal, float min, float max, float scale) { // Рисует ползунок масштабирования в настройках
            g.m_280056_(this.f_96547_, label + String.format("%.2fx", currentVal), x, y - (int)(6*scale), 0xFFAAAAAA, false);
            g.m_280509_(x, y, x + width, y + (int)(2*scale), 0xFF2A2A2E);
            // The handle moves linearly between min and max. With min 0.5, max 2.0, value 1.25 and
            // width 100, it sits at x + 50. Values outside the range put the handle past the
            // track, since nothing clamps them.
            int handleX = x + (int)(((currentVal - min) / (max - min)) * width);
            g.m_280509_(handleX - (int)(2*scale), y - (int)(3*scale), handleX + (int)(2*scale), y + (int)(5*scale), getGlowColor1());
        }

        private boolean isRu() {
            try {
                String lang = Minecraft.m_91087_().m_91102_().m_264236_();
                // The check ignores case and only looks at the prefix, so "ru_ru" and "RU" both
                // match. Any failure falls back to English.
                return lang != null && lang.toLowerCase().startsWith("ru");
            } catch (Exception e) {
                return false;
            }
        }

        private Set<Slot> getQuickCraftSlots() {
            // If the field was not found or cannot be read, the method returns an empty set
            // instead of failing.
            try { if (quickCraftSlotsField != null) return (Set<Slot>) quickCraftSlotsField.get(this); } catch (Exception ignored) {}
            return Collections.emptySet();
        }
        private boolean getIsSplitting() {
            try {
                if (isSplittingField == null) {
                    return false;
                }
                return isSplittingField.getBoolean(this); // получаем значение boolean
            } catch (Exception e) {
                return false;
            }
        }

        // Безопасное получение типа рисования (заменяет this.quickCraftingType)
        private int getQuickCraftingType() {
            try {
                if (quickCraftingTypeField == null) {
                    return 0; // если не нашли поле возвращаем 0
                }
                return quickCraftingTypeField.getInt(this); // получаем значение int
            } catch (Exception e) {
                return 0; // на всякий случай (ошибка) возвращаем 0
            }
        }

        private int getSlotSizeForSlot(Slot slot, float baseScale) { // Рассчитывает реальный размер слота в пикселях, учитывая глобальный масштаб и масштаб отдельного блока
            float slotScale = getSlotScaleForSlot(slot);
            // A slot size of 18, scale 1.5 and block scale 0.8 gives (int)21.6 = 21 pixels.
            return (int)(cfg.slotSize * baseScale * slotScale);
        }

        /**
         * In the player inventory menu, ids 0 to 4 use craftScale, 5 to 8, 45 and 9 to 35 use
         * rightScale, and 36 to 44 use hotbarScale. Any other id uses 1.0.
         */
        private float getSlotScaleForSlot(Slot slot) { // Определяет масштаб для конкретного слота в зависимости от того, к какой группе (крафт, левая панель, правая панель, хотбар) он относится
            if (slot == null) return 1.0f;
            int id = slot.f_40219_;

            if (this.f_97732_ instanceof InventoryMenu) {
                // Хотбар
                if (id >= 36 && id <= 44) return cfg.hotbarScale;
                // Броня и левая рука
                if ((id >= 5 && id <= 8) || id == 45) return cfg.rightScale;
                // Крафт
                if (id >= 1 && id <= 4) return cfg.craftScale;
                if (id == 0) return cfg.craftScale;
                // Основной инвентарь
                if (id >= 9 && id <= 35) return cfg.rightScale;
                return 1.0f;
            }

            // In other menus, the last 36 slots are taken as the player inventory: 27 main slots,
            // then 9 hotbar slots. In a 63-slot menu, ids 54 to 62 are hotbar. With fewer than 36
            // slots this count is negative, and every slot takes the player branch.
            int containerSlots = this.f_97732_.f_38839_.size() - 36;
            if (id >= containerSlots) {
                int relId = id - containerSlots;
                if (relId >= 27 && relId <= 35) return cfg.hotbarScale;
                return cfg.rightScale;
            }

            String mc = this.f_97732_.getClass().getSimpleName().toLowerCase();
            // Matching is by lowercase simple class name, so a subclass with another name falls
            // through to leftScale.
            boolean isCt = mc.equals("craftingmenu") || mc.equals("craftingscreen");
            if (isCt) return cfg.craftTableScale;

            return cfg.leftScale;
        }

        private void updateCustomHexColorGradient() { // Генерирует второй цвет для кастомного режима
            try {
                // The value is parsed as a long and cast to int, so a string of eight hex digits
                // does not overflow; only the low 24 bits are used. Example: FF5500 gives r 205, g
                // 115, b 50, which is CD7332. Unparsable text falls back to FF0055.
                int color = (int)Long.parseLong(cfg.customHex1.isEmpty() ? "FF5500" : cfg.customHex1, 16);
                int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF; // Сдвигаем и маскируем биты, разбивая HEX на красный, зеленый и синий
                r = Math.max(0, r - 50); g = Math.min(255, g + 30); b = Math.min(255, b + 50); // сдвигаем цвета
                cfg.customHex2 = String.format("%02X%02X%02X", r, g, b); // Превращаем результат обратно в шестнадцатеричный код
            } catch (Exception e) {
                cfg.customHex2 = "FF0055";
            }
        }

        private ResourceLocation getCurioIcon(List<CurioSlotWrapper> handlers, int globalIndex) { // Находит иконку для данного глобального индекса слота куриоса
            int currentIdx = globalIndex;
            for (CurioSlotWrapper h : handlers) {
                // Indexes run through the handlers in list order. With sizes 2 and 3, index 3
                // falls in the second handler. An index past the total returns null.
                if (currentIdx < h.itemHandler.getSlots()) return h.customRegistryIcon;
                currentIdx -= h.itemHandler.getSlots();
            }
            return null;
        }

        /**
         * Get, set and name must use the same index numbering. Index 0 and unknown indexes read as
         * panel background.
         */
        private int getColorOfElement(int index) {
            return switch (index) {
                case 1 -> cfg.headerBgColor;
                case 2 -> cfg.outlineColor;
                case 3 -> cfg.glowColor1;
                case 4 -> cfg.glowColor2;
                case 5 -> cfg.slotBgColor;
                case 6 -> cfg.slotOutlineColor;
                default -> cfg.panelBgColor;
            };
        }

        private void setColorOfElement(int index, int val) {
            switch (index) {
                case 0 -> cfg.panelBgColor = val;
                case 1 -> cfg.headerBgColor = val;
                case 2 -> cfg.outlineColor = val;
                case 3 -> cfg.glowColor1 = val;
                case 4 -> cfg.glowColor2 = val;
                case 5 -> cfg.slotBgColor = val;
                case 6 -> cfg.slotOutlineColor = val;
            }
            // Every change is saved at once, including an unknown index that changed nothing.
            Inventory.saveConfig();
        }

        private String getElementName(int index, boolean isRu) {
            return switch (index) {
                case 1 -> isRu ? "Фон шапки" : "Header Bg";
                case 2 -> isRu ? "Обводка" : "Outline Color";
                case 3 -> isRu ? "Градиент 1" : "Glow Start";
                case 4 -> isRu ? "Градиент 2" : "Glow End";
                case 5 -> isRu ? "Фон слотов" : "Slot Background";
                case 6 -> isRu ? "Обводка слотов" : "Slot Border";
                default -> isRu ? "Фон панелей" : "Panel Background";
            };
        }

        /**
         * Hue is in 0..1 after dividing by 6. Pure red gives {0, 1, 1} and pure green gives hue
         * 1/3. Greys get hue 0, and black also gets saturation 0.
         */
        private static float[] rgbToHsb(int r, int g, int b) {
            float[] hsb = new float[3];
            float rf = r / 255f, gf = g / 255f, bf = b / 255f;
            float max = Math.max(rf, Math.max(gf, bf)), min = Math.min(rf, Math.min(gf, bf)), delta = max - min;
            hsb[2] = max;
            hsb[1] = max == 0 ? 0 : delta / max;
            if (delta == 0) hsb[0] = 0;
            else {
                if (rf == max) hsb[0] = (gf - bf) / delta + (gf < bf ? 6 : 0);
                else if (gf == max) hsb[0] = (bf - rf) / delta + 2;
                else hsb[0] = (rf - gf) / delta + 4;
                hsb[0] /= 6;
            }
            return hsb;
        }

        /**
         * Hue is expected in [0, 1). The result has no alpha bits, so callers must add alpha. Hue
         * 0.5 at full saturation and value gives 0x00FFFF.
         */
        public static int hsvToRgb(float hue, float saturation, float value) {
            int h = (int)(hue * 6);
            float f = hue * 6 - h;
            float p = value * (1 - saturation);
            float q = value * (1 - f * saturation);
            float t = value * (1 - (1 - f) * saturation);

            float r = 0f;
            float g = 0f;
            float b = 0f;

            switch (h) {
                case 0: r = value; g = t; b = p; break;
                case 1: r = q; g = value; b = p; break;
                case 2: r = p; g = value; b = t; break;
                case 3: r = p; g = q; b = value; break;
                case 4: r = t; g = p; b = value; break;
                case 5: r = value; g = p; b = q; break;
            }

            int ri = Math.max(0, Math.min(255, (int)(r * 255)));
            int gi = Math.max(0, Math.min(255, (int)(g * 255)));
            int bi = Math.max(0, Math.min(255, (int)(b * 255)));

            return (ri << 16) | (gi << 8) | bi;
        }

        private void selectColorElement(int index) { // Вызывается при выборе элемента интерфейса в настройках цвета
            this.activeColorElementIndex = index;
            int color = getColorOfElement(index);
            // Alpha is taken here because the HSB conversion drops it.
            int a = (color >> 24) & 0xFF;
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            float[] hsb = rgbToHsb(r, g, b);
            this.pickerHue = hsb[0];
            this.pickerSat = hsb[1];
            this.pickerVal = hsb[2];
            this.pickerAlpha = a / 255f;
        }

        private int getAnimatedColor(int colorVal, float easeProgress) { // Масштабирует прозрачность цвета по прогрессу анимации
            int alpha = (colorVal >> 24) & 0xFF;
            int animatedAlpha = (int)(alpha * easeProgress);
            // Only alpha is scaled and RGB is kept, so 0x80FFFFFF at 0.5 becomes 0x40FFFFFF.
            return (animatedAlpha << 24) | (colorVal & 0x00FFFFFF);
        }

        /**
         * Returns the name of the draggable block under the cursor, or null. Checks run in a fixed
         * order, so where blocks overlap, MODEL wins, then CRAFT, CRAFTTABLE, EFFECTS, HOTBAR,
         * LEFT and RIGHT. The bounds use strict comparisons, so the edge pixels are excluded.
         */
        private String getHoveredDraggingArea(double mouseX, double mouseY) { // проверка наведения курсора для зоны перетаскивания
            float scale = getScaleFactor();
            int headerHeight = (int)(22 * scale);
            int currentLeftCols = 5;

            String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
            boolean isCorpseMenu = menuClass.contains("corpse");

            // Non-player menus with more than 9 own slots, and corpse menus, use a 9-column left
            // grid; all others use 5.
            if (!(this.f_97732_ instanceof InventoryMenu) && (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu)) {
                currentLeftCols = 9;
            }

            int lSlotSize = (int)(cfg.slotSize * scale * cfg.leftScale);
            int lSlotPad = (int)(cfg.slotPadding * scale * cfg.leftScale);
            int leftGridWidth = currentLeftCols * lSlotSize + (currentLeftCols - 1) * lSlotPad;
            int leftPanelWidth = leftGridWidth + (int)(16 * scale * cfg.leftScale);

            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int containerSlots = this.f_97732_.f_38839_.size() - 36;
                if (isCorpseMenu) {
                    // A corpse menu has a 5-slot first row, then rows of 9. 23 slots give 1 +
                    // ceil(18/9) = 3 rows. 41 slots give 5 rows, where the second formula takes
                    // over.
                    if (containerSlots <= 5) leftRows = 1;
                    else if (containerSlots <= 41) leftRows = 1 + (int) Math.ceil((containerSlots - 5) / 9.0);
                    else leftRows = 5 + (int) Math.ceil((containerSlots - 41) / 9.0);
                } else {
                    if (containerSlots > 0) leftRows = (int) Math.ceil((double)containerSlots / currentLeftCols);
                }
            } else {
                // In the player inventory menu, the left panel holds ground items. An empty list
                // gives zero rows and the shorter header-only height.
                leftRows = (int) Math.ceil((double)localGroundItems.size() / currentLeftCols);
            }

            int leftPanelHeight = (int)(headerHeight * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
            if (leftRows > 0) leftPanelHeight += leftRows * lSlotSize + (leftRows - 1) * lSlotPad;
            else leftPanelHeight = (int)(headerHeight * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);

            int leftPanelX = (int)(cfg.leftX * scale);
            int leftPanelY = (int)(cfg.leftY * scale);

            int rSlotSize = (int)(32 * scale * cfg.rightScale);
            int rSlotPad = (int)(4 * scale * cfg.rightScale);
            int rightGridWidth = 5 * rSlotSize + 4 * rSlotPad;
            int rightPanelWidth = rightGridWidth + (int)(16 * scale * cfg.rightScale);
            int rightPanelHeight = (int)(480 * scale * cfg.rightScale);

            // rightX is measured in from the right edge, hotbarX is an offset from centre, and
            // hotbarY is measured up from the bottom.
            int rightPanelX = this.f_96543_ - (int)(cfg.rightX * scale) - rightPanelWidth;
            int rightPanelY = (int)(cfg.rightY * scale);

            int hSlotSize = (int)(32 * scale * cfg.hotbarScale);
            int hSlotPad = (int)(4 * scale * cfg.hotbarScale);
            int hotbarSlotsWidth = 9 * hSlotSize + 8 * hSlotPad;
            int hotbarWidth = hotbarSlotsWidth + (int)(12 * scale * cfg.hotbarScale);
            int hotbarX = this.f_96543_ / 2 - hotbarWidth / 2 + (int)(cfg.hotbarX * scale);
            int hotbarY = this.f_96544_ - (int)(cfg.hotbarY * scale);
            int hotbarHeight = hSlotSize + (int)(12 * scale * cfg.hotbarScale);

            int modelX = this.f_96543_ / 2 + (int)(cfg.modelXOffset * scale);
            int modelY = this.f_96544_ / 2 + (int)(cfg.modelYOffset * scale);

            int stepEdit = (int)(36 * scale);
            int craftBoxWEdit = (int)((4 * stepEdit + (int)(16*scale)) * cfg.craftScale);
            int craftBoxHEdit = (int)((2 * stepEdit + headerHeight + (int)(14*scale)) * cfg.craftScale);
            int craftBoxXEdit = (int)(cfg.craftX * scale);
            int craftBoxYEdit = (int)(cfg.craftY * scale);

            int effX = (int)(cfg.effectsX * scale);
            int effY = (int)(cfg.effectsY * scale);
            int effW = (int)(32 * scale * cfg.effectsScale);
            int activeCount = this.f_96541_.f_91074_ != null ? this.f_96541_.f_91074_.m_21220_().size() : 0;
            // At least one row of height is kept so the effects block can still be grabbed with no
            // active effects.
            int effH = (int)(Math.max(1, activeCount) * 30 * scale * cfg.effectsScale);

            // The model box is a fixed 100 by 165 pixels around the model point and does not
            // follow the scale.
            if (mouseX > modelX - 50 && mouseX < modelX + 50 && mouseY > modelY - 145 && mouseY < modelY + 20) return "MODEL";
            if (mouseX > craftBoxXEdit && mouseX < craftBoxXEdit + craftBoxWEdit && mouseY > craftBoxYEdit && mouseY < craftBoxYEdit + craftBoxHEdit) return "CRAFT";
            boolean isCtScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");
            if (isCtScreen) {
                int ctSlotSize = (int)(cfg.slotSize * scale * cfg.craftTableScale);
                int ctSlotPad = (int)(cfg.slotPadding * scale * cfg.craftTableScale);
                int ctStep = ctSlotSize + ctSlotPad;
                int ctPanelX = (int)(cfg.craftTableX * scale);
                int ctPanelY = (int)(cfg.craftTableY * scale);
                int ctPanelW = 5 * ctSlotSize + 4 * ctSlotPad + (int)(16*scale * cfg.craftTableScale);
                int ctPanelH = 3 * ctSlotSize + 2 * ctSlotPad + (int)(22*scale * cfg.craftTableScale) + (int)(16*scale * cfg.craftTableScale);
                if (mouseX > ctPanelX && mouseX < ctPanelX + ctPanelW && mouseY > ctPanelY && mouseY < ctPanelY + ctPanelH) return "CRAFTTABLE";
            }

            if (mouseX > effX && mouseX < effX + effW && mouseY > effY && mouseY < effY + effH) return "EFFECTS";

            if (mouseX > hotbarX && mouseX < hotbarX + hotbarWidth && mouseY > hotbarY && mouseY < hotbarY + hotbarHeight) return "HOTBAR";
            if (mouseX > leftPanelX && mouseX < leftPanelX + leftPanelWidth && mouseY > leftPanelY && mouseY < leftPanelY + leftPanelHeight) return "LEFT";
            if (mouseX > rightPanelX && mouseX < rightPanelX + rightPanelWidth && mouseY > rightPanelY && mouseY < rightPanelY + rightPanelHeight) return "RIGHT";

            return null;
        }
    }
}

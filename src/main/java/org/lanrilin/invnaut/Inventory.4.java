package org.lanrilin.invnaut;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    /**
     * These settings are static, so every screen instance reads and writes the same values.
     */
    public static UIData cfg = new UIData();

    /**
     * This screen has movable panels, a settings panel with colour and scale tabs, and a
     * scrollable left container panel.
     */
    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {
        private final List<ItemEntity> localGroundItems = new ArrayList<>();
        private boolean showSettingsPanel = false, isEditMode = false;
        private String draggingArea = null;
        
        private double containerScrollTarget = 0, containerMaxScroll = 0;
        private boolean draggingScrollbar = false;
        private int scrollbarY = 0, scrollbarH = 0;
        
        private int activeTab = 0;
        private int activeColorElementIndex = 0;
        private float pickerHue = 0.0f, pickerSat = 1.0f, pickerVal = 1.0f, pickerAlpha = 1.0f;
        private boolean draggingPicker = false, draggingHueSlider = false, draggingAlphaSlider = false, draggingSlotSize = false, draggingSlotPadding = false;
        private boolean draggingGlobalScale = false, draggingLeftScale = false, draggingRightScale = false, draggingHotbarScale = false, draggingCraftScale = false, draggingEffectsScale = false, draggingCraftTableScale = false, draggingModelScale = false;

        @Override
        public boolean m_6348_(double mX, double mY, int b) {
            // Ending an edit-mode drag saves the layout and returns at once, skipping super and
            // the flag resets below.
            if (isEditMode && draggingArea != null) { draggingArea = null; saveConfig(); return true; }
            // Any release stops every other drag, so no slider keeps following the pointer.
            draggingPicker = false; draggingHueSlider = false; draggingAlphaSlider = false;
            draggingSlotSize = false; draggingSlotPadding = false;
            draggingGlobalScale = false; draggingLeftScale = false; draggingRightScale = false; draggingHotbarScale = false; draggingCraftScale = false; draggingEffectsScale = false; draggingCraftTableScale = false; draggingModelScale = false;
            draggingScrollbar = false;
            return super.m_6348_(mX, mY, b);
        }

        public boolean mouseScrolled(double mX, double mY, double sX, double sY) {
            float scale = getScaleFactor();
            int headerH = (int)(22 * scale);
            int leftCols = 5;
            String menuClass = f_97732_.getClass().getSimpleName().toLowerCase();
            boolean isCorpse = menuClass.contains("corpse");
            // Panels are five columns wide unless this is not an InventoryMenu and either f_38839_
            // holds more than nine entries past 36, or the class name contains "corpse".
            if (!(f_97732_ instanceof InventoryMenu) && (f_97732_.f_38839_.size() - 36 > 9 || isCorpse)) leftCols = 9;
            // Slot size and padding are scaled by both the GUI factor and leftScale, and each is
            // truncated separately.
            int lSlotSize = (int)(cfg.slotSize * scale * cfg.leftScale);
            int lSlotPad = (int)(cfg.slotPadding * scale * cfg.leftScale);
            int lStep = lSlotSize + lSlotPad;
            int gW = (leftCols * lSlotSize) + ((leftCols - 1) * lSlotPad);
            int pW = gW + (int)(16 * scale * cfg.leftScale);
            int lR = 0;
            if (!(f_97732_ instanceof InventoryMenu)) {
                int cS = f_97732_.f_38839_.size() - 36;
                // As an example, 14 corpse slots give 1 + 17 / 9 = 2 rows, 41 give 5, and 50 give
                // 5 + 17 / 9 = 6.
                if (isCorpse) {
                    // Corpse layouts start with a short row of five slots, then rows of nine
                    if (cS <= 5) lR = 1;
                    else if (cS <= 41) lR = 1 + (cS - 5 + 8) / 9;
                    else lR = 5 + (cS - 41 + 8) / 9;
                } else if (cS > 0) {
                    // This is ceiling division, so 10 slots in 9 columns need 2 rows.
                    lR = (cS + leftCols - 1) / leftCols;
                }
            } else {
                // For an InventoryMenu the left panel counts ground items instead.
                lR = (localGroundItems.size() + leftCols - 1) / leftCols;
            }
            int pH = (int)(headerH * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
            if (lR > 0) pH += (lR * lSlotSize) + ((lR - 1) * lSlotPad);
            else pH = (int)(headerH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
            int lOX = (int)(cfg.leftX * scale);
            int lOY = (int)(cfg.leftY * scale);
            
            // Wheel scrolling over the left panel is captured only for containers other than
            // InventoryMenu.
            if (mX >= lOX && mX < lOX + pW && mY >= lOY && mY < lOY + pH && !(f_97732_ instanceof InventoryMenu)) {
                int cS = f_97732_.f_38839_.size() - 36;
                if (cS > 0) {
                    // Visible rows are the grid height over one row step, floored and at least 1.
                    // Three 18-pixel rows with 2-pixel padding give 58 / 20 = 2.
                    int maxV = Math.max(1, (pH - (int)(headerH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                    int totR = (cS + leftCols - 1) / leftCols;
                    if (totR > maxV) {
                        containerMaxScroll = (totR - maxV) * lStep;
                        // The target is in pixels, clamped to 0..containerMaxScroll. Each wheel
                        // notch moves one row step, and a positive sY lowers the target.
                        containerScrollTarget = Math.max(0, Math.min(containerMaxScroll, containerScrollTarget - (sY * lStep)));
                        return true;
                    }
                }
            }
            if (showSettingsPanel) {
                // Tabs 1 and 2 widen the centred settings panel to 280. This bound must match the
                // one in m_7979_ so hit tests agree.
                int w = (activeTab == 1 || activeTab == 2) ? (int)(280 * scale) : (int)(220 * scale);
                int h = (int)(265 * scale);
                int x = (this.f_96543_ - w) / 2;
                int y = (this.f_96544_ - h) / 2;
                // Scrolls over the settings panel are swallowed so they never reach the screen
                // below.
                if (mX >= x && mX < x + w && mY >= y && mY < y + h) return true;
            }
            // Only the vertical amount is passed on, and sX is dropped.
            return super.m_6050_(mX, mY, sY);
        }

        @Override
        public boolean m_7979_(double mX, double mY, int b, double dX, double dY) {
            float scale = getScaleFactor();
            
            // Thumb dragging needs containerMaxScroll above zero, which mouseScrolled sets when
            // rows overflow.
            if (draggingScrollbar && containerMaxScroll > 0) {
                int headerH = (int)(22 * scale);
                int leftCols = 5;
                String menuClass = f_97732_.getClass().getSimpleName().toLowerCase();
                boolean isCorpse = menuClass.contains("corpse");
                if (!(f_97732_ instanceof InventoryMenu) && (f_97732_.f_38839_.size() - 36 > 9 || isCorpse)) leftCols = 9;
                int lSlotSize = (int)(cfg.slotSize * scale * cfg.leftScale);
                int lSlotPad = (int)(cfg.slotPadding * scale * cfg.leftScale);
                int lStep = lSlotSize + lSlotPad;
                int gW = (leftCols * lSlotSize) + ((leftCols - 1) * lSlotPad);
                int pW = gW + (int)(16 * scale * cfg.leftScale);
                int lR = 0;
                if (!(f_97732_ instanceof InventoryMenu)) {
                    int cS = f_97732_.f_38839_.size() - 36;
                    if (isCorpse) {
                        if (cS <= 5) lR = 1;
                        else if (cS <= 41) lR = 1 + (cS - 5 + 8) / 9;
                        else lR = 5 + (cS - 41 + 8) / 9;
                    } else if (cS > 0) {
                        lR = (cS + leftCols - 1) / leftCols;
                    }
                }
                int pH = (int)(headerH * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
                if (lR > 0) pH += (lR * lSlotSize) + ((lR - 1) * lSlotPad);
                int lOX = (int)(cfg.leftX * scale);
                int lOY = (int)(cfg.leftY * scale);
                // The track starts 8 scaled pixels under the header and excludes 16 pixels of
                // vertical padding.
                int sbhY = lOY + (int)(headerH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
                int sbhH = pH - (int)(headerH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale);
                int maxV = Math.max(1, (pH - (int)(headerH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                int totR = (f_97732_.f_38839_.size() - 36 + leftCols - 1) / leftCols;
                float hTR = (float)maxV / totR;
                // Thumb height follows the visible share of rows but never drops below 20 scaled
                // pixels; 2 of 6 rows on a 120-pixel track gives 40.
                int bHP = Math.max((int)(sbhH * hTR), (int)(20 * scale * cfg.leftScale));
                // The pointer maps to a 0..1 fraction of the track left over after the thumb, then
                // to a pixel scroll target.
                float pos = (float)(mY - sbhY) / (sbhH - bHP);
                pos = Math.max(0, Math.min(1.0f, pos));
                containerScrollTarget = pos * containerMaxScroll;
                containerScrollTarget = Math.max(0, Math.min(containerMaxScroll, containerScrollTarget));
                return true;
            }
            
            if (isEditMode && draggingArea != null) {
                // Dividing by the scale keeps offsets in unscaled units, matching the multiply by
                // the scale when panels are placed, as with lOX.
                float factor = 1.0f / getScaleFactor();
                // rightX shrinks as the pointer moves right and hotbarY shrinks as it moves down,
                // so those two offsets run against screen direction.
                if (draggingArea.equals("LEFT")) { cfg.leftX += dX * factor; cfg.leftY += dY * factor; }
                else if (draggingArea.equals("RIGHT")) { cfg.rightX -= dX * factor; cfg.rightY += dY * factor; }
                else if (draggingArea.equals("HOTBAR")) { cfg.hotbarX += dX * factor; cfg.hotbarY -= dY * factor; }
                else if (draggingArea.equals("MODEL")) { cfg.modelXOffset += dX * factor; cfg.modelYOffset += dY * factor; }
                else if (draggingArea.equals("CRAFT")) { cfg.craftX += dX * factor; cfg.craftY += dY * factor; }
                else if (draggingArea.equals("CRAFTTABLE")) { cfg.craftTableX += dX * factor; cfg.craftTableY += dY * factor; }
                else if (draggingArea.equals("EFFECTS")) { cfg.effectsX += dX * factor; cfg.effectsY += dY * factor; }
                // An unrecognised area name still consumes the drag.
                return true;
            }
            if (showSettingsPanel) {
                int w = (activeTab == 1 || activeTab == 2) ? (int)(280 * scale) : (int)(220 * scale);
                int h = (int)(265 * scale);
                int x = (this.f_96543_ - w) / 2;
                int y = (this.f_96544_ - h) / 2;
                
                if (activeTab == 1) {
                    int pX = x + (int)(155 * scale); int pY = y + (int)(55 * scale); int pS = (int)(60 * scale);
                    int hX = pX + pS + (int)(10 * scale); int aX = hX + (int)(18 * scale);
                    if (draggingPicker) {
                        // Saturation rises left to right. Value falls top to bottom, so the top
                        // edge is full brightness.
                        float s = (float)(mX - pX) / pS; float v = 1.0f - (float)(mY - pY) / pS;
                        pickerSat = Math.max(0.0f, Math.min(1.0f, s)); pickerVal = Math.max(0.0f, Math.min(1.0f, v));
                        // Alpha 0..1 becomes bits 24 to 31, so 0.5 gives 127.
                        int finalColor = ((int)(pickerAlpha * 255) << 24) | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, finalColor); return true;
                    } else if (draggingHueSlider) {
                        float hVal = (float)(mY - pY) / pS; pickerHue = Math.max(0.0f, Math.min(1.0f, hVal));
                        int finalColor = ((int)(pickerAlpha * 255) << 24) | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, finalColor); return true;
                    } else if (draggingAlphaSlider) {
                        float a = (float)(mY - pY) / pS; pickerAlpha = Math.max(0.0f, Math.min(1.0f, a));
                        int finalColor = ((int)(pickerAlpha * 255) << 24) | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, finalColor); return true;
                    }
                    int sX = x + (int)(10 * scale); int sW = (int)(115 * scale);
                    int sY = y + (int)(225 * scale); int pSY = y + (int)(248 * scale);
                    // The slider maps to 16..48 pixels, with halfway giving 32, and padding maps
                    // to 0..12. Config is saved on every drag step.
                    if (draggingSlotSize) { cfg.slotSize = 16 + (int)((float)(mX - sX) / sW * 32); cfg.slotSize = Math.max(16, Math.min(48, cfg.slotSize)); saveConfig(); return true; }
                    else if (draggingSlotPadding) { cfg.slotPadding = (int)((float)(mX - sX) / sW * 12); cfg.slotPadding = Math.max(0, Math.min(12, cfg.slotPadding)); saveConfig(); return true; }
                }
                if (activeTab == 2) {
                    int sX = x + (int)(10 * scale); int sW = w - (int)(20 * scale);
                    // Each panel scale spans 0.5..1.5 across the slider, with halfway giving 1.0.
                    // Model scale spans 50..350.
                    if (draggingGlobalScale) { cfg.globalScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.globalScale = Math.max(0.5f, Math.min(1.5f, cfg.globalScale)); saveConfig(); return true; }
                    if (draggingLeftScale) { cfg.leftScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.leftScale = Math.max(0.5f, Math.min(1.5f, cfg.leftScale)); saveConfig(); return true; }
                    if (draggingRightScale) { cfg.rightScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.rightScale = Math.max(0.5f, Math.min(1.5f, cfg.rightScale)); saveConfig(); return true; }
                    if (draggingHotbarScale) { cfg.hotbarScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.hotbarScale = Math.max(0.5f, Math.min(1.5f, cfg.hotbarScale)); saveConfig(); return true; }
                    if (draggingCraftScale) { cfg.craftScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.craftScale = Math.max(0.5f, Math.min(1.5f, cfg.craftScale)); saveConfig(); return true; }
                    if (draggingEffectsScale) { cfg.effectsScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.effectsScale = Math.max(0.5f, Math.min(1.5f, cfg.effectsScale)); saveConfig(); return true; }
                    if (draggingCraftTableScale) { cfg.craftTableScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.craftTableScale = Math.max(0.5f, Math.min(1.5f, cfg.craftTableScale)); saveConfig(); return true; }
                    if (draggingModelScale) { cfg.modelScale = 50.0f + (float)(mX - sX) / sW * 300.0f; cfg.modelScale = Math.max(50.0f, Math.min(350.0f, cfg.modelScale)); saveConfig(); return true; }
                }
            }
            return super.m_7979_(mX, mY, b, dX, dY);
        }
    }
}

package org.lanrilin.invnaut;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandlerModifiable;

@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    // Client-side feature toggles
    public static boolean clientNearbyRule = true;
    public static boolean clientCraft2x2Rule = true;
    public static boolean clientCraftTableRule = true;
    public static boolean clientCuriosRule = true;

    // Client-side layout and style settings
    public static UIData cfg = new UIData();

    /**
     * Reflective wrapper around a Curios slot stacks handler.
     */
    public static class CurioSlotWrapper {
        public final Object stacksHandler;
        public final IItemHandlerModifiable itemHandler;
        public final String identifier;
        public net.minecraft.resources.ResourceLocation customRegistryIcon = null;

        /**
         * Reflection lets this work against any handler that exposes getIdentifier and
         * getSettings. Any failure, including a wrong return type, leaves the defaults.
         */
        public CurioSlotWrapper(Object stacksHandler, IItemHandlerModifiable itemHandler) {
            this.stacksHandler = stacksHandler;
            this.itemHandler = itemHandler;

            // Used when getIdentifier is absent or fails.
            String id = "body";
            try {
                id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler);
            } catch (Throwable ignored) {}
            this.identifier = id;

            // Read the slot type's custom icon, if it has one
            try {
                Object settings = stacksHandler.getClass().getMethod("getSettings").invoke(stacksHandler);
                if (settings != null) {
                    Object iconLoc = settings.getClass().getMethod("getIcon").invoke(settings);
                    // The icon is kept only when it is a ResourceLocation; otherwise it stays
                    // null.
                    if (iconLoc instanceof net.minecraft.resources.ResourceLocation rl) {
                        this.customRegistryIcon = rl;
                    }
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Client-side container screen drawn with a custom, scalable panel layout.
     */
    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {
        private final List<ItemEntity> localGroundItems = new ArrayList<>();
        private ItemEntity hoveredGroundItem = null;
        private int hoveredCurioIndex = -1;
        private long initTime;
        private boolean showJeiOverlay = false;

        private boolean isEditMode = false;

        // Ambient dust particles in panel layout background
        private final List<AmbientParticle> ambientParticles = new ArrayList<>();
        private static class AmbientParticle {
            float x, y;
            float speed;
            float alpha;
            float size;

            AmbientParticle(float x, float y, float speed, float size) {
                this.x = x;
                this.y = y;
                this.speed = speed;
                // Each particle gets a fixed alpha between 0.10 and 0.50.
                this.alpha = 0.10f + new java.util.Random().nextFloat() * 0.40f;
                this.size = size;
            }
        }
        private final Random random = new Random();

        // Carried item drag smoothing and tilt
        private float draggedX = -1;
        private float draggedY = -1;
        private float lastMouseX = -1;
        private float tiltAngle = 0;

        // Crafting result animation watchers
        private net.minecraft.world.item.ItemStack lastCraftOutput = net.minecraft.world.item.ItemStack.f_41583_;
        private long craftAnimationStart = 0;

        // Hover start times for tooltips
        private long hoverStartTime = 0;
        private long hoverCurioStartTime = 0;
        private ItemEntity lastHoveredGroundItem = null;
        private long hoverGroundStartTime = 0;
        private net.minecraft.world.effect.MobEffectInstance hoveredEffect = null;

        // Container vertical scroll dynamics for items stored inside a container menu
        private double containerScrollOffset = 0;
        private double containerScrollTarget = 0;
        private double containerMaxScroll = 0;
        private int scrollbarX = 0;
        private int scrollbarY = 0;
        private int scrollbarH = 0;

        private static final ResourceLocation EMPTY_ARMOR_HELMET;
        private static final ResourceLocation EMPTY_ARMOR_CHESTPLATE;
        private static final ResourceLocation EMPTY_ARMOR_LEGGINGS;
        private static final ResourceLocation EMPTY_ARMOR_BOOT;
        private static final ResourceLocation EMPTY_OFFHAND;

        /**
         * Per frame this lays out and draws every panel, and also repositions the menu's slots and
         * updates all hover state and timers. The order matters: slots are positioned before hover
         * and tooltips are resolved.
         */
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
            // Draws nothing at all while the player's m_7500_() is true.
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                return;
            }

            boolean isRu = isRu();
            // The player inventory titles its left panel as nearby items; other menus use the
            // screen's own title.
            String leftPanelTitle = this.f_97732_ instanceof InventoryMenu ? (isRu ? "Поблизости" : "Nearby") : this.f_96539_.getString();
            String rightPanelTitle = isRu ? "Снаряжение" : "Equipment";

            // Scaled wall-clock time drives the pulse and every hover and craft timestamp. Those
            // timestamps must only be compared with timeMs, never with raw
            // System.currentTimeMillis(). An animSpeed of zero or less falls back to 1.
            long timeMs = (long)(System.currentTimeMillis() * (cfg.animSpeed > 0.0f ? cfg.animSpeed : 1.0f));

            // Dynamic opacity pulsating factor
            int pulseAlpha = (int)(40.0 + Math.sin(timeMs / 140.0) * 15.0);
            // Any alpha bits in the glow colour are ORed with the pulse alpha, unlike the particle
            // draw, which masks them off.
            int colorGold = (pulseAlpha << 24) | getGlowColor1();
            int colorOrange = (pulseAlpha << 24) | getGlowColor2();

            // Find crafting output slot if any
            Slot craftOutputSlot = null;
            // Only slot 0 is checked. The menu counts as crafting only if that slot's container is
            // a ResultContainer.
            if (this.f_97732_.f_38839_.size() > 0 && this.f_97732_.f_38839_.get(0).f_40218_ instanceof ResultContainer) {
                craftOutputSlot = this.f_97732_.f_38839_.get(0);
            }

            // Crafting animation trigger monitor
            if (craftOutputSlot != null) {
                net.minecraft.world.item.ItemStack currentOutput = craftOutputSlot.m_7993_();
                // The animation restarts when the output item changes or its count grows, but
                // never when the output becomes empty.
                if (currentOutput.m_41720_() != lastCraftOutput.m_41720_() || currentOutput.m_41613_() > lastCraftOutput.m_41613_()) {
                    if (!currentOutput.m_41619_()) {
                        craftAnimationStart = timeMs;
                    }
                }
                // Stored so the next frame can compare against this frame's output.
                lastCraftOutput = currentOutput.m_41777_();
            } else {
                // With no result slot the baseline resets, so reopening a crafting menu can
                // retrigger the animation.
                lastCraftOutput = net.minecraft.world.item.ItemStack.f_41583_;
            }

            // Collect ground items within reach that are in line of sight
            if (clientNearbyRule && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                // Ground items are collected within 3 blocks of the player's bounding box. The
                // list is rebuilt only while this condition holds; otherwise it keeps its last
                // contents.
                List<ItemEntity> rawItems = this.f_96541_.f_91073_.m_45976_(ItemEntity.class, this.f_96541_.f_91074_.m_20191_().m_82400_(3.0));
                localGroundItems.clear();
                net.minecraft.world.phys.Vec3 eyePos = this.f_96541_.f_91074_.m_20299_(1.0f);
                for (ItemEntity itemEntity : rawItems) {
                    net.minecraft.world.phys.Vec3 itemPos = itemEntity.m_20182_().m_82520_(0, itemEntity.m_20206_() / 2.0, 0);
                    // A ray runs from the eye to the item's mid-height. Only block colliders stop
                    // it, and fluids are ignored, so a MISS means nothing solid is in the way.
                    net.minecraft.world.phys.BlockHitResult result = this.f_96541_.f_91073_.m_45547_(new net.minecraft.world.level.ClipContext(
                            eyePos, itemPos, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this.f_96541_.f_91074_));
                    if (result.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS) {
                        localGroundItems.add(itemEntity);
                    }
                }
            }

            float scale = getScaleFactor();

            // Slide-in animation progress
            float anim_t = Math.min(1.0f, (float) (System.currentTimeMillis() - initTime) / 320.0f);
            if (cfg.animSpeed == 0.0f) anim_t = 1.0f;
            // Cubic ease-out. At t = 0.5, progress is 1 - 0.125 = 0.875, so animOffset is
            // (int)(0.125 * 20) = 2 px.
            float easeProgress = 1.0f - (float)Math.pow(1.0f - anim_t, 3.0);
            int animOffset = (int)((1.0f - easeProgress) * 20.0f);
            // bgAlpha is expected in 0..1. Above that, maxAlpha passes 255 and the shifted value
            // spills out of the alpha byte. At 1.0 the full backdrop alpha is (int)(255 * 0.9) =
            // 229.
            int maxAlpha = (int) (255 * cfg.bgAlpha);
            int bgAlpha = ((int)(easeProgress * (maxAlpha * 0.90f))) << 24;

            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, bgAlpha | 0x000000);

            // Render floating sparkling ambient particles in the background layout
            if (cfg.enableParticles) {
                for (AmbientParticle p : ambientParticles) {
                    // Particles drift upward. When animSpeed is zero or less they still move at
                    // 0.2 of their speed.
                    p.y -= p.speed * (cfg.animSpeed > 0.0f ? cfg.animSpeed : 0.2f);
                    // A particle that leaves the top re-enters at the bottom at a random x.
                    if (p.y < 0) {
                        p.y = this.f_96544_;
                        p.x = random.nextFloat() * this.f_96543_;
                    }
                    // Particle alpha fades in with the panels and is capped by both the particle's
                    // own alpha and maxAlpha.
                    int pAlpha = ((int)(easeProgress * p.alpha * maxAlpha)) << 24;
                    g.m_280509_((int)p.x, (int)p.y, (int)(p.x + p.size), (int)(p.y + p.size), pAlpha | (getGlowColor1() & 0x00FFFFFF));
                }
            }

            int w = this.f_96543_;
            int h = this.f_96544_;
            int centerY = h / 2;

            int headerHeight = (int) (22.0f * scale);

            // Right panel (equipment) bounds
            int rSlotSize = (int) (cfg.slotSize * scale * cfg.rightScale);
            int rSlotPad = (int) (cfg.slotPadding * scale * cfg.rightScale);
            int rStep = rSlotSize + rSlotPad;
            // The equipment grid is always 5 slots wide.
            int rightGridWidth = 5 * rSlotSize + 4 * rSlotPad;
            int rightPanelWidth = rightGridWidth + (int) (16.0f * scale * cfg.rightScale);
            int rightPanelHeight = (int) (480.0f * scale * cfg.rightScale);
            // The right panel is placed from the right edge. animOffset pushes it right during
            // slide-in, while the left panel (below) is pulled left.
            int rightPanelX = this.f_96543_ - (int) (cfg.rightX * scale) - rightPanelWidth + animOffset;
            int rightPanelY = (int) (cfg.rightY * scale);

            boolean isCraftingScreen = false;
            int currentLeftCols = 5;
            boolean isDispenserScreen = false;
            // The menu is matched by lowercase simple class name. A subclass with a different name
            // will not count as crafting, dispenser or corpse.
            String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
            isCraftingScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");
            isDispenserScreen = menuClass.equals("dispensermenu") || menuClass.equals("droppermenu");
            boolean isCorpseMenu = menuClass.contains("corpse");

            if (!(this.f_97732_ instanceof InventoryMenu)) {
                // 9-column layout for containers with more than 9 slots and for corpse menus
                if (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu) {
                    currentLeftCols = 9;
                }
            }

            // Left panel bounds
            int lSlotSize = (int) (cfg.slotSize * scale * cfg.leftScale);
            int lSlotPad = (int) (cfg.slotPadding * scale * cfg.leftScale);
            int lStep = lSlotSize + lSlotPad;
            int leftGridWidth = currentLeftCols * lSlotSize + (currentLeftCols - 1) * lSlotPad;
            int leftPanelWidth = leftGridWidth + (int) (16.0f * scale * cfg.leftScale);
            int leftPanelX = (int) (cfg.leftX * scale) - animOffset;
            int leftPanelY = (int) (cfg.leftY * scale);

            // Panel colors, faded in with the open animation
            int panelBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.panelBgColor, easeProgress) : (((int)(easeProgress * (maxAlpha * 0.85f))) << 24) | 0x070709;
            int headerBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.headerBgColor, easeProgress) : (((int)(easeProgress * (maxAlpha * 0.95f))) << 24) | 0x0E0E12;
            int outlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.outlineColor, easeProgress) : (((int)(easeProgress * maxAlpha)) << 24) | 0x222226;

            int armorY = rightPanelY + (int) (headerHeight * cfg.rightScale) + (int) (8 * scale * cfg.rightScale);
            int curiosY = armorY + (int) ((cfg.slotSize + 4) * scale * cfg.rightScale);

            // Compute left panel row counts
            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int containerSlots = this.f_97732_.f_38839_.size() - 36;
                if (isCorpseMenu) {
                    if (containerSlots <= 5) {
                        leftRows = 1;
                    } else if (containerSlots <= 41) {
                        // Corpse layout puts up to 5 slots in the first row, then rows of 9. With
                        // 23 slots that is 1 + (18 + 8) / 9 = 3 rows; 41 slots is exactly 1 + 4
                        // rows.
                        leftRows = 1 + (containerSlots - 5 + 8) / 9;
                    } else {
                        // Past 41 slots the first five rows are full, and the rest are added in
                        // rows of 9. With 50 slots that is 5 + (9 + 8) / 9 = 6 rows.
                        leftRows = 5 + (containerSlots - 41 + 8) / 9;
                    }
                } else if (isDispenserScreen) {
                    leftRows = 3;
                } else if (isCraftingScreen) {
                    leftRows = 0;
                } else if (containerSlots > 0) {
                    // Ceiling division: 28 slots in 9 columns gives (28 + 8) / 9 = 4 rows.
                    leftRows = (containerSlots + currentLeftCols - 1) / currentLeftCols;
                }
            } else {
                leftRows = (localGroundItems.size() + currentLeftCols - 1) / currentLeftCols;
            }

            int leftPanelHeight = (int) (headerHeight * cfg.leftScale) + (int) (16 * scale * cfg.leftScale);
            if (this.f_97732_ instanceof InventoryMenu) {
                // The player inventory keeps at least one row, so the panel never collapses while
                // items are shown.
                leftRows = Math.max(1, leftRows);
            }
            if (leftRows > 0) {
                leftPanelHeight += leftRows * lSlotSize + (leftRows - 1) * lSlotPad;
            } else {
                // With no rows the panel shrinks to its header plus 8 scaled pixels of padding.
                leftPanelHeight = (int) (headerHeight * cfg.leftScale) + (int) (8 * scale * cfg.leftScale);
            }

            // The left panel is hidden under the JEI overlay and on the crafting screen. In the
            // player inventory it is also hidden when the nearby rule is off or nothing is in
            // reach.
            boolean shouldRenderLeft = !showJeiOverlay && !isCraftingScreen && (!(this.f_97732_ instanceof InventoryMenu) || (clientNearbyRule && !localGroundItems.isEmpty()));

            if (shouldRenderLeft) {
                g.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + leftPanelHeight, panelBgColor);
                g.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + (int) (headerHeight * cfg.leftScale), headerBgColor);
                g.m_280637_(leftPanelX, leftPanelY, leftPanelWidth, leftPanelHeight, outlineColor);

                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(leftPanelX + 10, leftPanelY + (headerHeight * cfg.leftScale - 8.0f * scale * cfg.leftScale) / 2.0f, 0);
                float titleScale = Math.max(0.8f, scale * cfg.leftScale);
                g.m_280168_().m_85841_(titleScale, titleScale, 1.0f);
                g.m_280056_(this.f_96547_, leftPanelTitle, 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();

                // Scrollbar when the container has more rows than fit in the panel
                if (!(this.f_97732_ instanceof InventoryMenu) && this.f_97732_.f_38839_.size() > 36) {
                    int containerSlots = this.f_97732_.f_38839_.size() - 36;
                    // At least one row per page, so the thumb ratio below never divides by zero
                    // rows.
                    int rowsPerPage = Math.max(1, (leftPanelHeight - (int)(headerHeight * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                    int totalRows = (containerSlots + currentLeftCols - 1) / currentLeftCols;

                    if (totalRows > rowsPerPage) {
                        // Maximum scroll is the hidden rows in pixels. With 6 rows, 4 per page and
                        // lStep 20, that is 40.
                        containerMaxScroll = (totalRows - rowsPerPage) * lStep;
                        // Apply inertial momentum/easing to containerScrollOffset
                        containerScrollOffset += (containerScrollTarget - containerScrollOffset) * 0.35;
                        containerScrollOffset = Math.max(0, Math.min(containerMaxScroll, containerScrollOffset));

                        int scrollbarX = leftPanelX + leftPanelWidth - (int)(6.0f * scale * cfg.leftScale);
                        int scrollbarY = leftPanelY + (int)(headerHeight * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
                        int scrollbarH = leftPanelHeight - (int)(headerHeight * cfg.leftScale) - (int)(16 * scale * cfg.leftScale);

                        int trackColor = 0x88000000;
                        int thumbColor = 0xCCFFFFFF;
                        g.m_280509_(scrollbarX, scrollbarY, scrollbarX + (int)(6.0f * scale * cfg.leftScale), scrollbarY + scrollbarH, trackColor);

                        float scrollRatio = (float)(containerScrollOffset / containerMaxScroll);
                        float visibleRatio = (float)rowsPerPage / totalRows;
                        // The thumb is at least 20 scaled pixels tall, however many rows there
                        // are.
                        int thumbH = Math.max((int)(scrollbarH * visibleRatio), (int)(20.0f * scale * cfg.leftScale));
                        int thumbY = scrollbarY + (int)((scrollbarH - thumbH) * scrollRatio);

                        g.m_280509_(scrollbarX, thumbY, scrollbarX + (int)(6.0f * scale * cfg.leftScale), thumbY + thumbH, thumbColor);
                    } else {
                        // When everything fits, all three scroll values are zeroed, so a later
                        // larger container starts at the top.
                        containerMaxScroll = 0;
                        containerScrollOffset = 0;
                        containerScrollTarget = 0;
                    }
                }
            }

            // Right Panel render (Equipment, armor, curios items inside)
            if (!showJeiOverlay) {
                g.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + rightPanelHeight, panelBgColor);
                g.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + (int) (headerHeight * cfg.rightScale), headerBgColor);
                g.m_280637_(rightPanelX, rightPanelY, rightPanelWidth, rightPanelHeight, outlineColor);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(rightPanelX + 10, rightPanelY + (headerHeight * cfg.rightScale - 8.0f * scale * cfg.rightScale) / 2.0f, 0);
                float rTitleScale = Math.max(0.8f, scale * cfg.rightScale);
                g.m_280168_().m_85841_(rTitleScale, rTitleScale, 1.0f);
                g.m_280056_(this.f_96547_, rightPanelTitle, 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();

                // Sort Inventory Button rendered at the top right of the equipment panel
                int sortBtnW = (int)(38.0f * scale * cfg.rightScale);
                int sortBtnH = (int)(14.0f * scale * cfg.rightScale);
                int sortBtnX = rightPanelX + rightPanelWidth - sortBtnW - (int)(8.0f * scale * cfg.rightScale);
                int sortBtnY = rightPanelY + (int)((headerHeight * cfg.rightScale - sortBtnH) / 2.0f);

                // Hit tests here and below are half-open, so adjacent boxes never both report a
                // hover.
                boolean sortHovered = mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH;
                int sortBtnColor = sortHovered ? getGlowColor1() : 0xFFFFFFFF;
                g.m_280509_(sortBtnX, sortBtnY, sortBtnX + sortBtnW, sortBtnY + sortBtnH, 0x2AFFFFFF); // bg
                g.m_280637_(sortBtnX, sortBtnY, sortBtnW, sortBtnH, sortBtnColor); // outline

                g.m_280168_().m_85836_();
                // The label is centred using its width at 0.75 of the panel scale.
                g.m_280168_().m_252880_(sortBtnX + (sortBtnW - this.f_96547_.m_92895_(isRu ? "Сорт" : "Sort") * scale * cfg.rightScale * 0.75f) / 2.0f, sortBtnY + (sortBtnH - 8.0f * scale * cfg.rightScale * 0.75f) / 2.0f, 0);
                g.m_280168_().m_85841_(scale * cfg.rightScale * 0.75f, scale * cfg.rightScale * 0.75f, 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "Сорт" : "Sort", 0, 0, sortBtnColor, false);
                g.m_280168_().m_85849_();
            }

            // Hotbar space
            int hSlotSize = (int) (cfg.slotSize * scale * cfg.hotbarScale);
            int hSlotPad = (int) (cfg.slotPadding * scale * cfg.hotbarScale);
            int hotbarSlotsWidth = 9 * hSlotSize + 8 * hSlotPad;
            int hotbarWidth = hotbarSlotsWidth + (int) (12.0f * scale * cfg.hotbarScale);
            int hotbarX = w / 2 - hotbarWidth / 2 + (int) (cfg.hotbarX * scale);
            int hotbarY = h - (int) (cfg.hotbarY * scale) + animOffset;
            int hotbarHeight = hSlotSize + (int) (12.0f * scale * cfg.hotbarScale);

            if (!showJeiOverlay) {
                g.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + hotbarHeight, panelBgColor);
                g.m_280637_(hotbarX, hotbarY, hotbarWidth, hotbarHeight, outlineColor);
            }

            // Crafting boxes
            int step = (int) (36.0f * scale);
            int craftBoxW = (int)((4 * step + (int)(16.0f * scale)) * cfg.craftScale);
            int craftBoxH = (int)((2 * step + headerHeight + (int)(14.0f * scale)) * cfg.craftScale);
            int craftBoxX = (int) (cfg.craftX * scale);
            int craftBoxY = (int) (cfg.craftY * scale);
            if (clientCraft2x2Rule && this.f_97732_ instanceof InventoryMenu && !showJeiOverlay) {
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, panelBgColor);
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + (int)(headerHeight * cfg.craftScale), headerBgColor);
                g.m_280637_(craftBoxX, craftBoxY, craftBoxW, craftBoxH, outlineColor);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(craftBoxX + 10, craftBoxY + (headerHeight * cfg.craftScale - 8.0f) / 2.0f, 0);
                float cTitleScale = Math.max(0.8f, scale * cfg.craftScale);
                g.m_280168_().m_85841_(cTitleScale, cTitleScale, 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "Крафт" : "Crafting", 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();
            } else if (!showJeiOverlay && clientCraftTableRule && isCraftingScreen) {
                int ctSlotSize = (int) (cfg.slotSize * scale * cfg.craftTableScale);
                int ctSlotPad = (int) (cfg.slotPadding * scale * cfg.craftTableScale);
                int ctStep = ctSlotSize + ctSlotPad;
                int totalCraftingWidth = 5 * ctSlotSize + 4 * ctSlotPad;
                int craftTableW = totalCraftingWidth + (int) (16.0f * scale * cfg.craftTableScale);
                int craftTableH = 3 * ctSlotSize + 2 * ctSlotPad + (int) (headerHeight * cfg.craftTableScale) + (int) (16.0f * scale * cfg.craftTableScale);
                int craftTableX = (int) (cfg.craftTableX * scale);
                int craftTableY = (int) (cfg.craftTableY * scale);
                g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + craftTableH, panelBgColor);
                g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + (int)(headerHeight * cfg.craftTableScale), headerBgColor);
                g.m_280637_(craftTableX, craftTableY, craftTableW, craftTableH, outlineColor);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(craftTableX + 10, craftTableY + (headerHeight * cfg.craftTableScale - 8.0f) / 2.0f, 0);
                float ctTitleScale = Math.max(0.8f, scale * cfg.craftTableScale);
                g.m_280168_().m_85841_(ctTitleScale, ctTitleScale, 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "Верстак" : "Crafting", 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();
            }

            // Model position
            int modelX = w / 2 + (int) (cfg.modelXOffset * scale);
            int modelY = centerY + (int) (cfg.modelYOffset * scale);
            int modelScale = (int) (cfg.modelScale * scale);
            if (this.f_96541_.f_91074_ != null && this.f_97732_ instanceof InventoryMenu && !showJeiOverlay) {
                // The player model is drawn only for the player inventory and never under the JEI
                // overlay.
                InventoryScreen.m_274545_(g, modelX, modelY, modelScale, 30f, 0f, this.f_96541_.f_91074_);
            }

            // Active effects drawing
            hoveredEffect = null;
            if (!showJeiOverlay && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91074_ != null && !this.f_96541_.f_91074_.m_21220_().isEmpty()) {
                int effX = (int) (cfg.effectsX * scale);
                int effY = (int) (cfg.effectsY * scale);
                int iconSize = (int)(24.0f * scale * cfg.effectsScale);

                for (net.minecraft.world.effect.MobEffectInstance effect : this.f_96541_.f_91074_.m_21220_()) {
                    // Draw bordered backboard card
                    g.m_280509_(effX, effY, effX + iconSize, effY + iconSize, panelBgColor);
                    g.m_280637_(effX, effY, iconSize, iconSize, outlineColor);

                    try {
                        // If the effect sprite cannot be drawn, a solid square in the effect's
                        // colour is drawn instead. 0xFF000000 forces it opaque.
                        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91306_().m_118732_(effect.m_19544_());
                        RenderSystem.setShaderTexture(3, sprite.m_247685_());
                        g.m_280159_(effX + 2, effY + 2, 0, iconSize - 4, iconSize - 4, sprite);
                    } catch (Throwable err) {
                        g.m_280509_(effX + 3, effY + 3, effX + iconSize - 3, effY + iconSize - 3, 0xFF000000 | effect.m_19544_().m_19484_());
                    }

                    // Amplifier level text (II and up) with drop shadow
                    if (effect.m_19564_() > 0) {
                        String ampStr = switch (effect.m_19564_() + 1) {
                            case 2 -> "II";
                            case 3 -> "III";
                            case 4 -> "IV";
                            case 5 -> "V";
                            // Above V the level prints as digits, so amplifier 5 shows "6".
                            default -> String.valueOf(effect.m_19564_() + 1);
                        };
                        g.m_280168_().m_85836_();
                        float ampScale = 0.7f * scale * cfg.effectsScale;
                        int tw = (int) (this.f_96547_.m_92895_(ampStr) * ampScale);
                        // Z 350 puts the level label in front of the effect sprite.
                        g.m_280168_().m_252880_(effX + iconSize - tw - 1, effY + iconSize - (int)(9.0f * scale * cfg.effectsScale), 350);
                        g.m_280168_().m_85841_(ampScale, ampScale, 1.0f);
                        g.m_280056_(this.f_96547_, ampStr, 0, 0, 0xFFFFAA00, true); // shadow
                        g.m_280168_().m_85849_();
                    }

                    if (mouseX >= effX && mouseX < effX + iconSize && mouseY >= effY && mouseY < effY + iconSize) {
                        hoveredEffect = effect;
                        g.m_280024_(effX, effY, effX + iconSize, effY + iconSize, colorGold, colorOrange);
                    }

                    effY += iconSize + (int)(6.0f * scale * cfg.effectsScale);
                }
            }

            // Nearby ground items in the left panel
            hoveredGroundItem = null;
            if (shouldRenderLeft && clientNearbyRule && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                int leftInnerX = leftPanelX + (int) (8.0f * scale * cfg.leftScale);
                int leftStartY = leftPanelY + (int) (headerHeight * cfg.leftScale) + (int) (8 * scale * cfg.leftScale);

                for (int gIdx = 0; gIdx < localGroundItems.size(); gIdx++) {
                    // Row-major grid: with 5 columns, item 7 sits at column 2, row 1.
                    int col = gIdx % currentLeftCols;
                    int row = gIdx / currentLeftCols;
                    int gx = leftInnerX + col * lStep;
                    int gy = leftStartY + row * lStep;

                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : 0x14FFFFFF;
                    int sOutlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotOutlineColor, easeProgress) : 0xFF2A2A2E;
                    g.m_280509_(gx, gy, gx + lSlotSize, gy + lSlotSize, sBgColor);
                    g.m_280637_(gx, gy, lSlotSize, lSlotSize, sOutlineColor);

                    ItemEntity itemEntity = localGroundItems.get(gIdx);
                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(gx, gy, 0);
                    g.m_280168_().m_85841_(scale * cfg.leftScale, scale * cfg.leftScale, 1.0f);
                    g.m_280480_(itemEntity.m_32055_(), 8, 8);
                    g.m_280370_(this.f_96547_, itemEntity.m_32055_(), 8, 8);
                    g.m_280168_().m_85849_();

                    if (mouseX >= gx && mouseX < gx + lSlotSize && mouseY >= gy && mouseY < gy + lSlotSize) {
                        hoveredGroundItem = itemEntity;
                        g.m_280024_(gx, gy, gx + lSlotSize, gy + lSlotSize, colorGold, colorOrange);
                    }
                }
            }

            // The hovered slot is rebuilt from scratch in the loop below. The previous one is kept
            // only to detect a change and restart the hover timer.
            Slot lastHoveredBefore = this.f_97734_;
            this.f_97734_ = null;
            hoveredCurioIndex = -1;

            // Draw the menu's slots at their laid-out positions
            boolean isContainerMenu = !(this.f_97732_ instanceof InventoryMenu);
            int clipTop = leftPanelY + (int)(headerHeight * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
            int clipBottom = leftPanelY + leftPanelHeight - (int)(8 * scale * cfg.leftScale);

            // Scissoring is used only when the container panel actually scrolls. Otherwise the
            // off-view check below does all the clipping.
            boolean useScissor = isContainerMenu && shouldRenderLeft && containerMaxScroll > 0;

            for (Slot slot : this.f_97732_.f_38839_) {
                // Slot coordinates are rewritten every frame before they are read, so absX and
                // absY below reflect the current layout.
                updateSlotPositions(slot, hotbarX, hotbarY, rightPanelX, leftPanelX, scale, leftPanelY, rightPanelY, headerHeight, armorY, curiosY, craftBoxX, craftBoxY, h, rightPanelWidth, leftPanelWidth, currentLeftCols, clientCraft2x2Rule, clientCraftTableRule);

                int absX = slot.f_40220_;
                int absY = slot.f_40221_;
                int currentSlotSize = getSlotSizeForSlot(slot, scale);

                // Container slots are clipped to the left panel's content area
                boolean isContainerSlot = isContainerMenu && slot.f_40219_ < this.f_97732_.f_38839_.size() - 36 && !isCraftingScreen;
                if (isContainerSlot) {
                    // Reject drawing slot if it's completely out of clip view window
                    if (absY + currentSlotSize <= clipTop || absY >= clipBottom) {
                        continue;
                    }
                    if (useScissor) {
                        g.m_280588_(leftPanelX, clipTop, leftPanelX + leftPanelWidth, clipBottom);
                    }
                }

                // Slots whose x is at or below -1000 are treated as hidden. They get no
                // background, no item and no hover.
                if (slot.f_40220_ > -1000) {
                    // In an InventoryMenu, indices 5 to 8 are the armor slots and 45 is the
                    // offhand. Only these get the dimmer background and the empty-slot icon.
                    boolean isEquipment = (this.f_97732_ instanceof InventoryMenu) && ((slot.f_40219_ >= 5 && slot.f_40219_ <= 8) || slot.f_40219_ == 45);
                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : (isEquipment ? 0x0AFFFFFF : 0x14FFFFFF);
                    int sOutlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotOutlineColor, easeProgress) : 0xFF2A2A2E;
                    g.m_280509_(absX, absY, absX + currentSlotSize, absY + currentSlotSize, sBgColor);
                    g.m_280637_(absX, absY, currentSlotSize, currentSlotSize, sOutlineColor);

                    boolean isHovered = mouseX >= absX && mouseX < absX + currentSlotSize && mouseY >= absY && mouseY < absY + currentSlotSize;

                    net.minecraft.world.item.ItemStack stack = slot.m_7993_();
                    // While a drag-split is in progress, each target slot previews its result.
                    // Type 0 splits evenly: 64 carried over 3 slots adds 21 to each, so a slot
                    // holding 10 shows 31. Type 1 adds one per slot.
                    if (this.getIsSplitting() && this.getQuickCraftSlots().contains(slot)) {
                        net.minecraft.world.item.ItemStack carriedStack = this.f_97732_.m_142621_();
                        if (!carriedStack.m_41619_()) {
                            int type = this.getQuickCraftingType();
                            int count = this.getQuickCraftSlots().size();
                            net.minecraft.world.item.ItemStack tempStack = carriedStack.m_41777_();
                            int num = slot.m_7993_().m_41619_() ? 0 : slot.m_7993_().m_41613_();
                            // The preview count is capped by both the item's own limit and the
                            // slot's limit for that item.
                            int maxStackSize = Math.min(tempStack.m_41741_(), slot.m_5866_(tempStack));
                            if (type == 0) {
                                int k = tempStack.m_41613_() / count;
                                tempStack.m_41764_(Math.min(maxStackSize, num + k));
                            } else if (type == 1) {
                                tempStack.m_41764_(Math.min(maxStackSize, num + 1));
                            } else if (type == 2 && this.f_96541_.f_91074_.m_150110_().f_35937_) {
                                tempStack.m_41764_(tempStack.m_41741_());
                            }
                            stack = tempStack;
                        }
                    }

                    if (!stack.m_41619_()) {
                        float slotSpecificScale = getSlotScaleForSlot(slot);
                        float renderScale = scale * slotSpecificScale;

                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(absX, absY, 0);
                        g.m_280168_().m_85841_(renderScale, renderScale, 1.0f);
                        g.m_280480_(stack, 8, 8);
                        g.m_280370_(this.f_96547_, stack, 8, 8);
                        g.m_280168_().m_85849_();
                    } else if (isEquipment) {
                        // An empty equipment slot shows its background sprite at 25% alpha,
                        // centred in the scaled slot.
                        Pair<ResourceLocation, ResourceLocation> pair = slot.m_7543_();
                        if (pair != null) {
                            TextureAtlasSprite sprite = this.f_96541_.m_91258_(pair.getFirst()).apply(pair.getSecond());
                            RenderSystem.enableBlend();
                            RenderSystem.setShaderTexture(0, sprite.m_247685_());
                            g.m_280246_(1.0F, 1.0F, 1.0F, 0.25f);
                            g.m_280168_().m_85836_();

                            float renderIconScale = scale * getSlotScaleForSlot(slot);
                            g.m_280168_().m_252880_(absX + (currentSlotSize - (int)(16 * renderIconScale)) / 2, absY + (currentSlotSize - (int)(16 * renderIconScale)) / 2, 0);
                            g.m_280168_().m_85841_(renderIconScale, renderIconScale, 1.0f);
                            g.m_280159_(0, 0, 0, 16, 16, sprite);
                            g.m_280168_().m_85849_();
                            // The colour is reset to opaque white so later draws are not left
                            // tinted.
                            g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                        }
                    }

                    if (isHovered) {
                        this.f_97734_ = slot;
                        g.m_280024_(absX, absY, absX + currentSlotSize, absY + currentSlotSize, colorGold, colorOrange);
                    }

                    if (isContainerSlot && useScissor) {
                        g.m_280618_();
                    }
                }
            }

            // Armor row drawn manually for menus other than the player inventory
            if (!showJeiOverlay && !(this.f_97732_ instanceof InventoryMenu) && this.f_96541_.f_91074_ != null) {
                int startX = rightPanelX + (int) (8.0f * scale * cfg.rightScale);
                // Index 0 to 4 map in order to head, chest, legs, feet and offhand. The same order
                // picks the empty icon below.
                for (int i = 0; i <= 4; i++) {
                    int fakeX = startX + i * rStep;
                    int fakeY = armorY;

                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : 0x0AFFFFFF;
                    int sOutlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotOutlineColor, easeProgress) : 0xFF2A2A2E;
                    g.m_280509_(fakeX, fakeY, fakeX + rSlotSize, fakeY + rSlotSize, sBgColor);
                    g.m_280637_(fakeX, fakeY, rSlotSize, rSlotSize, sOutlineColor);

                    boolean isHovered = mouseX >= fakeX && mouseX < fakeX + rSlotSize && mouseY >= fakeY && mouseY < fakeY + rSlotSize;
                    EquipmentSlot eqSlot = i == 0 ? EquipmentSlot.HEAD : i == 1 ? EquipmentSlot.CHEST : i == 2 ? EquipmentSlot.LEGS : i == 3 ? EquipmentSlot.FEET : EquipmentSlot.OFFHAND;
                    net.minecraft.world.item.ItemStack stack = this.f_96541_.f_91074_.m_6844_(eqSlot);

                    if (!stack.m_41619_()) {
                        float renderScale = scale * cfg.rightScale;
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(fakeX, fakeY, 0);
                        g.m_280168_().m_85841_(renderScale, renderScale, 1.0f);
                        g.m_280480_(stack, 8, 8);
                        g.m_280370_(this.f_96547_, stack, 8, 8);
                        g.m_280168_().m_85849_();
                        // The armor tooltip shows only when nothing is carried, matching the main
                        // tooltip rule.
                        if (isHovered && this.f_97732_.m_142621_().m_41619_()) {
                            g.m_280153_(this.f_96547_, stack, mouseX, mouseY);
                        }
                    } else {
                        net.minecraft.resources.ResourceLocation icon = i == 0 ? EMPTY_ARMOR_HELMET : i == 1 ? EMPTY_ARMOR_CHESTPLATE : i == 2 ? EMPTY_ARMOR_LEGGINGS : i == 3 ? EMPTY_ARMOR_BOOT : EMPTY_OFFHAND;
                        RenderSystem.enableBlend();
                        g.m_280246_(1.0F, 1.0F, 1.0F, 0.2f);
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(fakeX, fakeY, 0);
                        g.m_280168_().m_85841_(scale * cfg.rightScale, scale * cfg.rightScale, 1.0f);
                        g.m_280163_(icon, 8, 8, 0.0f, 0.0f, 16, 16, 16, 16);
                        g.m_280168_().m_85849_();
                        g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                    }

                    if (isHovered) {
                        g.m_280024_(fakeX, fakeY, fakeX + rSlotSize, fakeY + rSlotSize, colorGold, colorOrange);
                    }
                }
            }

            // The hover timer restarts whenever the hovered slot differs from last frame,
            // including a change to none.
            if (this.f_97734_ != lastHoveredBefore) {
                hoverStartTime = timeMs;
            }

            net.minecraft.world.item.ItemStack curioHoveredStack = net.minecraft.world.item.ItemStack.f_41583_;
            int lastHoveredCurioBefore = hoveredCurioIndex;

            // Curios drawn in right panel
            if (!showJeiOverlay && ModList.get().isLoaded("curios") && this.f_96541_.f_91074_ != null && clientCuriosRule) {
                List<CurioSlotWrapper> handlers = Inventory.getAllCurioHandlers(this.f_96541_.f_91074_);
                int totalCurioSlots = Inventory.getTotalCurioSlots(handlers);
                int startX = rightPanelX + (int) (8.0f * scale * cfg.rightScale);

                // More than 10 curio slots shrinks them to 65%. An rStep of 40 becomes a curioStep
                // of 26.
                float sizeFactor = totalCurioSlots > 10 ? 0.65f : 1.0f;
                int curioStep = (int) (rStep * sizeFactor);
                int curioSlotSize = (int) (rSlotSize * sizeFactor);

                for (int i = 0; i < totalCurioSlots; i++) {
                    // Curio slots fill 5 per row below the armor row.
                    int cx = startX + (i % 5) * curioStep;
                    int cy = curiosY + (i / 5) * curioStep;

                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : 0x0AFFFFFF;
                    int sOutlineColor = cfg.useCustomStyle ? cfg.slotOutlineColor : 0xFF2A2A2E;
                    g.m_280509_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, sBgColor);
                    g.m_280637_(cx, cy, curioSlotSize, curioSlotSize, sOutlineColor);

                    boolean isHovered = mouseX >= cx && mouseX < cx + curioSlotSize && mouseY >= cy && mouseY < cy + curioSlotSize;
                    net.minecraft.world.item.ItemStack stack = Inventory.getCurioStack(handlers, i);

                    if (!stack.m_41619_()) {
                        float renderScale = scale * cfg.rightScale;
                        int offset = 8;
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(cx, cy, 0);
                        g.m_280168_().m_85841_(renderScale * sizeFactor, renderScale * sizeFactor, 1.0f);
                        g.m_280480_(stack, offset, offset);
                        g.m_280370_(this.f_96547_, stack, offset, offset);
                        g.m_280168_().m_85849_();
                    } else {
                        net.minecraft.resources.ResourceLocation icon = getCurioIcon(handlers, i);
                        if (icon != null) {
                            RenderSystem.enableBlend();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 0.2f);
                            g.m_280168_().m_85836_();
                            g.m_280168_().m_252880_(cx, cy, 0);
                            g.m_280168_().m_85841_(scale * cfg.rightScale * sizeFactor, scale * cfg.rightScale * sizeFactor, 1.0f);
                            g.m_280163_(icon, 8, 8, 0.0f, 0.0f, 16, 16, 16, 16);
                            g.m_280168_().m_85849_();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                        }
                    }

                    if (isHovered) {
                        g.m_280024_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, colorGold, colorOrange);
                        hoveredCurioIndex = i;
                        curioHoveredStack = stack;
                    }
                }
            }

            if (hoveredCurioIndex != lastHoveredCurioBefore) {
                hoverCurioStartTime = timeMs;
            }

            if (hoveredGroundItem != lastHoveredGroundItem) {
                hoverGroundStartTime = timeMs;
            }
            lastHoveredGroundItem = hoveredGroundItem;

            // RENDER TOOLTIPS AND CARRIED LAYERS
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && this.f_97732_.m_142621_().m_41619_()) {
                g.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
            } else if (!curioHoveredStack.m_41619_() && this.f_97732_.m_142621_().m_41619_()) {
                g.m_280153_(this.f_96547_, curioHoveredStack, mouseX, mouseY);
            } else if (hoveredGroundItem != null && this.f_97732_.m_142621_().m_41619_()) {
                g.m_280153_(this.f_96547_, hoveredGroundItem.m_32055_(), mouseX, mouseY);
            } else if (hoveredEffect != null) {
                renderEffectTooltip(g, hoveredEffect, mouseX, mouseY, 0.9f);
            }

            net.minecraft.world.item.ItemStack carried = this.f_97732_.m_142621_();
            if (!carried.m_41619_()) {
                // -1 marks an unset position. On the first carried frame the item snaps to the
                // cursor instead of easing from the corner.
                if (draggedX == -1) {
                    draggedX = mouseX;
                    draggedY = mouseY;
                    lastMouseX = mouseX;
                }

                // The carried item eases 35% toward the cursor each frame.
                draggedX += (mouseX - draggedX) * 0.35f;
                draggedY += (mouseY - draggedY) * 0.35f;
                // Tilt aims at -1.8 degrees per pixel of horizontal movement this frame and eases
                // 25% toward it. Moving 10 px right targets -18 degrees.
                tiltAngle += (((mouseX - lastMouseX) * -1.8f) - tiltAngle) * 0.25f;
                lastMouseX = mouseX;

                net.minecraft.world.item.ItemStack renderCarried = carried.m_41777_();
                if (this.getIsSplitting()) {
                    int count = this.getQuickCraftSlots().size();
                    int type = this.getQuickCraftingType();
                    if (type == 0) {
                        // The carried stack shows what will remain after the split. Type 0 over 3
                        // slots with 64 removes 63 and leaves 1. Type 1 removes one per slot.
                        renderCarried.m_41774_((renderCarried.m_41613_() / count) * count);
                    } else if (type == 1) {
                        renderCarried.m_41774_(count);
                    }
                }

                g.m_280168_().m_85836_();
                // Z 500 lifts the carried item above slots, tooltips and labels.
                g.m_280168_().m_252880_(0, 0, 500);
                g.m_280168_().m_252880_(draggedX, draggedY, 0);
                g.m_280168_().m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(tiltAngle));
                g.m_280168_().m_85841_(scale * 1.15f, scale * 1.15f, 1.0f);
                // The -8 offset centres the 16 px item on the cursor point before tilt and scale
                // apply.
                g.m_280480_(renderCarried, -8, -8);
                g.m_280370_(this.f_96547_, renderCarried, -8, -8);
                g.m_280168_().m_85849_();
            } else {
                draggedX = -1;
                draggedY = -1;
                tiltAngle = 0;
            }

            if (isEditMode) {
                String currentHoveredZone = this.getHoveredDraggingArea(mouseX, mouseY);
                int lBorderClr = currentHoveredZone != null && currentHoveredZone.equals("LEFT") ? 0xAA00FF00 : 0x4400FF00;
                int rBorderClr = currentHoveredZone != null && currentHoveredZone.equals("RIGHT") ? 0xAA0000FF : 0x440000FF;
                int hBorderClr = currentHoveredZone != null && currentHoveredZone.equals("HOTBAR") ? 0xAAFF0000 : 0x44FF0000;
                int cBorderClr = currentHoveredZone != null && currentHoveredZone.equals("CRAFT") ? 0xAAFF00FF : 0x44FF00FF;
                int mBorderClr = currentHoveredZone != null && currentHoveredZone.equals("MODEL") ? 0xAAFFFF00 : 0x44FFFF00;
                int eBorderClr = currentHoveredZone != null && currentHoveredZone.equals("EFFECTS") ? 0xAA00FFFF : 0x4400FFFF;

                int activeCount = this.f_96541_.f_91074_ != null ? this.f_96541_.f_91074_.m_21220_().size() : 0;
                int effX = (int) (cfg.effectsX * scale);
                int effY = (int) (cfg.effectsY * scale);
                int effW = (int)(32.0f * scale * cfg.effectsScale);
                // The effects edit box is one 30-unit row tall even with no active effects, so it
                // can still be grabbed.
                int effH = (int)(Math.max(1, activeCount) * 30 * scale * cfg.effectsScale);

                g.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + leftPanelHeight, lBorderClr);
                g.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + rightPanelHeight, rBorderClr);
                g.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + hotbarHeight, hBorderClr);
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, cBorderClr);
                // Fixed box around the model, used as its drag target in edit mode.
                g.m_280509_(modelX - 60, modelY - 145, modelX + 60, modelY + 20, mBorderClr);
                g.m_280509_(effX, effY, effX + effW, effY + effH, eBorderClr);

                g.m_280488_(this.f_96547_, isRu ? "РЕЖИМ РЕДАКТИРОВАНИЯ (Тяни элементы | Настраивай масштабы в настройках)" : "EDIT MODE (Drag Elements | Customize Scales in Settings)", 5, this.f_96544_ - 15, getGlowColor1());
            }

            renderSettingsCog(g, mouseX, mouseY, scale);
        }
    }
}

package org.lanrilin.invnaut;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {
    
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("invnaut", "inventory_channel"),
            () -> "1",
            version -> "1".equals(version),
            version -> "1".equals(version)
    );

    public static final GameRules.Key<GameRules.BooleanValue> RULE_NEARBY = GameRules.m_46189_("nautEnableNearby", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFTING_2X2 = GameRules.m_46189_("nautEnableCrafting2x2", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFT_TABLE = GameRules.m_46189_("nautEnableCraftingTable", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CURIOS = GameRules.m_46189_("nautEnableCurios", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

    public static boolean clientNearbyRule = true;
    public static boolean clientCraft2x2Rule = true;
    public static boolean clientCraftTableRule = true;
    public static boolean clientCuriosRule = true;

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
            try { id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler); } catch (Throwable ignored) {}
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

    public static class PickupPacket {
        private final int entityId;
        public PickupPacket(int entityId) { this.entityId = entityId; }
        public static void encode(PickupPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.entityId); }
        public static PickupPacket decode(FriendlyByteBuf buf) { return new PickupPacket(buf.readInt()); }
        public static void handle(PickupPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) return;
                Entity entity = player.m_9236_().m_6815_(msg.entityId);
                if (entity instanceof ItemEntity itemEntity && player.m_20280_(itemEntity) < 36.0) {
                    ItemStack stack = itemEntity.m_32055_();
                    if (player.m_150109_().m_36054_(stack)) {
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, 1.0F);
                        if (stack.m_41619_()) itemEntity.m_146870_();
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public static class CurioActionPacket {
        private final int slotId;
        public CurioActionPacket(int slotId) { this.slotId = slotId; }
        public static void encode(CurioActionPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.slotId); }
        public static CurioActionPacket decode(FriendlyByteBuf buf) { return new CurioActionPacket(buf.readInt()); }
        public static void handle(CurioActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_() || !ModList.get().isLoaded("curios")) return;
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(player);
                int totalSlots = getTotalCurioSlots(handlers);
                if (msg.slotId < 0 || msg.slotId >= totalSlots) return;
                ItemStack carried = player.f_36096_.m_142621_();
                ItemStack inSlot = getCurioStack(handlers, msg.slotId);

                if (carried.m_41619_()) {
                    player.f_36096_.m_142503_(inSlot.m_41777_());
                    setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                } else if (inSlot.m_41619_()) {
                    ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                    player.f_36096_.m_142503_(remainder);
                } else {
                    player.f_36096_.m_142503_(inSlot.m_41777_());
                    setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                    ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                    if (!remainder.m_41619_()) player.m_150109_().m_36054_(remainder);
                }
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public static class SortPacket {
        public static void encode(SortPacket msg, FriendlyByteBuf buf) { }
        public static SortPacket decode(FriendlyByteBuf buf) { return new SortPacket(); }
        public static void handle(SortPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null || player.m_7500_()) return;
                
                List<ItemStack> items = new ArrayList<>();
                for(int i = 9; i < 36; i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if(!stack.m_41619_()) items.add(stack.m_41777_());
                }
                
                for(int i = 0; i < items.size(); i++) {
                    ItemStack s1 = items.get(i);
                    if(s1.m_41619_()) continue;
                    for(int j = i+1; j < items.size(); j++) {
                        ItemStack s2 = items.get(j);
                        if(!s2.m_41619_() && ItemStack.m_150942_(s1, s2)) {
                            int max = s1.m_41741_();
                            int transfer = Math.min(s2.m_41613_(), max - s1.m_41613_());
                            if(transfer > 0) { s1.m_41769_(transfer); s2.m_41774_(transfer); }
                        }
                    }
                }
                items.removeIf(ItemStack::m_41619_);
                Collections.sort(items, (o1, o2) -> {
                    String name1 = BuiltInRegistries.f_257033_.m_7981_(o1.m_41720_()).toString();
                    String name2 = BuiltInRegistries.f_257033_.m_7981_(o2.m_41720_()).toString();
                    int comp = name1.compareTo(name2);
                    if (comp != 0) return comp;
                    return Integer.compare(o2.m_41613_(), o1.m_41613_());
                });
                
                for(int i = 9; i < 36; i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                for(int i = 0; i < items.size(); i++) {
                    if(i + 9 < 36) player.m_150109_().m_6836_(i + 9, items.get(i));
                    else player.m_150109_().m_36054_(items.get(i));
                }
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public static class ContainerSortPacket {
        public static void encode(ContainerSortPacket msg, FriendlyByteBuf buf) { }
        public static ContainerSortPacket decode(FriendlyByteBuf buf) { return new ContainerSortPacket(); }
        public static void handle(ContainerSortPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null || player.m_7500_()) return;

                AbstractContainerMenu menu = player.f_36096_;
                if (menu == null || menu instanceof InventoryMenu) return;

                int containerCount = menu.f_38839_.size() - 36;
                if (containerCount <= 0) return;

                List<Slot> sortSlots = new ArrayList<>();
                List<ItemStack> items = new ArrayList<>();
                for (int i = 0; i < containerCount; i++) {
                    Slot slot = menu.m_38853_(i);
                    ItemStack stack = slot.m_7993_();
                    if (!slot.m_8010_(player)) continue;
                    if (!stack.m_41619_() && !slot.m_5857_(stack)) continue;
                    sortSlots.add(slot);
                    if (!stack.m_41619_()) items.add(stack.m_41777_());
                }

                for (int i = 0; i < items.size(); i++) {
                    ItemStack s1 = items.get(i);
                    if (s1.m_41619_()) continue;
                    for (int j = i + 1; j < items.size(); j++) {
                        ItemStack s2 = items.get(j);
                        if (!s2.m_41619_() && ItemStack.m_150942_(s1, s2)) {
                            int max = s1.m_41741_();
                            int transfer = Math.min(s2.m_41613_(), max - s1.m_41613_());
                            if (transfer > 0) {
                                s1.m_41769_(transfer);
                                s2.m_41774_(transfer);
                            }
                        }
                    }
                }
                items.removeIf(ItemStack::m_41619_);
                Collections.sort(items, (o1, o2) -> {
                    String name1 = BuiltInRegistries.f_257033_.m_7981_(o1.m_41720_()).toString();
                    String name2 = BuiltInRegistries.f_257033_.m_7981_(o2.m_41720_()).toString();
                    int comp = name1.compareTo(name2);
                    if (comp != 0) return comp;
                    return Integer.compare(o2.m_41613_(), o1.m_41613_());
                });

                for (Slot slot : sortSlots) {
                    slot.m_5852_(ItemStack.f_41583_);
                }
                boolean[] filled = new boolean[sortSlots.size()];
                for (ItemStack item : items) {
                    boolean placed = false;
                    for (int s = 0; s < sortSlots.size(); s++) {
                        if (filled[s]) continue;
                        Slot slot = sortSlots.get(s);
                        if (slot.m_5857_(item) && item.m_41613_() <= slot.m_5866_(item)) {
                            slot.m_5852_(item);
                            filled[s] = true;
                            placed = true;
                            break;
                        }
                    }
                    if (!placed && !player.m_150109_().m_36054_(item)) {
                        player.m_36176_(item, false);
                    }
                }
                menu.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public static class RuleSyncPacket {
        private final boolean nearby, craft2x2, craftTable, curios;
        public RuleSyncPacket(boolean nearby, boolean craft2x2, boolean craftTable, boolean curios) {
            this.nearby = nearby; this.craft2x2 = craft2x2; this.craftTable = craftTable; this.curios = curios;
        }
        public static void encode(RuleSyncPacket msg, FriendlyByteBuf buf) { 
            buf.writeBoolean(msg.nearby); buf.writeBoolean(msg.craft2x2); buf.writeBoolean(msg.craftTable); buf.writeBoolean(msg.curios); 
        }
        public static RuleSyncPacket decode(FriendlyByteBuf buf) { 
            return new RuleSyncPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean()); 
        }
        public static void handle(RuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Inventory.clientNearbyRule = msg.nearby;
                Inventory.clientCraft2x2Rule = msg.craft2x2;
                Inventory.clientCraftTableRule = msg.craftTable;
                Inventory.clientCuriosRule = msg.curios;
                
                Minecraft mc = Minecraft.m_91087_();
                final Screen currentScreen = mc.f_91080_;
                if (currentScreen instanceof MyCustomScreen screen) {
                    screen.m_6575_(mc, screen.f_96543_, screen.f_96544_);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public static class RequestRuleSyncPacket {
        public static void encode(RequestRuleSyncPacket msg, FriendlyByteBuf buf) { }
        public static RequestRuleSyncPacket decode(FriendlyByteBuf buf) { return new RequestRuleSyncPacket(); }
        public static void handle(RequestRuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    boolean nearby = true, craft2x2 = true, craftTable = true, curios = true;
                    try {
                        nearby = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_NEARBY);
                        craft2x2 = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFTING_2X2);
                        craftTable = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFT_TABLE);
                        curios = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CURIOS);
                    } catch (Exception ignored) {}
                    Inventory.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), 
                        new RuleSyncPacket(nearby, craft2x2, craftTable, curios));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {

        private static Field slotXField = null;
        private static Field slotYField = null;
        private static Field quickCraftSlotsField = null;
        private static Field isSplittingField = null;
        private static Field quickCraftingTypeField = null;

        static {
            try { slotXField = Slot.class.getDeclaredField("x"); slotXField.setAccessible(true); slotYField = Slot.class.getDeclaredField("y"); slotYField.setAccessible(true); } 
            catch (Exception e) { try { slotXField = Slot.class.getDeclaredField("f_40220_"); slotXField.setAccessible(true); slotYField = Slot.class.getDeclaredField("f_40221_"); slotYField.setAccessible(true); } catch (Exception ignored) {} }
            try { quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("quickCraftSlots"); quickCraftSlotsField.setAccessible(true); } 
            catch (Exception e) { try { quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("f_97715_"); quickCraftSlotsField.setAccessible(true); } catch (Exception ignored) {} }
            try { isSplittingField = AbstractContainerScreen.class.getDeclaredField("isSplitting"); isSplittingField.setAccessible(true); } 
            catch (Exception e) { try { isSplittingField = AbstractContainerScreen.class.getDeclaredField("f_97712_"); isSplittingField.setAccessible(true); } catch (Exception ignored) {} }
            try { quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("quickCraftingType"); quickCraftingTypeField.setAccessible(true); } 
            catch (Exception e) { try { quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("f_97714_"); quickCraftingTypeField.setAccessible(true); } catch (Exception ignored) {} }
        }

        private final List<ItemEntity> localGroundItems = new ArrayList<>();
        private ItemEntity hoveredGroundItem = null;
        private int hoveredCurioIndex = -1;
        private long initTime;
        private boolean rulesRequested = false;
        private boolean showSettingsPanel = false;
        private boolean showJeiOverlay = false;

        private boolean isEditMode = false;
        private String draggingArea = null;
        private final List<AmbientParticle> ambientParticles = new ArrayList<>();
        private final Random random = new Random();

        private float draggedX = -1f;
        private float draggedY = -1f;

        private float lastMouseX = -1f;
        private float tiltAngle = 0f;
        private ItemStack lastCraftOutput = ItemStack.f_41583_;
        private long craftAnimationStart = 0L;

        private long hoverStartTime = 0L;
        private long hoverCurioStartTime = 0L;
        private ItemEntity lastHoveredGroundItem = null;
        private long hoverGroundStartTime = 0L;

        private MobEffectInstance hoveredEffect = null;

        public float currentTooltipAlpha = 1.0f;

        private double containerScrollOffset = 0.0;
        private double containerScrollTarget = 0.0;
        private double containerMaxScroll = 0.0;
        private boolean draggingScrollbar = false;
        private int scrollbarThumbY = 0;
        private int scrollbarThumbH = 0;
        private int scrollbarX = 0, scrollbarY = 0, scrollbarH = 0;

        private int activeTab = 0; 
        private int activeColorElementIndex = 0; 
        private float pickerHue = 0f, pickerSat = 1f, pickerVal = 1f, pickerAlpha = 1f;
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

        private static final ResourceLocation EMPTY_ARMOR_HELMET = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_helmet.png");
        private static final ResourceLocation EMPTY_ARMOR_CHESTPLATE = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_chestplate.png");
        private static final ResourceLocation EMPTY_ARMOR_LEGGINGS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_leggings.png");
        private static final ResourceLocation EMPTY_ARMOR_BOOT = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_boots.png");
        private static final ResourceLocation EMPTY_OFFHAND = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_shield.png");
        private static final ResourceLocation SETTINGS_ICON = new ResourceLocation("invnaut", "textures/settings_icon.png");

        private static class AmbientParticle {
            float x, y, speed, alpha, size;
            AmbientParticle(float x, float y, float speed, float size) {
                this.x = x; this.y = y; this.speed = speed; this.alpha = 0.1f + new Random().nextFloat() * 0.4f; this.size = size;
            }
        }

        public MyCustomScreen(AbstractContainerMenu menu, Player player, Component title) {
            super(menu, player.m_150109_(), title);
            this.initTime = System.currentTimeMillis();
        }

        @Override
        protected void m_7856_() {
            super.m_7856_();

            if (!rulesRequested) {
                rulesRequested = true;
                CHANNEL.sendToServer(new RequestRuleSyncPacket());

                if (!this.showJeiOverlay) {
                    setJeiOverlayVisible(false);
                }
            }

            this.ambientParticles.clear();
            if (cfg.enableParticles) {
                for (int i = 0; i < 40; i++) {
                    this.ambientParticles.add(new AmbientParticle(random.nextFloat() * this.f_96543_, random.nextFloat() * this.f_96544_, 0.2f + random.nextFloat() * 0.8f, 1.0f + random.nextFloat() * 2.0f));
                }
            }
        }

        @Override
        public void m_7861_() {
            super.m_7861_();
            setJeiOverlayVisible(true);
        }

        @Override
        public boolean m_7043_() {
            return !cfg.enableWalk;
        }
        @Override
        protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {}

        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            if (showSettingsPanel && keyCode == 256) {
                showSettingsPanel = false;
                return true;
            }
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
    }
}

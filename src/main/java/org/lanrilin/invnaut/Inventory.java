package org.lanrilin.invnaut;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * The client and server must both report exactly "1" for this channel, or the connection
     * refuses the channel; changing the string breaks compatibility with peers still on the old
     * value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("invnaut", "inventory_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static final GameRules.Key<GameRules.BooleanValue> RULE_NEARBY = GameRules.m_46189_("nautEnableNearby", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFTING_2X2 = GameRules.m_46189_("nautEnableCrafting2x2", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFT_TABLE = GameRules.m_46189_("nautEnableCraftingTable", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CURIOS = GameRules.m_46189_("nautEnableCurios", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

    /**
     * These are client-side copies of the rules above. They start true to match the rule defaults.
     */
    public static boolean clientNearbyRule = true;
    public static boolean clientCraft2x2Rule = true;
    public static boolean clientCraftTableRule = true;
    public static boolean clientCuriosRule = true;


    /* ================= SCREEN BLACKLIST ================= */
    public static final Set<String> SCREEN_BLACKLIST = new HashSet<>(Arrays.asList(
            "EnchantmentScreen",
            "AnvilScreen",
            "SmithingScreen",
            "GrindstoneScreen",
            "LoomScreen",
            "CartographyTableScreen",
            "StonecutterScreen",
            "BeaconScreen",
            "BrewingStandScreen",
            "HorseInventoryScreen",
            "LecternScreen"
    ));

    /* ================= CONFIG ================= */
    public static class UIData {
        public float globalScale = 1.0f;
        public float leftX = 30f, leftY = 40f, rightX = 30f, rightY = 40f;
        public float hotbarX = 0f, hotbarY = 75f, craftX = 29f, craftY = 394.5f;
        public float modelXOffset = -1.0f, modelYOffset = 161.0f, modelScale = 180f;
        public float bgAlpha = 0.75f, animSpeed = 1.0f;

        /**
         * Schemes 1 to 5 have fixed colors; any other value uses the gold defaults.
         */
        public int colorScheme = 4;
        public boolean enableParticles = true, enableWalk = false;

        public float leftScale = 1.0f, rightScale = 1.0f, hotbarScale = 1.0f, craftScale = 1.0f, effectsScale = 1.0f;
        public float craftTableX = 30f, craftTableY = 40f, craftTableScale = 1.0f;

        public String customHex1 = "555555";
        public String customHex2 = "237387";
        public float effectsX = 583f;
        public float effectsY = 94.5f;

        public boolean useCustomStyle = false;
        /**
         * Color values are packed ARGB, alpha in the top byte.
         */
        public int panelBgColor = 0xF00A0A0E;
        public int headerBgColor = 0xF50E0E12;
        public int outlineColor = 0xFF222226;
        public int glowColor1 = 0xFFFF5500;
        public int glowColor2 = 0xFFFF0055;
        public int slotBgColor = 0x14FFFFFF;
        public int slotOutlineColor = 0xFF2A2A2E;
        public int slotSize = 32;
        public int slotPadding = 4;
    }

    public static UIData cfg = new UIData();
    private static final File CONFIG_FILE = new File(net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().toFile(), "invnaut_inventory.json");
    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().setPrettyPrinting().create();

    public static void loadConfig() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // Gson keeps UIData's field initializers for keys missing from the file. An empty
                // file yields null, which the line below replaces with defaults. If parsing
                // throws, cfg keeps its previous value.
                cfg = GSON.fromJson(reader, UIData.class);
            } catch (Exception e) { e.printStackTrace(); }
        }
        if (cfg == null) cfg = new UIData();
    }

    public static void saveConfig() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(cfg, writer);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * A leading "#" is dropped and alpha is forced to FF, so "237387" becomes 0xFF237387. Null,
     * empty or unparsable input returns defaultVal.
     */
    public static int parseHexColor(String hex, int defaultVal) {
        try {
            if (hex == null || hex.isEmpty()) return defaultVal;
            if (hex.startsWith("#")) hex = hex.substring(1);
            return (int) Long.parseLong("FF" + hex, 16); // parsed as long, since an ARGB value with alpha FF exceeds int range
        } catch (Exception e) { return defaultVal; }
    }

    public static int getGlowColor1() {
        // useCustomStyle overrides every scheme, including the custom hex colors of scheme 5.
        if (cfg.useCustomStyle) return cfg.glowColor1;
        return switch (cfg.colorScheme) {
            case 1 -> 0xFF39FF14; case 2 -> 0xFF9D00FF; case 3 -> 0xFF00E5FF;
            case 4 -> 0xFF4A4A4A; case 5 -> parseHexColor(cfg.customHex1, 0xFFFF5500);
            default -> 0xFFAA00;
        };
    }

    public static int getGlowColor2() {
        if (cfg.useCustomStyle) return cfg.glowColor2;
        return switch (cfg.colorScheme) {
            case 1 -> 0xFF00FF66; case 2 -> 0xFFFF007F; case 3 -> 0xFF0088FF;
            case 4 -> 0xFF1C1C1C; case 5 -> parseHexColor(cfg.customHex2, 0xFFFF0055);
            default -> 0xFF7F28;
        };
    }

    /**
     * Unknown scheme numbers get the gold label, matching the default branch of both glow color
     * switches.
     */
    public static String getColorSchemeName(int scheme, boolean isRu) {
        return switch (scheme) {
            case 1 -> isRu ? "КИСЛОТА" : "ACID GREEN";
            case 2 -> isRu ? "НЕОН" : "NEON VIOLET";
            case 3 -> isRu ? "ЛЬДЫ" : "ICE BLUE";
            case 4 -> isRu ? "СТЕЛС" : "STEALTH";
            case 5 -> isRu ? "СВОЙ HEX" : "CUSTOM HEX";
            default -> isRu ? "ЗОЛОТО" : "GOLD/ORANGE";
        };
    }

    /* ================= CURIO HELPER LOGIC (SAFE REFLECTION) ================= */
    public static class CurioSlotWrapper {
        /**
         * This is typed as Object because curios classes are reached only by reflection.
         */
        public final Object stacksHandler; 
        public final IItemHandlerModifiable itemHandler; 
        public final String identifier;
        public ResourceLocation customRegistryIcon = null;

        public CurioSlotWrapper(Object stacksHandler, IItemHandlerModifiable itemHandler) {
            this.stacksHandler = stacksHandler;
            this.itemHandler = itemHandler;
            
            // "body" is used when getIdentifier is missing or fails.
            String id = "body";
            try { id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler); } catch (Throwable ignored) {}
            this.identifier = id;

            // The icon is optional. It stays null on any failure or when the result is not a
            // ResourceLocation.
            try {
                Object settings = stacksHandler.getClass().getMethod("getSettings").invoke(stacksHandler);
                if (settings != null) {
                    Object iconLoc = settings.getClass().getMethod("getIcon").invoke(settings);
                    if (iconLoc instanceof ResourceLocation) {
                        customRegistryIcon = (ResourceLocation) iconLoc;
                    }
                }
            } catch (Throwable ignored) {}
        }
    }


    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        loadConfig();
        int id = 0;
        // Message ids come from registration order, so both sides must register the same packets
        // in the same sequence; add new packets at the end so existing ids stay the same.
        CHANNEL.registerMessage(id++, PickupPacket.class, PickupPacket::encode, PickupPacket::decode, PickupPacket::handle);
        CHANNEL.registerMessage(id++, CurioActionPacket.class, CurioActionPacket::encode, CurioActionPacket::decode, CurioActionPacket::handle);
        CHANNEL.registerMessage(id++, SortPacket.class, SortPacket::encode, SortPacket::decode, SortPacket::handle);
        CHANNEL.registerMessage(id++, RuleSyncPacket.class, RuleSyncPacket::encode, RuleSyncPacket::decode, RuleSyncPacket::handle);
        CHANNEL.registerMessage(id++, RequestRuleSyncPacket.class, RequestRuleSyncPacket::encode, RequestRuleSyncPacket::decode, RequestRuleSyncPacket::handle);
        CHANNEL.registerMessage(id++, QuickEquipPacket.class, QuickEquipPacket::encode, QuickEquipPacket::decode, QuickEquipPacket::handle);
        CHANNEL.registerMessage(id++, UnequipArmorPacket.class, UnequipArmorPacket::encode, UnequipArmorPacket::decode, UnequipArmorPacket::handle);
        CHANNEL.registerMessage(id++, ContainerSortPacket.class, ContainerSortPacket::encode, ContainerSortPacket::decode, ContainerSortPacket::handle);
    }

    public static List<CurioSlotWrapper> getAllCurioHandlers(net.minecraft.world.entity.player.Player player) {
        List<CurioSlotWrapper> handlers = new ArrayList<>();
        // Returns an empty list when curios is absent or the player is null. A reflection failure
        // is logged, and only handlers added before the failure are returned.
        if (!net.minecraftforge.fml.ModList.get().isLoaded("curios") || player == null) return handlers;

        try {
            Class<?> apiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Object helper = apiClass.getMethod("getCuriosHelper").invoke(null);
            Method getCuriosHandler = helper.getClass().getMethod("getCuriosHandler", net.minecraft.world.entity.LivingEntity.class);
            Object lazyOptional = getCuriosHandler.invoke(helper, player);
            // orElse(null) turns an absent curios capability into null, so the loop below is
            // skipped and the list stays empty.
            Object handler = lazyOptional.getClass().getMethod("orElse", Object.class).invoke(lazyOptional, (Object) null);

            if (handler != null) {
                Map<?, ?> curiosMap = (Map<?, ?>) handler.getClass().getMethod("getCurios").invoke(handler);
                // The curios map's iteration order fixes the flat index layout used by
                // getCurioStack, setCurioStack and insertCurioStack, so those calls must use the
                // same list that was built here.
                for (Object stacksHandler : curiosMap.values()) {
                    Object dynamicStackHandler = stacksHandler.getClass().getMethod("getStacks").invoke(stacksHandler);
                    // Stacks that are not IItemHandlerModifiable are skipped and get no flat
                    // indices.
                    if (dynamicStackHandler instanceof IItemHandlerModifiable) {
                        handlers.add(new CurioSlotWrapper(stacksHandler, (IItemHandlerModifiable) dynamicStackHandler));
                    }
                }
            }
        } catch (Throwable t) { t.printStackTrace(); }
        return handlers;
    }

    public static int getTotalCurioSlots(List<CurioSlotWrapper> handlers) {
        int total = 0;
        for (CurioSlotWrapper h : handlers) total += h.itemHandler.getSlots();
        return total;
    }

    /**
     * The flat index runs across handlers in list order. With handler sizes 2 and 3, index 3 is
     * slot 1 of the second handler. An index past the total returns ItemStack.f_41583_.
     */
    public static ItemStack getCurioStack(List<CurioSlotWrapper> handlers, int globalIndex) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) return handler.getStackInSlot(currentIdx);
            currentIdx -= handler.getSlots();
        }
        return ItemStack.f_41583_;
    }

    /**
     * An index past the total slot count changes nothing.
     */
    public static void setCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                handler.setStackInSlot(currentIdx, stack);
                return;
            }
            currentIdx -= handler.getSlots();
        }
    }

    /**
     * This is a real insert, not a simulation. The caller gets back whatever did not fit, or the
     * whole stack unchanged if the index is past the total.
     */
    public static ItemStack insertCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                return handler.insertItem(currentIdx, stack, false);
            }
            currentIdx -= handler.getSlots();
        }
        return stack;
    }

    /* ================= JEI INTEGRATION (NO API) ================= */

    /**
     * Встановлює стан видимості оверлея JEI через внутрішній API (Reflection).
     * Викликає метод toggleOverlayEnabled() лише якщо поточний стан не відповідає бажаному.
     */
    public static void setJeiOverlayVisible(boolean visible) {
        // Without JEI loaded this does nothing; any reflection error is swallowed.
        if (!net.minecraftforge.fml.ModList.get().isLoaded("jei")) return;
        try {
            // Дістаємо стан перемикача оверлея JEI
            Class<?> internalClass = Class.forName("mezz.jei.common.Internal");
            Method getClientToggleState = internalClass.getMethod("getClientToggleState");
            Object toggleState = getClientToggleState.invoke(null);

            if (toggleState != null) {
                Method isEnabled = toggleState.getClass().getMethod("isOverlayEnabled");
                boolean currentEnabled = (boolean) isEnabled.invoke(toggleState);

                // Якщо поточний стан не збігається з бажаним - перемикаємо його
                if (currentEnabled != visible) {
                    // This call only flips the state, so the current value must be compared first;
                    // calling it blindly would invert an overlay that is already in the wanted
                    // state.
                    Method toggle = toggleState.getClass().getMethod("toggleOverlayEnabled");
                    toggle.invoke(toggleState);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /* ================= CLIENT EVENTS ================= */

    @Mod.EventBusSubscriber(modid = "invnaut", value = Dist.CLIENT)
    private static class InventoryForgeBusEvents {
        @SubscribeEvent
        public static void onScreenOpen(ScreenEvent.Opening event) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // The method returns early when there is no player, for m_7500_ players, and for the
            // creative inventory screen.
            if (mc.f_91074_ == null || mc.f_91074_.m_7500_() || event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen) return;

            net.minecraft.client.gui.screens.Screen screen = event.getScreen();
            if (screen == null) return;

            String screenClassName = screen.getClass().getSimpleName();

            // Entries are matched by simple class name, so a same-named screen from any package is
            // also skipped.
            if (SCREEN_BLACKLIST.contains(screenClassName)) return;
            // The "noinv" marker is matched case-insensitively in the screen class name, the menu
            // registry path and namespace, and the title. Any match keeps the original screen.
            if (screenClassName.toLowerCase().contains("noinv")) return;

            String fullClassName = screen.getClass().getName().toLowerCase();
            // The contains check also covers the prefix check: any screen whose full class name
            // contains "jei" anywhere is left alone.
            if (fullClassName.startsWith("mezz.jei.") || fullClassName.contains("jei")) {
                return;
            }

            if (screen instanceof AbstractContainerScreen<?> containerScreen) {

                // Only UnsupportedOperationException is caught here; any other exception from the
                // menu lookup propagates.
                try {
                    // ФІЛЬТР 1: Захист від крашів кастомних GUI
                    // Деякі моди викидають UnsupportedOperationException при спробі дістати MenuType
                    net.minecraft.world.inventory.MenuType<?> menuType = containerScreen.m_6262_().m_6772_();
                    if (menuType != null) {
                        net.minecraft.resources.ResourceLocation menuKey = net.minecraft.core.registries.BuiltInRegistries.f_256818_.m_7981_(menuType);
                        if (menuKey != null) {
                            String menuPath = menuKey.m_135815_().toLowerCase();
                            if (menuPath.startsWith("noinv_") || menuPath.contains("noinv")) return;

                            String menuNs = menuKey.m_135827_().toLowerCase();
                            if (menuNs.startsWith("noinv")) return;
                        }
                    }
                } catch (UnsupportedOperationException ignored) {
                    // Якщо гра видала помилку, просто ігноруємо перевірку MenuType і йдемо далі
                }

                // ФІЛЬТР 2: Заголовок інтерфейсу
                net.minecraft.network.chat.Component title = containerScreen.m_96636_();
                if (title != null) {
                    String titleStr = title.getString().toLowerCase();
                    // This tests the title's rendered text, so it depends on the displayed string
                    // rather than a registry key.
                    if (titleStr.startsWith("noinv_") || titleStr.contains("noinv")) return;
                }

                // This keeps an already replaced screen from being wrapped again.
                if (screen instanceof MyCustomScreen) return;

                // Фінальний захист інвентаря
                if (containerScreen.m_6262_().f_38839_.isEmpty()) return;

                // Ховаємо JEI та відкриваємо наш інвентар
                Inventory.setJeiOverlayVisible(false);

                // The new screen is built on the original screen's menu, so the open container
                // stays the same one.
                event.setNewScreen(new MyCustomScreen(containerScreen.m_6262_(), mc.f_91074_, containerScreen.m_96636_()));
            }
        }

        @SubscribeEvent
        public static void onRenderGuiOverlay(net.minecraftforge.client.event.RenderGuiOverlayEvent.Pre event) {
            // All HUD overlays are cancelled while the custom screen is showing.
            if (net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen) event.setCanceled(true);
        }

        @SubscribeEvent
        public static void onTooltipColor(RenderTooltipEvent.Color event) {
            if (net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen customScreen) {
                float alpha = customScreen.currentTooltipAlpha;
                // Background alpha tops out at 240 and the outline at 255. At alpha 0.5 that gives
                // 120 and 127. The glow color's own alpha byte is discarded.
                int alphaBits = (int)(alpha * 240);
                int outlineAlpha = (int)(alpha * 255);
                int bgColor = (alphaBits << 24) | 0x050505;
                int outlineClr = (outlineAlpha << 24) | (Inventory.getGlowColor1() & 0x00FFFFFF);
                event.setBackgroundStart(bgColor);
                event.setBackgroundEnd(bgColor);
                event.setBorderStart(outlineClr);
                event.setBorderEnd(outlineClr);
            }
        }

        @SubscribeEvent
        public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
            // This runs once per tick, at the END phase only.
            if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // Keys are read only while the custom screen is open and enableWalk is set.
            if (mc.f_91080_ instanceof MyCustomScreen && cfg.enableWalk) {
                if (mc.f_91074_ == null) return;
                net.minecraft.client.player.Input input = mc.f_91074_.f_108618_;
                // Both axes are reset every tick so released keys stop movement. Opposite keys add
                // +1 and -1, so holding both gives 0.
                input.f_108566_ = 0.0f; input.f_108567_ = 0.0f;

                if (mc.f_91066_.f_92085_.m_90857_()) input.f_108567_ += 1.0f;
                if (mc.f_91066_.f_92087_.m_90857_()) input.f_108567_ -= 1.0f;
                if (mc.f_91066_.f_92086_.m_90857_()) input.f_108566_ += 1.0f;
                if (mc.f_91066_.f_92088_.m_90857_()) input.f_108566_ -= 1.0f;

                input.f_108572_ = mc.f_91066_.f_92089_.m_90857_();
                input.f_108573_ = mc.f_91066_.f_92090_.m_90857_();
                // This only ever passes true; nothing here passes false.
                if (mc.f_91066_.f_92091_.m_90857_()) mc.f_91074_.m_6858_(true);
            }
        }
    }

    public static class UnequipArmorPacket {
        private final int type;
        public UnequipArmorPacket(int type) { this.type = type; }
        public static void encode(UnequipArmorPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.type); }
        public static UnequipArmorPacket decode(FriendlyByteBuf buf) { return new UnequipArmorPacket(buf.readInt()); }
        /**
         * Work is queued to the server main thread. The packet is marked handled right away,
         * before that work runs.
         */
        public static void handle(UnequipArmorPacket msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null && !player.m_7500_()) {
                    // Types 0 to 3 pick the four armor slots. Any other value, negative ones
                    // included, falls through to OFFHAND.
                    net.minecraft.world.entity.EquipmentSlot eqSlot = msg.type == 0 ? net.minecraft.world.entity.EquipmentSlot.HEAD : msg.type == 1 ? net.minecraft.world.entity.EquipmentSlot.CHEST : msg.type == 2 ? net.minecraft.world.entity.EquipmentSlot.LEGS : msg.type == 3 ? net.minecraft.world.entity.EquipmentSlot.FEET : net.minecraft.world.entity.EquipmentSlot.OFFHAND;
                    ItemStack eq = player.m_6844_(eqSlot);
                    if (!eq.m_41619_()) {
                        // whatever does not fit into the inventory stays in the equipment slot
                        ItemStack rest = eq.m_41777_();
                        player.m_150109_().m_150079_(rest);
                        // The slot is cleared when everything fit; otherwise the leftover goes
                        // back into it.
                        player.m_8061_(eqSlot, rest.m_41619_() ? ItemStack.f_41583_ : rest);
                        player.f_36096_.m_38946_();
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public static class QuickEquipPacket {
        private final int slotId;
        public QuickEquipPacket(int s) { this.slotId = s; }
        public static void encode(QuickEquipPacket m, FriendlyByteBuf b) { b.writeInt(m.slotId); }
        public static QuickEquipPacket decode(FriendlyByteBuf b) { return new QuickEquipPacket(b.readInt()); }
        public static void handle(QuickEquipPacket m, java.util.function.Supplier<NetworkEvent.Context> c) {
            c.get().enqueueWork(() -> {
                ServerPlayer p = c.get().getSender();
                if (p != null && !p.m_7500_()) {
                    // The slot id comes from the client and is range-checked against the open menu
                    // before use.
                    if (m.slotId >= 0 && m.slotId < p.f_36096_.f_38839_.size()) {
                        Slot slot = p.f_36096_.m_38853_(m.slotId);
                        if (slot != null && slot.m_6657_()) {
                            ItemStack stack = slot.m_7993_();
                            boolean moved = false;
                            if (ModList.get().isLoaded("curios")) {
                                List<CurioSlotWrapper> handlers = getAllCurioHandlers(p);
                                for (CurioSlotWrapper h : handlers) {
                                    for (int i = 0; i < h.itemHandler.getSlots(); i++) {
                                        // Simulate first and commit only when the slot would take
                                        // at least one item. The first accepting slot in handler
                                        // order wins, and the source slot keeps the remainder.
                                        ItemStack remainder = h.itemHandler.insertItem(i, stack, true);
                                        if (remainder.m_41613_() < stack.m_41613_()) {
                                            remainder = h.itemHandler.insertItem(i, stack, false);
                                            slot.m_5852_(remainder);
                                            moved = true; break;
                                        }
                                    }
                                    if (moved) break;
                                }
                            }
                            if (moved) p.f_36096_.m_38946_();
                        }
                    }
                }
            });
            c.get().setPacketHandled(true);
        }
    }
}

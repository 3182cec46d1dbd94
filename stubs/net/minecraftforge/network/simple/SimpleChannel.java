// Stand-in for Forge's SimpleChannel: delivers on this machine, through each message's encoder, decoder and handler.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Messages sent and not yet delivered. */
    public static final Queue<Runnable> PENDING = new ArrayDeque<>();
    /** The server player that messages to the server come from. */
    public static ServerPlayer serverPlayer;
    public final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts, serverAccepts;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    /** Whether both sides accept the version this channel reports. */
    public boolean versionAccepted() { return clientAccepts.test(version.get()) && serverAccepts.test(version.get()); }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The id is ignored and messages are keyed by class, unlike Forge, which sends the id as
        // the discriminator.
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public <M> void sendToServer(M message) { queue(message, serverPlayer); }

    /**
     * The target is ignored, so the message reaches this channel's own handler with a null sender,
     * unlike Forge, which sends it to the chosen player.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { queue(message, null); }

    @SuppressWarnings("unchecked")
    private <M> void queue(M message, ServerPlayer sender) {
        Message<M> kind = (Message<M>) messages.get(message.getClass());
        if (kind == null) throw new IllegalArgumentException("message " + message.getClass().getName() + " is not registered on " + name);
        PENDING.add(() -> {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            // Encoding runs at delivery, not at send as in Forge, so changes made to the message
            // after sending still arrive.
            kind.encoder().accept(message, buf);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            kind.handler().accept(kind.decoder().apply(buf), () -> context);
        });
    }

    /** Delivers every pending message, and those their handlers send, in order. */
    public static void deliver() {
        while (!PENDING.isEmpty()) PENDING.poll().run();
    }
}

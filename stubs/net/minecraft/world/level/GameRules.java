// Stand-in for Minecraft's GameRules: boolean rules registered by name, with each world's values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    /** Every registered rule, by name. */
    public static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();
    private final Map<Key<?>, Boolean> values = new HashMap<>();

    public enum Category { PLAYER }

    public static class Key<T> {
        final Type<T> type;

        Key(Type<T> type) { this.type = type; }
    }

    public static class Type<T> {
        final boolean defaultValue;

        Type(boolean defaultValue) { this.defaultValue = defaultValue; }
    }

    public static class BooleanValue {
        public static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(defaultValue); }
    }

    /**
     * A repeated name replaces the earlier key in KEYS and the category is ignored, where
     * Minecraft throws on a duplicate registration.
     */
    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(type);
        KEYS.put(name, key);
        return key;
    }

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, key.type.defaultValue); }

    public void set(String name, boolean value) {
        Key<?> key = KEYS.get(name);
        if (key == null) throw new IllegalArgumentException("no game rule " + name);
        values.put(key, value);
    }
}

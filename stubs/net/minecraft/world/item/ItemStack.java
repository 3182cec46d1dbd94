// Stand-in for Minecraft's ItemStack: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean m_41619_() { return item == null || count <= 0; }

    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }

    public void m_41769_(int amount) { m_41764_(count + amount); }

    public void m_41774_(int amount) { m_41764_(count - amount); }

    public int m_41741_() { return item == null ? 64 : item.getMaxStackSize(); }

    public Item m_41720_() { return item; }

    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.item == b.item; }

    /**
     * Prints "empty" or "id xN", unlike Minecraft, which prints the count and then the item.
     */
    @Override
    public String toString() { return m_41619_() ? "empty" : BuiltInRegistries.f_257033_.m_7981_(item) + " x" + count; }
}

// Stand-in for a Curios stacks handler: one slot type, its icon and its slots.
package top.theillusivec4.curios.api;

import net.minecraft.resources.ResourceLocation;

public class CurioStacksHandler {
    private final String identifier;
    private final DynamicStackHandler stacks;

    public record SlotType(ResourceLocation getIcon) {}

    public CurioStacksHandler(String identifier, int slots) {
        this.identifier = identifier;
        this.stacks = new DynamicStackHandler(slots);
    }

    public String getIdentifier() { return identifier; }

    public SlotType getSettings() { return new SlotType(new ResourceLocation("curios", "slot/" + identifier)); }

    public DynamicStackHandler getStacks() { return stacks; }
}

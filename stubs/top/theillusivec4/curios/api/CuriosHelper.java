// Stand-in for the Curios helper: the one player's curios handler.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

public class CuriosHelper {
    public final CuriosHandler handler = new CuriosHandler();

    public LazyOptional<CuriosHandler> getCuriosHandler(LivingEntity entity) { return LazyOptional.of(handler); }
}

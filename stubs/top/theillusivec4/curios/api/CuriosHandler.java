// Stand-in for a Curios handler: each slot type, in the order added, to its stacks.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class CuriosHandler {
    private final Map<String, CurioStacksHandler> curios = new LinkedHashMap<>();

    public Map<String, CurioStacksHandler> getCurios() { return curios; }
}

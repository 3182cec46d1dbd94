// Stand-in for JEI's Internal: the overlay toggle state.
package mezz.jei.common;

import mezz.jei.common.config.ClientToggleState;

public class Internal {
    public static ClientToggleState toggleState = new ClientToggleState();

    public static ClientToggleState getClientToggleState() { return toggleState; }
}

/*
 * Registers a JEI plugin that JEI finds through the @JeiPlugin annotation and identifies by one
 * fixed resource location.
 */
package org.lanrilin.invnaut;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class JeiiPlugin implements IModPlugin {
    /**
     * Built once and returned on every call, so JEI always sees the same identifier for this
     * plugin.
     */
    private static final ResourceLocation PLUGIN_ID = ResourceLocation.fromNamespaceAndPath("invnaut", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }
}

// Stand-in for Minecraft's LanguageManager: the selected language code.
package net.minecraft.client.resources.language;

public class LanguageManager {
    public String code = "en_us";

    public String m_264236_() { return code; }
}

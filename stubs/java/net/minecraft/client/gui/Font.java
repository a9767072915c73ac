/* Stand-in for Minecraft's Font: 6 pixels a character, lines 9 high. */
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(FormattedCharSequence text) {
        return 6 * text.text().length();
    }
}

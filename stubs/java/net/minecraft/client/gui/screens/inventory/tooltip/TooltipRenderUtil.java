/* Stand-in for Minecraft's TooltipRenderUtil: a plain tooltip background and frame. */
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class TooltipRenderUtil {
    public static final int BACKGROUND = 0xF0100010;
    public static final int FRAME_TOP = 0x505000FF;
    public static final int FRAME_BOTTOM = 0x5028007F;

    public static void extractTooltipBackground(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                                Identifier style) {
        // Style is ignored here for plain fills; Minecraft draws background and frame sprites
        // chosen by style.
        graphics.fill(x - 3, y - 3, x + width + 3, y + height + 3, BACKGROUND);
        graphics.fill(x - 2, y - 2, x + width + 2, y - 1, FRAME_TOP);
        graphics.fill(x - 2, y + height + 1, x + width + 2, y + height + 2, FRAME_BOTTOM);
        graphics.fillGradient(x - 2, y - 1, x - 1, y + height + 1, FRAME_TOP, FRAME_BOTTOM);
        graphics.fillGradient(x + width + 1, y - 1, x + width + 2, y + height + 1, FRAME_TOP, FRAME_BOTTOM);
    }
}

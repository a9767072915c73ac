/* Stand-in for Minecraft's ClientTooltipPositioner: where a tooltip of a size goes. */
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;

@FunctionalInterface
public interface ClientTooltipPositioner {
    Vector2i positionTooltip(int screenWidth, int screenHeight, int x, int y, int tooltipWidth, int tooltipHeight);
}

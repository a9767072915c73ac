/*
 * Draws a one-pixel frame three pixels outside a given rectangle. Its top edge is solid start
 * color, its bottom edge is solid end color, and its two side edges fade vertically from start to
 * end.
 */
package hysk.tooltips.beautify;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class RenderUtils {
    public static void drawBorder(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int startColor, int endColor) {
        // Pushes the frame out by 3 px on every side. For example, x=10 and width=100 give newX=7
        // and newWidth=106, so the frame spans columns 7 to 112.
        int offset = 3;
        int newX = x - offset;
        int newY = y - offset;
        int newWidth = width + offset * 2;
        int newHeight = height + offset * 2;

        // 上边框：两个角都使用startColor
        graphics.fill(newX, newY, newX + newWidth, newY + 1, startColor);
        // 下边框：两个角都使用endColor
        graphics.fill(newX, newY + newHeight - 1, newX + newWidth, newY + newHeight, endColor);

        // The sides cover rows newY+1 to newY+newHeight-1, which leaves out the top and bottom
        // rows already filled, so the corner pixels keep their solid colors.
        if (newHeight > 2) {
            // 左边框：上角用startColor，下角用endColor，垂直渐变
            graphics.fillGradient(newX, newY + 1, newX + 1, newY + newHeight - 1, startColor, endColor);
        }

        if (newHeight > 2) {
            // 右边框：上角用startColor，下角用endColor，垂直渐变
            graphics.fillGradient(newX + newWidth - 1, newY + 1, newX + newWidth, newY + newHeight - 1, startColor, endColor);
        }

    }
}

/*
 * Stand-in for Minecraft's GuiGraphicsExtractor: instead of drawing, it records what is drawn (fills,
 * gradients, text, with places and colours), and for each tooltip its lines, place and the colours
 * a player sees at the top and bottom edge of its outer frame.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector2i;

public class GuiGraphicsExtractor {
    public record Drawn(String kind, int x1, int y1, int x2, int y2, int color, int color2, String text) {
    }

    public record Tooltip(List<String> lines, int x, int y, int width, int height, int borderTop, int borderBottom) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    private final int width;
    private final int height;
    private Runnable deferredTooltip;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", x1, y1, x2, y2, color, color, null));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        drawn.add(new Drawn("gradient", x1, y1, x2, y2, colorTop, colorBottom, null));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawn.add(new Drawn("text", x, y, x + font.width(text), y + font.lineHeight, color, color, text.text()));
    }

    /** A screen's tooltip, drawn after the screen by extractDeferredElements. */
    public void setTooltipForNextFrame(Font font, List<ClientTooltipComponent> components, int x, int y,
                                       ClientTooltipPositioner positioner, Identifier style) {
        deferredTooltip = () -> tooltip(font, components, x, y, positioner, style);
    }

    public void extractDeferredElements() {
        if (deferredTooltip != null) {
            deferredTooltip.run();
            deferredTooltip = null;
        }
    }

    /** Measures the lines, asks the positioner for the place, draws the background and then the lines. */
    public void tooltip(Font font, List<ClientTooltipComponent> components, int x, int y,
                        ClientTooltipPositioner positioner, Identifier style) {
        if (components.isEmpty()) return;
        int tooltipWidth = 0;
        int tooltipHeight = 0;
        for (ClientTooltipComponent component : components) {
            tooltipWidth = Math.max(tooltipWidth, component.getWidth(font));
            tooltipHeight += component.getHeight(font);
        }
        Vector2i pos = positioner.positionTooltip(width, height, x, y, tooltipWidth, tooltipHeight);
        int first = drawn.size();
        TooltipRenderUtil.extractTooltipBackground(this, pos.x, pos.y, tooltipWidth, tooltipHeight, style);
        int lineY = pos.y;
        List<String> lines = new ArrayList<>();
        for (ClientTooltipComponent component : components) {
            component.extractText(this, font, pos.x, lineY);
            lines.add(drawn.get(drawn.size() - 1).text());
            lineY += component.getHeight(font);
        }
        tooltips.add(new Tooltip(lines, pos.x, pos.y, tooltipWidth, tooltipHeight,
                colorAt(pos.x - 3, pos.y - 3, first), colorAt(pos.x - 3, pos.y + tooltipHeight + 2, first)));
    }

    /** The colour on top at a pixel: the last fill or gradient drawn over it since the given index. */
    private int colorAt(int x, int y, int first) {
        int color = 0;
        for (Drawn d : drawn.subList(first, drawn.size())) {
            if (!d.kind().equals("text") && x >= d.x1() && x < d.x2() && y >= d.y1() && y < d.y2()) {
                color = y - d.y1() <= d.y2() - 1 - y ? d.color() : d.color2();
            }
        }
        return color;
    }
}

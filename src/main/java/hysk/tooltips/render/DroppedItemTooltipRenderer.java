/*
 * Draws item tooltips over the HUD for dropped items chosen by the picker: one tooltip beside the
 * screen centre or beside the target's projected position, or many tooltips at once. render picks
 * the mode from the config and the picker's forced-mode state. Single tooltips go through
 * renderTooltipAt, which places them with RenderHelper. Multi-item mode shifts each item's screen
 * position by the fixed offset and, when overlap avoidance is on, runs layoutTooltips to push
 * colliding boxes apart before drawing at exact coordinates. Every draw publishes the stack to
 * TooltipStackHolder, and to the Iceberg tooltip access when the graphics object supports it, and
 * clears both in a finally block.
 */
package hysk.tooltips.render;

import com.anthonyhilyard.iceberg.util.ITooltipAccess;

import hysk.tooltips.HudTooltipPicker;
import hysk.tooltips.beautify.TooltipStackHolder;
import hysk.tooltips.config.ModConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector2f;
import org.joml.Vector2i;

public class DroppedItemTooltipRenderer {

    private final Minecraft client;
    private final HudTooltipPicker picker;

    /**
     * The offset puts the tooltip's anchor 12 to the right of and 12 above the anchor point; for
     * example, a centre of (240, 135) gives a base of (252, 123).
     */
    private static final int TOOLTIP_OFFSET_X = 12;
    private static final int TOOLTIP_OFFSET_Y = -12;

    public DroppedItemTooltipRenderer(Minecraft client, HudTooltipPicker picker) {
        this.client = client;
        this.picker = picker;
    }

    /**
     * Forced mode needs both the picker's forced state and shiftEnabled, and with
     * shiftRequiresTarget it also needs a current target entity; otherwise the code falls through
     * to the normal modes.
     */
    public void render(float tickDelta, ModConfig config, GuiGraphicsExtractor graphics) {
        boolean shouldEnterForceMode = picker.isForcedMode() && config.shiftEnabled;
        if (shouldEnterForceMode && config.shiftRequiresTarget) {
            Entity currentTarget = picker.getCurrentTargetEntity(tickDelta, config);
            if (currentTarget == null) shouldEnterForceMode = false;
        }

        if (shouldEnterForceMode) {
            // Forced mode asks for multi items with true and returns even when the list is empty,
            // so no single tooltip is drawn in that case.
            List<HudTooltipPicker.DisplayableItem> items = picker.getMultiItems(tickDelta, config, true);
            if (!items.isEmpty()) {
                renderMultiItems(items, config, graphics);
            }
            return;
        }

        // The screen centre is the anchor when follow mode is off, and the fallback when the
        // target has no screen position.
        int centerX = graphics.guiWidth() / 2;
        int centerY = graphics.guiHeight() / 2;

        if (!config.followEnabled) {
            Optional<ItemStack> opt = picker.getItem(tickDelta, config);
            if (opt.isPresent()) {
                renderTooltipAt(opt.get(), config, centerX + TOOLTIP_OFFSET_X, centerY + TOOLTIP_OFFSET_Y, graphics);
            }
        } else {
            if (config.multiItemEnabled) {
                List<HudTooltipPicker.DisplayableItem> items = picker.getMultiItems(tickDelta, config, false);
                if (!items.isEmpty()) {
                    renderMultiItems(items, config, graphics);
                }
            } else {
                Optional<ItemStack> opt = picker.getItem(tickDelta, config);
                if (opt.isPresent()) {
                    Vector2f pos = picker.getTargetScreenPosition(tickDelta);
                    if (pos != null) {
                        renderTooltipAt(opt.get(), config, pos.x + TOOLTIP_OFFSET_X, pos.y + TOOLTIP_OFFSET_Y, graphics);
                    } else {
                        renderTooltipAt(opt.get(), config, centerX + TOOLTIP_OFFSET_X, centerY + TOOLTIP_OFFSET_Y, graphics);
                    }
                }
            }
        }
    }

    /**
     * Measures the components and lets calculateTooltipPosition turn the base point into final
     * coordinates under the config; a stack with no components draws nothing.
     */
    private void renderTooltipAt(ItemStack stack, ModConfig config, float baseX, float baseY, GuiGraphicsExtractor graphics) {
        List<ClientTooltipComponent> components = RenderHelper.buildTooltipComponents(stack, client);
        if (components.isEmpty()) return;

        RenderHelper.Size size = RenderHelper.getTooltipSize(components, client);
        int[] pos = RenderHelper.calculateTooltipPosition(baseX, baseY, size.width, size.height, config, client);
        int finalX = pos[0], finalY = pos[1];

        // The positioner ignores the sizes and mouse values it receives and always returns the
        // computed point, so the tooltip lands exactly there.
        ClientTooltipPositioner fixedPos = (sw, sh, mx, my, tw, th) -> new Vector2i(finalX, finalY);

        if (graphics instanceof ITooltipAccess access) {
            access.setIcebergTooltipStack(stack);
        }
        // The stack is published just before drawing and cleared in finally, so an exception while
        // drawing can't leave this stack attached to the next tooltip.
        try {
            TooltipStackHolder.set(stack);
            graphics.tooltip(client.font, components, finalX, finalY, fixedPos, null);
        } finally {
            TooltipStackHolder.clear();
            if (graphics instanceof ITooltipAccess access) {
                access.setIcebergTooltipStack(ItemStack.EMPTY);
            }
        }
    }

    /**
     * Builds new DisplayableItem copies with shifted positions and leaves the picker's objects
     * untouched; without overlap avoidance each copy is positioned independently and tooltips may
     * overlap.
     */
    private void renderMultiItems(List<HudTooltipPicker.DisplayableItem> items, ModConfig config, GuiGraphicsExtractor graphics) {
        List<HudTooltipPicker.DisplayableItem> adjusted = new ArrayList<>();
        for (HudTooltipPicker.DisplayableItem item : items) {
            Vector2f adjustedPos = new Vector2f(item.screenPos.x + TOOLTIP_OFFSET_X, item.screenPos.y + TOOLTIP_OFFSET_Y);
            adjusted.add(new HudTooltipPicker.DisplayableItem(item.entity, item.stack, adjustedPos, item.firstSeenTime));
        }

        if (config.avoidOverlap) {
            // 获取当前目标实体（其 Tooltip 最后渲染，位于最顶层）
            Entity currentTarget = picker.getCurrentTargetEntity(0, config);
            List<RenderHelper.LayoutRect> rects = layoutTooltips(adjusted, config, currentTarget, graphics);
            for (RenderHelper.LayoutRect rect : rects) {
                // Layout already returns clamped final coordinates, so they are drawn as is,
                // without being positioned again.
                renderTooltipAtAbsolute(rect.item.stack, rect.x, rect.y, graphics);
            }
        } else {
            for (HudTooltipPicker.DisplayableItem item : adjusted) {
                renderTooltipAt(item.stack, config, item.screenPos.x, item.screenPos.y, graphics);
            }
        }
    }

    /**
     * Same drawing sequence as renderTooltipAt, but x and y are used directly and
     * calculateTooltipPosition is not applied.
     */
    private void renderTooltipAtAbsolute(ItemStack stack, int x, int y, GuiGraphicsExtractor graphics) {
        List<ClientTooltipComponent> components = RenderHelper.buildTooltipComponents(stack, client);
        if (components.isEmpty()) return;

        ClientTooltipPositioner pos = (sw, sh, mx, my, tw, th) -> new Vector2i(x, y);
        if (graphics instanceof ITooltipAccess access) {
            access.setIcebergTooltipStack(stack);
        }
        try {
            TooltipStackHolder.set(stack);
            graphics.tooltip(client.font, components, x, y, pos, null);
        } finally {
            TooltipStackHolder.clear();
            if (graphics instanceof ITooltipAccess access) {
                access.setIcebergTooltipStack(ItemStack.EMPTY);
            }
        }
    }

    /**
     * Places rectangles greedily in order of first sighting: a rect that overlaps none already
     * placed keeps its spot, otherwise findBestPosition moves it, so earlier items never move to
     * make room for later ones.
     */
    private List<RenderHelper.LayoutRect> layoutTooltips(List<HudTooltipPicker.DisplayableItem> items, ModConfig config,
                                                         Entity currentTarget, GuiGraphicsExtractor graphics) {
        List<RenderHelper.LayoutRect> rects = new ArrayList<>();
        for (HudTooltipPicker.DisplayableItem item : items) {
            List<ClientTooltipComponent> comps = RenderHelper.buildTooltipComponents(item.stack, client);
            RenderHelper.Size size = RenderHelper.getTooltipSize(comps, client);
            int[] pos = RenderHelper.calculateTooltipPosition(item.screenPos.x, item.screenPos.y,
                    size.width, size.height, config, client);
            rects.add(new RenderHelper.LayoutRect(item, pos[0], pos[1], size.width, size.height));
        }
        // 按先出现优先排序（先看到的优先级高）
        rects.sort(Comparator.comparingLong(r -> r.item.firstSeenTime));
        List<RenderHelper.LayoutRect> placed = new ArrayList<>();
        for (RenderHelper.LayoutRect rect : rects) {
            if (isPositionAvailable(rect, placed)) {
                placed.add(rect);
            } else {
                RenderHelper.LayoutRect adjusted = findBestPosition(rect, placed);
                placed.add(adjusted);
            }
        }
        // 最后将当前目标实体的矩形移至列表末尾（渲染时最顶层），但不改变其优先级（避让顺序不受影响）
        if (currentTarget != null) {
            RenderHelper.LayoutRect targetRect = null;
            for (RenderHelper.LayoutRect rect : placed) {
                // The entity is matched by identity, and only the first matching rect is moved.
                if (rect.item.entity == currentTarget) {
                    targetRect = rect;
                    break;
                }
            }
            if (targetRect != null) {
                placed.remove(targetRect);
                placed.add(targetRect); // 添加到末尾，渲染时最顶层
            }
        }
        // 边界约束
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        for (RenderHelper.LayoutRect rect : placed) {
            rect.x = Math.max(2, Math.min(rect.x, screenWidth - rect.width - 2));
            rect.y = Math.max(2, Math.min(rect.y, screenHeight - rect.height - 2));
        }
        return placed;
    }

    /**
     * With an empty placed list every rect is available, so the earliest item always keeps its
     * computed position.
     */
    private boolean isPositionAvailable(RenderHelper.LayoutRect rect, List<RenderHelper.LayoutRect> placed) {
        for (RenderHelper.LayoutRect p : placed) {
            if (RenderHelper.rectanglesOverlap(rect.x, rect.y, rect.width, rect.height,
                    p.x, p.y, p.width, p.height)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches rings of distance 5, 10, ..., 100 in eight directions and skips candidates that
     * cross the 2-pixel margin. It stops at the first ring with any free spot and keeps the
     * closest one there. Within ring 1, a straight move scores 5 and a diagonal about 7.07, so
     * straight moves win. Ties go to the earlier entry in dirs (up, down, left, right), because
     * the comparison is strict. If all 20 rings fail, the original rect is returned unchanged.
     */
    private RenderHelper.LayoutRect findBestPosition(RenderHelper.LayoutRect rect, List<RenderHelper.LayoutRect> placed) {
        int origX = rect.x, origY = rect.y;
        int[][] dirs = {{0,-1},{0,1},{-1,0},{1,0},{-1,-1},{1,-1},{-1,1},{1,1}};
        int step = 5, maxSteps = 20;
        double bestDist = Double.MAX_VALUE;
        RenderHelper.LayoutRect best = null;
        for (int s = 1; s <= maxSteps; s++) {
            int curStep = step * s;
            for (int[] d : dirs) {
                int newX = origX + d[0] * curStep;
                int newY = origY + d[1] * curStep;
                int sw = client.getWindow().getGuiScaledWidth();
                int sh = client.getWindow().getGuiScaledHeight();
                if (newX < 2 || newX + rect.width > sw - 2 ||
                        newY < 2 || newY + rect.height > sh - 2) continue;
                RenderHelper.LayoutRect cand = new RenderHelper.LayoutRect(rect.item, newX, newY, rect.width, rect.height);
                if (isPositionAvailable(cand, placed)) {
                    double dist = Math.hypot(newX - origX, newY - origY);
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = cand;
                    }
                }
            }
            if (best != null) break;
        }
        return best != null ? best : rect;
    }
}

/*
 * Shows tooltips for the armour and held items of a living entity: either the targeted entity or,
 * in front-facing third-person view with self equipment enabled, the local player. Stacks are
 * gathered in head, chest, legs, feet, main hand, off hand order, skipping empty ones, and
 * buildTooltips measures them. The first three built tooltips form a group drawn left of the
 * entity's screen position, and the rest form a group on the right. renderGroup packs each group
 * into columns that fit the screen height and places them around the anchor. renderTooltipParts
 * draws each tooltip at fixed coordinates, setting and clearing the tooltip stack holders around
 * the call.
 */
package hysk.tooltips.render;

import com.anthonyhilyard.iceberg.util.ITooltipAccess;

import hysk.tooltips.beautify.TooltipStackHolder;
import hysk.tooltips.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector2f;
import org.joml.Vector2i;

public class EquipmentTooltipRenderer {

    private final Minecraft client;

    public EquipmentTooltipRenderer(Minecraft client) {
        this.client = client;
    }

    /**
     * Keeps the prebuilt components and the measured size together, so layout and drawing reuse
     * them without rebuilding the tooltip.
     */
    private static class EquipTooltip {
        ItemStack stack;
        List<ClientTooltipComponent> components;
        int width, height;
        EquipTooltip(ItemStack stack, List<ClientTooltipComponent> components, int width, int height) {
            this.stack = stack; this.components = components; this.width = width; this.height = height;
        }
    }

    public void render(boolean equipmentMode, ModConfig config, float tickDelta, GuiGraphicsExtractor graphics) {
        // Nothing is drawn unless equipment mode is active or alwaysShowEntityEquipment is set,
        // and never while there is no local player.
        boolean shouldShow = config.alwaysShowEntityEquipment || equipmentMode;
        if (!shouldShow || client.player == null) return;

        // Self equipment needs equipment mode itself, not only the always-show option; when it
        // applies, the targeted entity is ignored for this call.
        if (config.enableSelfEquipment && equipmentMode && client.options.getCameraType() == CameraType.THIRD_PERSON_FRONT) {
            renderSelfEquipment(config, tickDelta, graphics);
            return;
        }

        // No target within equipmentReachDistance, or a target that can't be projected to the
        // screen, ends the call.
        LivingEntity target = RenderHelper.getTargetLivingEntity(tickDelta, config.equipmentReachDistance, client);
        if (target == null) return;
        Vector2f screenPos = RenderHelper.worldToScreen(target, tickDelta, client);
        if (screenPos == null) return;

        List<ItemStack> allEquipment = new ArrayList<>();
        addIfNotEmpty(allEquipment, target.getItemBySlot(EquipmentSlot.HEAD));
        addIfNotEmpty(allEquipment, target.getItemBySlot(EquipmentSlot.CHEST));
        addIfNotEmpty(allEquipment, target.getItemBySlot(EquipmentSlot.LEGS));
        addIfNotEmpty(allEquipment, target.getItemBySlot(EquipmentSlot.FEET));
        addIfNotEmpty(allEquipment, target.getMainHandItem());
        addIfNotEmpty(allEquipment, target.getOffhandItem());

        if (allEquipment.isEmpty()) return;
        List<EquipTooltip> tooltips = buildTooltips(allEquipment);
        if (tooltips.isEmpty()) return;

        List<EquipTooltip> left = new ArrayList<>(), right = new ArrayList<>();
        // The split is by index, so with full armour and a main-hand item, head, chest and legs go
        // left and feet and main hand go right.
        for (int i = 0; i < tooltips.size(); i++) {
            if (i < 3) left.add(tooltips.get(i));
            else right.add(tooltips.get(i));
        }
        renderGroup(graphics, screenPos, left, true);
        renderGroup(graphics, screenPos, right, false);
    }

    /**
     * Same gathering and split as render, anchored on the local player's projected position.
     */
    private void renderSelfEquipment(ModConfig config, float tickDelta, GuiGraphicsExtractor graphics) {
        Player player = client.player;
        if (player == null) return;
        Vector2f screenPos = RenderHelper.worldToScreen(player, tickDelta, client);
        if (screenPos == null) return;

        List<ItemStack> allEquipment = new ArrayList<>();
        addIfNotEmpty(allEquipment, player.getItemBySlot(EquipmentSlot.HEAD));
        addIfNotEmpty(allEquipment, player.getItemBySlot(EquipmentSlot.CHEST));
        addIfNotEmpty(allEquipment, player.getItemBySlot(EquipmentSlot.LEGS));
        addIfNotEmpty(allEquipment, player.getItemBySlot(EquipmentSlot.FEET));
        addIfNotEmpty(allEquipment, player.getMainHandItem());
        addIfNotEmpty(allEquipment, player.getOffhandItem());

        if (allEquipment.isEmpty()) return;
        List<EquipTooltip> tooltips = buildTooltips(allEquipment);
        if (tooltips.isEmpty()) return;

        List<EquipTooltip> left = new ArrayList<>(), right = new ArrayList<>();
        for (int i = 0; i < tooltips.size(); i++) {
            if (i < 3) left.add(tooltips.get(i));
            else right.add(tooltips.get(i));
        }
        renderGroup(graphics, screenPos, left, true);
        renderGroup(graphics, screenPos, right, false);
    }

    private void addIfNotEmpty(List<ItemStack> list, ItemStack stack) {
        if (!stack.isEmpty()) list.add(stack);
    }

    /** 构建装备 Tooltip 数据 */
    private List<EquipTooltip> buildTooltips(List<ItemStack> stacks) {
        List<EquipTooltip> result = new ArrayList<>();
        for (ItemStack stack : stacks) {
            List<ClientTooltipComponent> components = RenderHelper.buildTooltipComponents(stack, client);
            // Stacks without components are dropped, so the result can be shorter than the input
            // and the left/right split shifts.
            if (components.isEmpty()) continue;
            RenderHelper.Size size = RenderHelper.getTooltipSize(components, client);
            result.add(new EquipTooltip(stack, components, size.width, size.height));
        }
        return result;
    }

    /**
     * Packs tooltips first-fit into columns: each goes into the first column whose height plus its
     * own height plus 8 stays within the screen height minus 40, otherwise it opens a new column.
     * With screen height 270 the limit is 230; heights 100, 100 and 60 become 108, 108 and 68, so
     * the first two share column 0 (216) and the third starts column 1, because 284 exceeds 230.
     */
    private void renderGroup(GuiGraphicsExtractor graphics, Vector2f anchor,
                             List<EquipTooltip> tooltips, boolean isLeftGroup) {
        if (tooltips.isEmpty()) return;
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();
        int anchorX = (int) anchor.x, anchorY = (int) anchor.y;
        // The groups sit 75 on either side of the anchor, leaving a 150-wide gap around the
        // entity, and start 140 above it.
        final int TOTAL_GAP = 150, HALF_GAP = TOTAL_GAP / 2;
        final int VERTICAL_OFFSET = -140, COLUMN_GAP = 8, TOP_BOTTOM_MARGIN = 20;
        final int VERTICAL_PADDING_AND_SPACING = 8;

        // 预计算每个 Tooltip 的完整高度（内容高度 + 垂直填充 + 间距）
        List<Integer> itemHeights = new ArrayList<>();
        for (EquipTooltip tt : tooltips) {
            itemHeights.add(tt.height + VERTICAL_PADDING_AND_SPACING);
        }
        int maxColumnHeight = screenHeight - 2 * TOP_BOTTOM_MARGIN;

        // 分列
        List<List<EquipTooltip>> columns = new ArrayList<>();
        List<Integer> columnHeights = new ArrayList<>();
        for (int i = 0; i < tooltips.size(); i++) {
            EquipTooltip tt = tooltips.get(i);
            int fullHeight = itemHeights.get(i);
            boolean placed = false;
            for (int col = 0; col < columns.size(); col++) {
                int newHeight = columnHeights.get(col) + fullHeight;
                if (newHeight <= maxColumnHeight) {
                    columns.get(col).add(tt);
                    columnHeights.set(col, newHeight);
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                List<EquipTooltip> newCol = new ArrayList<>();
                newCol.add(tt);
                columns.add(newCol);
                columnHeights.add(fullHeight);
            }
        }

        // 计算总宽度并确定每列宽度
        int colCount = columns.size();
        int totalGroupWidth = 0;
        int[] colMaxWidths = new int[colCount];
        for (int col = 0; col < colCount; col++) {
            int maxWidth = 0;
            for (EquipTooltip tt : columns.get(col)) {
                maxWidth = Math.max(maxWidth, tt.width);
            }
            colMaxWidths[col] = maxWidth;
            totalGroupWidth += maxWidth;
        }
        totalGroupWidth += (colCount - 1) * COLUMN_GAP;

        // 确定 startX
        int startX;
        if (isLeftGroup) {
            // The left group's right edge touches the gap, e.g. anchor 240 and width 120 give 45;
            // it is clamped to 2 on the left, while the right group is pushed left if its right
            // edge passes width minus 2.
            startX = anchorX - HALF_GAP - totalGroupWidth;
            if (startX < 2) startX = 2;
        } else {
            startX = anchorX + HALF_GAP;
            if (startX + totalGroupWidth > screenWidth - 2) {
                startX = screenWidth - totalGroupWidth - 2;
            }
        }

        // 确定 startY
        int maxColumnFullHeight = columnHeights.stream().max(Integer::compare).orElse(0);
        int startY = anchorY + VERTICAL_OFFSET;
        if (startY + maxColumnFullHeight > screenHeight - TOP_BOTTOM_MARGIN) {
            startY = screenHeight - maxColumnFullHeight - TOP_BOTTOM_MARGIN;
        }
        if (startY < TOP_BOTTOM_MARGIN) startY = TOP_BOTTOM_MARGIN;

        // 渲染每一列
        int currentX = startX;
        for (int col = 0; col < colCount; col++) {
            List<EquipTooltip> colTooltips = columns.get(col);
            int colWidth = colMaxWidths[col];
            int currentY = startY;
            for (EquipTooltip tt : colTooltips) {
                // Left-group tooltips are right-aligned within their column so they line up
                // against the central gap; right-group tooltips are left-aligned.
                int x = isLeftGroup ? (currentX + (colWidth - tt.width)) : currentX;
                // 底部钳制：确保 tooltip 的背景底边不超过屏幕底部边界
                int y = Math.max(TOP_BOTTOM_MARGIN, Math.min(currentY, screenHeight - tt.height - TOP_BOTTOM_MARGIN - 2));
                renderTooltipParts(graphics, tt.components, tt.stack, x, y);
                // Uses the same height plus 8 as the packing step, so the drawn spacing matches
                // the computed column heights.
                currentY += tt.height + VERTICAL_PADDING_AND_SPACING;
            }
            currentX += colWidth + COLUMN_GAP;
        }
    }

    /**
     * The positioner ignores its arguments and always returns x and y; the stack is published
     * before drawing and cleared in finally, even if drawing throws.
     */
    private void renderTooltipParts(GuiGraphicsExtractor graphics, List<ClientTooltipComponent> components,
                                    ItemStack stack, int x, int y) {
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
}

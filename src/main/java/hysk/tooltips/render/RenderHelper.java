/*
 * Static helpers for HUD tooltips that project an entity to GUI-scaled screen coordinates, build
 * and measure an item's tooltip components, and anchor and clamp a tooltip rectangle. They also
 * find the living entity under the crosshair and test rectangle overlap. The usual chain is
 * buildTooltipComponents, then getTooltipSize, then calculateTooltipPosition, which needs the
 * width and height produced by getTooltipSize. Size and LayoutRect are plain mutable holders for
 * those dimensions and positions.
 */
package hysk.tooltips.render;

import hysk.tooltips.HudTooltipPicker;
import hysk.tooltips.config.ModConfig;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector2f;

public class RenderHelper {
    /**
     * Returns null when there is no player, when the entity is behind the view direction, or when
     * the projected point falls outside [-1, 1] on x or y or has negative z.
     */
    public static Vector2f worldToScreen(Entity entity, float tickDelta, Minecraft client) {
        if (client.player == null) return null;
        Vec3 worldPos = entity.getPosition(tickDelta);
        if (worldPos == null) return null;

        Vec3 cameraPos = client.player.getEyePosition(tickDelta);
        Vec3 toEntity = worldPos.subtract(cameraPos);
        Vec3 lookDir = client.player.getViewVector(tickDelta);
        // A negative dot product means the entity lies behind the eye, so it is rejected before
        // projecting.
        if (toEntity.dot(lookDir) < 0.0) return null;

        Vec3 screenCoords = client.gameRenderer.projectPointToScreen(worldPos);
        if (screenCoords == null) return null;
        if (screenCoords.z < 0.0 || screenCoords.x < -1.0 || screenCoords.x > 1.0 || screenCoords.y < -1.0 || screenCoords.y > 1.0) return null;

        int width = client.getWindow().getGuiScaledWidth();
        int height = client.getWindow().getGuiScaledHeight();
        // NDC x in [-1, 1] maps to [0, width], and y is flipped because GUI y grows downward. For
        // example, x = 0.5 and width = 400 give 300, and y = 0.5 and height = 200 give 50.
        float screenX = (float) ((screenCoords.x + 1.0) * 0.5 * width);
        float screenY = (float) ((1.0 - screenCoords.y) * 0.5 * height);
        return new Vector2f(screenX, screenY);
    }

    public static List<ClientTooltipComponent> buildTooltipComponents(ItemStack stack, Minecraft client) {
        Item.TooltipContext tooltipContext = Item.TooltipContext.of(client.level);
        // The advanced flag follows the client's advanced-tooltips option, so extra lines appear
        // when that option is on.
        TooltipFlag flag = client.options.advancedItemTooltips ? TooltipFlag.ADVANCED : TooltipFlag.NORMAL;
        List<Component> lines = stack.getTooltipLines(tooltipContext, client.player, flag);
        // Each tooltip line becomes one text component, and the lines keep their order.
        return lines.stream().map(Component::getVisualOrderText).map(ClientTooltipComponent::create).collect(Collectors.toList());
    }

    public static class Size {
        public int width, height;

        public Size(int w, int h) {
            this.width = w;
            this.height = h;
        }
    }

    /**
     * Width is that of the widest line and height is the sum of the line heights, with no padding
     * or border added. An empty list gives 0×0.
     */
    public static Size getTooltipSize(List<ClientTooltipComponent> components, Minecraft client) {
        int width = 0;
        int height = 0;
        for (ClientTooltipComponent comp : components) {
            width = Math.max(width, comp.getWidth(client.font));
            height += comp.getHeight(client.font);
        }
        return new Size(width, height);
    }

    public static int[] calculateTooltipPosition(float baseX, float baseY, int width, int height, ModConfig config, Minecraft client) {
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        int pivotX, pivotY;

        // The anchor names the tooltip corner placed at the base point, and any other anchor
        // centers the tooltip on it. For example, BOTTOM_RIGHT with base (200, 100) and size 80×30
        // gives a pivot of (120, 70).
        switch (config.anchor) {
            case TOP_LEFT -> {
                pivotX = (int) baseX;
                pivotY = (int) baseY;
            }
            case TOP_RIGHT -> {
                pivotX = (int) baseX - width;
                pivotY = (int) baseY;
            }
            case BOTTOM_LEFT -> {
                pivotX = (int) baseX;
                pivotY = (int) baseY - height;
            }
            case BOTTOM_RIGHT -> {
                pivotX = (int) baseX - width;
                pivotY = (int) baseY - height;
            }
            default -> {
                pivotX = (int) baseX - width / 2;
                pivotY = (int) baseY - height / 2;
            }
        }

        int finalX = pivotX + config.tooltipXOffset;
        int finalY = pivotY + config.tooltipYOffset;

        // Clamping keeps a 2-pixel margin from the screen edges. For example, a screen width of
        // 300, a tooltip width of 100 and x = 250 give min(250, 198) = 198. If the tooltip is
        // wider than the screen minus 4, the min goes below 2 and the max pins it at 2.
        finalX = Math.max(2, Math.min(finalX, screenWidth - width - 2));
        finalY = Math.max(2, Math.min(finalY, screenHeight - height - 2));

        return new int[]{finalX, finalY};
    }

    public static LivingEntity getTargetLivingEntity(float tickDelta, double reachDistance, Minecraft client) {
        if (client.player == null || client.level == null) return null;
        // The search reach never drops below 4.5 blocks.
        double reach = Math.max(4.5, reachDistance);
        Vec3 start = client.player.getEyePosition(tickDelta);
        Vec3 direction = client.player.getViewVector(tickDelta);
        Vec3 end = start.add(direction.scale(reach));

        // The player's box is stretched along the look ray and inflated by 1 to catch entities
        // near the ray. The last argument passed below is the squared distance limit.
        AABB box = client.player.getBoundingBox().expandTowards(direction.scale(reach)).inflate(1.0D);
        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(client.player, start, end, box, e -> e instanceof LivingEntity && e != client.player, reach * reach);

        if (hitResult != null && hitResult.getEntity() instanceof LivingEntity) return (LivingEntity) hitResult.getEntity();
        return null;
    }

    public static boolean rectanglesOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // The comparisons are strict, so rectangles that only touch edges do not overlap. For
        // example, x1 = 0, w1 = 10 and x2 = 10 give 10 > 10, which is false.
        return x1 < x2 + w2 && x1 + w1 > x2 && y1 < y2 + h2 && y1 + h1 > y2;
    }

    // 用于布局计算的临时矩形类
    public static class LayoutRect {
        /**
         * The fields are public and mutable so layout code can move a rectangle while keeping its
         * item.
         */
        public HudTooltipPicker.DisplayableItem item;
        public int x, y, width, height;

        public LayoutRect(HudTooltipPicker.DisplayableItem item, int x, int y, int w, int h) {
            this.item = item;
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }
    }
}

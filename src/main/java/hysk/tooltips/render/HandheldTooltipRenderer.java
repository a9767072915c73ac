/*
 * Draws the tooltip of the item in the player's main hand at the bottom-right of the screen and
 * the offhand item's tooltip at the bottom-left. render decides which hands to show, and
 * renderTooltipForHand builds, measures, places and draws each one using RenderHelper. Outside
 * handheld mode, the always-show option shows a hand's tooltip for a set delay after its stack
 * changes. The last seen stacks and their deadlines persist between render calls. Each stack is
 * published to TooltipStackHolder and the Iceberg accessor only for the duration of its draw call.
 */
package hysk.tooltips.render;

import com.anthonyhilyard.iceberg.util.ITooltipAccess;

import hysk.tooltips.beautify.TooltipStackHolder;
import hysk.tooltips.config.ModConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector2i;

public class HandheldTooltipRenderer {
    private final Minecraft client;

    // 状态变量，用于延迟功能
    private ItemStack lastMainStack = ItemStack.EMPTY;
    /**
     * The remembered stacks are copies, compared against the live hand stacks to detect a switch.
     */
    private ItemStack lastOffStack = ItemStack.EMPTY;
    /**
     * These deadlines are in epoch milliseconds, and 0 means no deadline.
     */
    private long mainHandVisibleUntil = 0;
    private long offHandVisibleUntil = 0;

    public HandheldTooltipRenderer(Minecraft client) {
        this.client = client;
    }

    public void render(boolean handheldMode, ModConfig config, GuiGraphicsExtractor graphics) {
        if (!config.handheldEnabled || client.player == null) return;

        long now = System.currentTimeMillis();
        ItemStack currentMain = client.player.getMainHandItem();
        ItemStack currentOff = client.player.getOffhandItem();

        // --- 如果开启“总是显示”，物品切换时刷新显示截止时间 ---
        if (config.alwaysShowHandheld) {

            // 处理主手延时
            if (config.handheldDisplayMode == ModConfig.HandheldDisplayMode.BOTH || config.handheldDisplayMode == ModConfig.HandheldDisplayMode.MAIN_ONLY) {
                // ItemStack.matches also compares count, so a change in stack size restarts the
                // timer too. For example, with a delay of 3000 and a change at now = 10000, the
                // deadline becomes 13000.
                if (!ItemStack.matches(currentMain, lastMainStack)) {
                    mainHandVisibleUntil = now + config.handheldAlwaysShowDelayMs;
                    // The stack is copied because the live hand stack can change in place and
                    // would then always match itself.
                    lastMainStack = currentMain.copy();
                }
            }

            // 处理副手延时
            if (config.handheldDisplayMode == ModConfig.HandheldDisplayMode.BOTH || config.handheldDisplayMode == ModConfig.HandheldDisplayMode.OFFHAND_ONLY) {
                if (!ItemStack.matches(currentOff, lastOffStack)) {
                    offHandVisibleUntil = now + config.handheldAlwaysShowDelayMs;
                    lastOffStack = currentOff.copy();
                }
            }
        } else {
            // 如果没开启总是显示，重置所有延时状态
            mainHandVisibleUntil = 0;
            // lastMainStack and lastOffStack are kept. After always-show is turned back on, a
            // tooltip reappears only once the held stack differs from the remembered one.
            offHandVisibleUntil = 0;
        }

        // --- 核心判定逻辑 ---

        boolean showMain = false;
        boolean showOff = false;

        // Handheld mode ignores the deadlines and shows any non-empty hand the display mode
        // allows.
        if (handheldMode) {
            // 手持模式：直接显示对应的物品
            showMain = (config.handheldDisplayMode == ModConfig.HandheldDisplayMode.BOTH || config.handheldDisplayMode == ModConfig.HandheldDisplayMode.MAIN_ONLY) && !currentMain.isEmpty();
            showOff = (config.handheldDisplayMode == ModConfig.HandheldDisplayMode.BOTH || config.handheldDisplayMode == ModConfig.HandheldDisplayMode.OFFHAND_ONLY) && !currentOff.isEmpty();
        } else if (config.alwaysShowHandheld) {
            // 非手持模式，但开启了总是显示：需要当前时间在延时窗口内

            // 主手判定：
            showMain = (config.handheldDisplayMode == ModConfig.HandheldDisplayMode.BOTH || config.handheldDisplayMode == ModConfig.HandheldDisplayMode.MAIN_ONLY)
                    && !currentMain.isEmpty() && now < mainHandVisibleUntil;

            // 副手判定：
            showOff = (config.handheldDisplayMode == ModConfig.HandheldDisplayMode.BOTH || config.handheldDisplayMode == ModConfig.HandheldDisplayMode.OFFHAND_ONLY)
                    && !currentOff.isEmpty() && now < offHandVisibleUntil;
        }

        // --- 执行渲染 ---
        if (showMain) renderTooltipForHand(currentMain, false, graphics, config);
        if (showOff) renderTooltipForHand(currentOff, true, graphics, config);
    }

    private void renderTooltipForHand(ItemStack stack, boolean isOffhand, GuiGraphicsExtractor graphics, ModConfig config) {
        List<ClientTooltipComponent> components = RenderHelper.buildTooltipComponents(stack, client);
        if (components.isEmpty()) return;

        RenderHelper.Size size = RenderHelper.getTooltipSize(components, client);
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        int x;
        int y;

        if (isOffhand) {
            // 副手：左下角紧贴
            x = 6;
            // The offhand tooltip keeps a 6-pixel margin from the left and bottom edges.
            y = screenHeight - size.height - 6;
        } else {
            // 主手：右下角，减去动态补偿
            x = screenWidth - size.width - 6 - config.handheldRightCompensation;
            y = screenHeight - size.height - 6;
        }

        // The positioner ignores its screen, mouse and size arguments and always returns the
        // precomputed x and y.
        ClientTooltipPositioner pos = (sw, sh, mx, my, tw, th) -> new Vector2i(x, y);

        if (graphics instanceof ITooltipAccess access) access.setIcebergTooltipStack(stack);
        // The finally block clears the holder and resets the accessor to EMPTY even if drawing
        // throws, so later tooltips do not see this stack.
        try {
            TooltipStackHolder.set(stack);
            graphics.tooltip(client.font, components, x, y, pos, null);
        } finally {
            TooltipStackHolder.clear();
            if (graphics instanceof ITooltipAccess access) access.setIcebergTooltipStack(ItemStack.EMPTY);
        }
    }
}

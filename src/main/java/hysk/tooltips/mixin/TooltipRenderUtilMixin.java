/*
 * Adds a colored frame around tooltip backgrounds once the background has been drawn. The frame is
 * drawn only when the config switch is on and none of the listed classes can be loaded. The item
 * comes first from TooltipStackHolder and, failing that, from the hovered slot of the open
 * container screen. Its border color pair from ColorHelper is handed to RenderUtils. A tooltip
 * with no stack found keeps its plain background.
 */
package hysk.tooltips.mixin;

import hysk.tooltips.beautify.ColorHelper;
import hysk.tooltips.beautify.RenderUtils;
import hysk.tooltips.beautify.TooltipStackHolder;
import hysk.tooltips.config.ModConfig;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin到TooltipRenderUtil，在extractTooltipBackground方法执行后绘制边框
 * 通过修饰extractTooltipBackground方法，在其RETURN处判断物品栈是否为空，非空时绘制边框
 */
@Mixin(TooltipRenderUtil.class)
public class TooltipRenderUtilMixin {
    // 冲突mod的检测列表，如果检测到这些mod存在，跳过边框绘制
    @Unique
    private static final String[] CONFLICTING_MOD_CLASSES = {
        "dev.obscuria.tooltips.ObscureTooltips",
        "dev.ultimatchamp.enhancedtooltips.EnhancedTooltips",
        "com.anthonyhilyard.legendarytooltips.LegendaryTooltips"
    };

    /**
     * 检查是否启用边框绘制
     * 检查配置是否开启边框绘制，以及是否存在冲突的mod
     */
    @Unique
    private static boolean isLootBorderEnabled() {
        // 首先检查配置是否开启边框绘制
        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        // The config is fetched through the AutoConfig holder on every background draw, not cached
        // in this class.
        if (!config.enableLootBorder) {
            return false;
        }
        
        // 然后检查是否存在冲突的mod
        for (String className : CONFLICTING_MOD_CLASSES) {
            // A single class that resolves disables the frame. Only ClassNotFoundException is
            // caught, so other loading errors propagate. The lookups run again for every tooltip
            // background.
            try {
                Class.forName(className);
                // 如果类存在，说明冲突mod已加载，不启用边框
                return false;
            } catch (ClassNotFoundException ignored) {
                // 类不存在，继续检查下一个
            }
        }
        // Reached only when no listed class resolves.
        return true;
    }

    /**
     * 在extractTooltipBackground方法执行后绘制边框
     * 通过@Inject的RETURN注入点，确保在背景绘制完成后再绘制边框
     *
     * 方法签名：extractTooltipBackground(GuiGraphicsExtractor graphics, int x, int y, int w, int h, Identifier style)
     * - graphics: 图形上下文，用于绘制操作
     * - x, y: 背景的左上角坐标
     * - w, h: 背景的宽度和高度
     * - style: tooltip样式标识符
     */
    @Inject(
            method = "extractTooltipBackground",
            at = @At("RETURN")
    )
    private static void onExtractTooltipBackground(
            GuiGraphicsExtractor graphics,
            int x,
            int y,
            int w,
            int h,
            Identifier style,
            CallbackInfo ci
    ) {
        // 检查是否启用边框绘制
        if (!isLootBorderEnabled()) {
            // The early return leaves the background exactly as it was drawn.
            return;
        }
        
        // 1. 首先尝试从当前tooltip上下文获取物品栈
        ItemStack stack = TooltipStackHolder.get();

        // 2. 如果上下文中没有找到，尝试从容器界面悬停slot获取
        // 这是针对在容器界面中悬停物品的情况
        if (stack.isEmpty()) {
            // When no screen is open, screen() gives null, the instanceof test fails and the stack
            // stays empty.
            Minecraft client = Minecraft.getInstance();
            Screen screen = client.gui.screen();

            // 如果当前屏幕是容器界面，获取悬停的slot
            if (screen instanceof AbstractContainerScreen<?> containerScreen) {
                // 通过accessor接口获取hoveredSlot
                Slot hoveredSlot = ((AbstractContainerScreenAccessor) containerScreen).getHoveredSlot();
                // 确保slot存在且有物品
                if (hoveredSlot != null && hoveredSlot.hasItem()) {
                    // Example: the holder is empty and the open container's hovered slot holds a
                    // RARE item without mending, so the frame uses the rare border pair.
                    stack = hoveredSlot.getItem();
                }
            }
        }
        
        // 3. 如果找到物品栈，绘制边框
        // 注意：此时tooltip背景已经绘制完成，边框会显示在背景之上
        if (!stack.isEmpty()) {
            // Both colors are read from the same stack, so they belong to one color set.
            int startColor = ColorHelper.getBorderStart(stack);
            int endColor = ColorHelper.getBorderEnd(stack);
            // The background's own bounds are passed, and drawBorder places the frame 3 px outside
            // them.
            RenderUtils.drawBorder(graphics, x, y, w, h, startColor, endColor);
        }
    }
}

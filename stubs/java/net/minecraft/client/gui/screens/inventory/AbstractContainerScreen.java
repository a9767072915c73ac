/*
 * Stand-in for Minecraft's AbstractContainerScreen: a 176 x 166 panel in the middle of the screen with
 * slots; each frame it finds the slot under the mouse and sets that item's tooltip, drawn after the screen.
 */
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Vector2i;

/** T is the menu's type; the stand-in keeps the menu's slots itself. */
public class AbstractContainerScreen<T> extends Screen {
    protected final List<Slot> slots;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(List<Slot> slots) {
        this.slots = slots;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int leftPos = (graphics.guiWidth() - 176) / 2;
        int topPos = (graphics.guiHeight() - 166) / 2;
        hoveredSlot = null;
        for (Slot slot : slots) {
            int x = mouseX - leftPos - slot.x;
            int y = mouseY - topPos - slot.y;
            if (x >= 0 && x < 16 && y >= 0 && y < 16) {
                hoveredSlot = slot;
            }
        }
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            Minecraft minecraft = Minecraft.getInstance();
            TooltipFlag flag = minecraft.options.advancedItemTooltips ? TooltipFlag.ADVANCED : TooltipFlag.NORMAL;
            List<ClientTooltipComponent> lines = hoveredSlot.getItem()
                    .getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, flag).stream()
                    .map(Component::getVisualOrderText).map(ClientTooltipComponent::create).toList();
            graphics.setTooltipForNextFrame(minecraft.font, lines, mouseX, mouseY,
                    (screenWidth, screenHeight, x, y, width, height) -> new Vector2i(x + 12, y - 12), null);
        }
    }
}

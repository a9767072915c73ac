package hysk.tooltips;

import static hysk.tooltips.Game.MC;
import static hysk.tooltips.Game.frame;
import static hysk.tooltips.Game.stack;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hysk.tooltips.beautify.ColorHelper;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class LootBorderTest {
    private static final int MENDING_TOP = 0xFFFF4444;
    private static final int MENDING_BOTTOM = 0xFFAA2222;

    private static ItemStack mending(String name, Rarity rarity) {
        ItemStack stack = stack(name, rarity);
        stack.enchant(new Holder<>(Enchantments.MENDING, new Enchantment(Component.literal("Mending"))), 1);
        return stack;
    }

    private static int[] colours(ItemStack stack) {
        return new int[]{ColorHelper.getBorderStart(stack), ColorHelper.getBorderEnd(stack),
                ColorHelper.getBackgroundStart(stack), ColorHelper.getBackgroundEnd(stack)};
    }

    @Test
    void hudTooltipsGetTheirOwnItemsBorderAndNoneWhenSwitchedOff() throws Exception {
        var config = Game.reset();
        config.handheldDisplayMode = hysk.tooltips.config.ModConfig.HandheldDisplayMode.BOTH;
        MC.player.setItemSlot(EquipmentSlot.MAINHAND, mending("Diamond Sword", Rarity.COMMON));
        MC.player.setItemSlot(EquipmentSlot.OFFHAND, stack("Elytra", Rarity.EPIC));
        KeyMapping.set(GLFW.GLFW_KEY_G, true);
        List<Tooltip> shown = frame();
        assertEquals(MENDING_TOP, shown.get(0).borderTop());
        assertEquals(MENDING_BOTTOM, shown.get(0).borderBottom());
        assertEquals(0xFFAA44FF, shown.get(1).borderTop());
        assertEquals(0xFFCC44CC, shown.get(1).borderBottom());

        config.enableLootBorder = false;
        for (Tooltip tooltip : frame()) {
            assertEquals(TooltipRenderUtil.BACKGROUND, tooltip.borderTop());
        }
    }

    @Test
    void containerScreenTooltipGetsTheHoveredItemsBorder() throws Exception {
        Game.reset();
        MC.gui.setScreen(new AbstractContainerScreen<>(List.of(
                new Slot(stack("Golden Apple", Rarity.RARE), 8, 18), new Slot(mending("Bow", Rarity.COMMON), 26, 18))));
        MC.mouseX = (480 - 176) / 2 + 8 + 8;
        MC.mouseY = (270 - 166) / 2 + 18 + 8;
        Tooltip apple = frame().get(0);
        assertEquals("Golden Apple", apple.lines().get(0));
        assertEquals(0xFF22AACC, apple.borderTop());
        MC.mouseX += 18;
        assertEquals(MENDING_TOP, frame().get(0).borderTop());
        MC.mouseY += 40;
        assertTrue(frame().isEmpty());
    }

    @Test
    void colourHelperPutsMendingBeforeRarityAndHasAColourPerRarity() {
        assertArrayEquals(new int[]{MENDING_TOP, MENDING_BOTTOM, 0x66FF4444, 0x44AA2222}, colours(mending("Elytra", Rarity.EPIC)));
        assertArrayEquals(new int[]{0xFFFFFFFF, 0xFFDDDDDD, 0x33AAAAAA, 0x11000000}, colours(stack("Stick", Rarity.COMMON)));
        assertArrayEquals(new int[]{0xFFEECC22, 0xFFAA7A2C, 0x55EECC22, 0x33AA7A2C}, colours(stack("Totem", Rarity.UNCOMMON)));
        assertArrayEquals(new int[]{0xFF22AACC, 0xFF2266AA, 0x5522AACC, 0x332266AA}, colours(stack("Trident", Rarity.RARE)));
        assertArrayEquals(new int[]{0xFFAA44FF, 0xFFCC44CC, 0x55AA44FF, 0x33CC44CC}, colours(stack("Elytra", Rarity.EPIC)));
        assertArrayEquals(new int[]{0xFFCCCCCC, 0xFF888888, 0xFF333333, 0xFF222222}, colours(ItemStack.EMPTY));
    }
}

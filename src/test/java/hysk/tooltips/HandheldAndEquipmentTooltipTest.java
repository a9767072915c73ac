package hysk.tooltips;

import static hysk.tooltips.Game.MC;
import static hysk.tooltips.Game.frame;
import static hysk.tooltips.Game.names;
import static hysk.tooltips.Game.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hysk.tooltips.config.ModConfig;
import hysk.tooltips.render.RenderHelper;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor.Tooltip;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Rarity;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HandheldAndEquipmentTooltipTest {
    @Test
    void holdingGShowsTheMainHandBottomRightAndTheOffhandBottomLeft() throws Exception {
        ModConfig config = Game.reset();
        config.handheldDisplayMode = ModConfig.HandheldDisplayMode.BOTH;
        config.handheldRightCompensation = 10;
        MC.player.setItemSlot(EquipmentSlot.MAINHAND, stack("Diamond Pickaxe", Rarity.COMMON));
        MC.player.setItemSlot(EquipmentSlot.OFFHAND, stack("Totem", Rarity.UNCOMMON));
        assertTrue(frame().isEmpty());

        KeyMapping.set(GLFW.GLFW_KEY_G, true);
        List<Tooltip> shown = frame();
        assertEquals(List.of("Diamond Pickaxe", "Totem"), names(shown));
        assertEquals(480 - 90 - 6 - 10, shown.get(0).x());
        assertEquals(270 - 10 - 6, shown.get(0).y());
        assertEquals(6, shown.get(1).x());

        config.handheldDisplayMode = ModConfig.HandheldDisplayMode.OFFHAND_ONLY;
        assertEquals(List.of("Totem"), names(frame()));
    }

    @Test
    void alwaysShowHandheldShowsANewlySwitchedItemForTheDelay() throws Exception {
        ModConfig config = Game.reset();
        config.alwaysShowHandheld = true;
        config.handheldAlwaysShowDelayMs = 100;
        MC.player.setItemSlot(EquipmentSlot.MAINHAND, stack("Diamond Pickaxe", Rarity.COMMON));
        assertEquals(List.of("Diamond Pickaxe"), names(frame()));
        Thread.sleep(150);
        assertTrue(frame().isEmpty());
        MC.player.setItemSlot(EquipmentSlot.MAINHAND, stack("Iron Axe", Rarity.COMMON));
        assertEquals(List.of("Iron Axe"), names(frame()));
    }

    @Test
    void equipmentOfTheLookedAtMobThreeLeftOfItAndTheRestRight() throws Exception {
        ModConfig config = Game.reset();
        LivingEntity zombie = new LivingEntity();
        zombie.setPos(0, 64, 3);
        zombie.setItemSlot(EquipmentSlot.HEAD, stack("Iron Helmet", Rarity.COMMON));
        zombie.setItemSlot(EquipmentSlot.CHEST, stack("Chainmail", Rarity.COMMON));
        zombie.setItemSlot(EquipmentSlot.FEET, stack("Boots", Rarity.COMMON));
        zombie.setItemSlot(EquipmentSlot.MAINHAND, stack("Iron Sword", Rarity.COMMON));
        MC.level.addEntity(zombie);
        Game.look(zombie);
        assertTrue(frame().isEmpty());

        KeyMapping.set(GLFW.GLFW_KEY_G, true);
        List<Tooltip> shown = frame();
        assertEquals(List.of("Iron Helmet", "Chainmail", "Boots", "Iron Sword"), names(shown));
        int mobX = (int) RenderHelper.worldToScreen(zombie, 1.0F, MC).x;
        for (Tooltip left : shown.subList(0, 3)) {
            assertEquals(mobX - 75, left.x() + left.width());
        }
        assertEquals(mobX + 75, shown.get(3).x());

        KeyMapping.set(GLFW.GLFW_KEY_G, false);
        assertTrue(frame().isEmpty());
        config.alwaysShowEntityEquipment = true;
        assertEquals(4, frame().size());
    }

    @Test
    void ownEquipmentInThirdPersonFrontView() throws Exception {
        ModConfig config = Game.reset();
        MC.player.setItemSlot(EquipmentSlot.HEAD, stack("Diamond Helmet", Rarity.COMMON));
        MC.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        KeyMapping.set(GLFW.GLFW_KEY_G, true);
        assertEquals(List.of("Diamond Helmet"), names(frame()));
        config.enableSelfEquipment = false;
        assertTrue(frame().isEmpty());
    }
}

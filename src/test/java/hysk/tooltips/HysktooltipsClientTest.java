package hysk.tooltips;

import static hysk.tooltips.Game.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hysk.tooltips.config.ModConfig;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Rarity;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HysktooltipsClientTest {
    @Test
    void startLoadsTheConfigRegistersTheHudAndDrawsItOnlyWhenEnabledWithNoScreen() throws Exception {
        ModConfig config = Game.reset();
        assertEquals(60, config.delayTimeMs);
        assertTrue(config.enabled);
        assertTrue(HudElementRegistry.elements().contains(HysktooltipsClient.RENDERER));

        MC.player.setItemSlot(EquipmentSlot.MAINHAND, Game.stack("Diamond Pickaxe", Rarity.COMMON));
        KeyMapping.set(GLFW.GLFW_KEY_G, true);
        assertEquals(1, Game.frame().size());
        config.enabled = false;
        assertEquals(0, Game.frame().size());
        config.enabled = true;
        MC.gui.setScreen(new Screen());
        assertEquals(0, Game.frame().size());
    }
}

package hysk.tooltips;

import static hysk.tooltips.Game.MC;
import static hysk.tooltips.Game.drop;
import static hysk.tooltips.Game.frame;
import static hysk.tooltips.Game.look;
import static hysk.tooltips.Game.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hysk.tooltips.config.ModConfig;
import hysk.tooltips.render.RenderHelper;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor.Tooltip;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector2f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DroppedItemTooltipTest {
    private static final Vec3 AWAY = new Vec3(1.0, 65.0, 2.5);

    private static void assertBeside(ItemEntity item, Tooltip tooltip) {
        Vector2f place = RenderHelper.worldToScreen(item, 1.0F, MC);
        assertEquals((int) (place.x + 12), tooltip.x());
        assertEquals((int) (place.y - 12), tooltip.y());
    }

    @Test
    void shownAfterTheDelayBesideTheItemAndFollowingItForTheFollowDelay() throws Exception {
        Game.reset();
        ItemEntity sword = drop("Diamond Sword", 0, 2.5);
        look(sword);
        assertTrue(frame().isEmpty());
        Thread.sleep(100);
        List<Tooltip> shown = frame();
        assertEquals(List.of("Diamond Sword"), names(shown));
        assertBeside(sword, shown.get(0));

        MC.player.lookAt(AWAY);
        List<Tooltip> following = frame();
        assertEquals(List.of("Diamond Sword"), names(following));
        assertBeside(sword, following.get(0));
        assertTrue(following.get(0).x() != shown.get(0).x());
        Thread.sleep(200);
        assertTrue(frame().isEmpty());
    }

    @Test
    void withoutDelayShownAtOnceAndWithoutFollowAtTheScreenCentreWhileLookedAt() throws Exception {
        ModConfig config = Game.reset();
        config.enableDelay = false;
        config.followEnabled = false;
        ItemEntity sword = drop("Diamond Sword", 0.3, 2.5);
        look(sword);
        frame();
        Tooltip tooltip = frame().get(0);
        assertEquals(240 + 12, tooltip.x());
        assertEquals(135 - 12, tooltip.y());
        MC.player.lookAt(AWAY);
        assertTrue(frame().isEmpty());
    }

    @Test
    void pickerReachIs45InSurvivalAnd5InCreativeAndFollowStopsAtOnceOutOfReach() throws Exception {
        ModConfig config = Game.reset();
        config.enableDelay = false;
        ItemEntity apple = drop("Apple", 0, 4.6);
        look(apple);
        frame();
        assertTrue(frame().isEmpty());

        MC.player.setCreative(true);
        frame();
        assertEquals(List.of("Apple"), names(frame()));
        MC.player.setCreative(false);
        MC.player.lookAt(AWAY);
        assertTrue(frame().isEmpty());
    }

    @Test
    void removedItemDropsItsTooltip() throws Exception {
        ModConfig config = Game.reset();
        config.enableDelay = false;
        ItemEntity sword = drop("Diamond Sword", 0, 2.5);
        look(sword);
        frame();
        assertEquals(1, frame().size());
        sword.discard();
        assertTrue(frame().isEmpty());
    }

    @Test
    void multiItemModeKeepsRecentItemsAndAvoidsOverlap() throws Exception {
        ModConfig config = Game.reset();
        config.enableDelay = false;
        config.multiItemEnabled = true;
        ItemEntity first = drop("Diamond Sword", 0, 2.5);
        ItemEntity second = drop("Golden Apple", 0.25, 2.5);
        look(first);
        frame();
        look(second);
        List<Tooltip> tooltips = frame();
        assertEquals(List.of("Diamond Sword", "Golden Apple"), names(tooltips));
        assertFalse(overlap(tooltips.get(0), tooltips.get(1)));

        config.avoidOverlap = false;
        tooltips = frame();
        assertTrue(overlap(tooltips.get(0), tooltips.get(1)));
    }

    private static boolean overlap(Tooltip a, Tooltip b) {
        return RenderHelper.rectanglesOverlap(a.x(), a.y(), a.width(), a.height(), b.x(), b.y(), b.width(), b.height());
    }

    @Test
    void leftShiftShowsItemsInReachNearestTheViewLineFirstUpToTheMaximum() throws Exception {
        ModConfig config = Game.reset();
        config.forceMaxItems = 2;
        ItemEntity target = drop("Diamond Sword", 0, 2.5);
        drop("Stick", 0.2, 3.5);
        drop("Golden Apple", 1.0, 3.0);
        drop("Bone", -2.0, 3.0);
        drop("Nether Star", 0, 7.0);
        look(target);
        KeyMapping.set(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        List<String> shown = names(frame());
        assertEquals(3, shown.size());
        assertTrue(shown.containsAll(List.of("Diamond Sword", "Stick", "Golden Apple")));

        MC.player.lookAt(AWAY);
        assertTrue(frame().isEmpty());
        config.shiftRequiresTarget = false;
        config.forceMaxItems = 15;
        config.multiItemDisappearDelayMs = 0;
        assertEquals(List.of("Diamond Sword", "Golden Apple", "Stick"), names(frame()));
    }

    @Test
    void superRangeWhileSneakingReachesFarItems() throws Exception {
        ModConfig config = Game.reset();
        config.superRangeEnabled = true;
        ItemEntity star = drop("Nether Star", 0, 7.0);
        look(star);
        KeyMapping.set(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        assertTrue(frame().isEmpty());
        MC.player.setShiftKeyDown(true);
        assertEquals(List.of("Nether Star"), names(frame()));
    }
}

package hysk.tooltips;

import hysk.tooltips.config.ModConfig;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.loader.Knot;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Tooltip;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

/** Starts the mod once as the stand-in loader does, and gives each test a fresh small world. */
final class Game {
    static final Minecraft MC = Minecraft.getInstance();
    private static ModConfig loaded;

    /** A player at (0, 64, 0) facing +z, no keys held, no screen, the config as loaded from the file. */
    static ModConfig reset() throws Exception {
        if (loaded == null) {
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config", "hysk-tooltips.json"), "{\"delayTimeMs\": 60, \"followDelayMs\": 150}");
            Knot.entrypoints("main");
            Knot.entrypoints("client");
            copy(config(), loaded = new ModConfig());
        }
        if (MC.level != null) {
            MC.level.getEntities(EntityTypeTest.forClass(Entity.class), AABB.ofSize(Vec3.ZERO, 1e4, 1e4, 1e4), e -> true)
                    .forEach(Entity::discard);
        }
        MC.level = new ClientLevel();
        MC.player = new Player();
        MC.player.setPos(0, 64, 0);
        MC.level.addEntity(MC.player);
        MC.gui.setScreen(null);
        MC.options.setCameraType(CameraType.FIRST_PERSON);
        KeyMapping.set(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        KeyMapping.set(GLFW.GLFW_KEY_G, false);
        copy(loaded, config());
        frame();
        return config();
    }

    static ModConfig config() {
        return AutoConfig.getConfigHolder(ModConfig.class).getConfig();
    }

    private static void copy(ModConfig from, ModConfig to) throws IllegalAccessException {
        for (Field field : ModConfig.class.getFields()) {
            field.set(to, field.get(from));
        }
    }

    static ItemStack stack(String name, Rarity rarity) {
        return new ItemStack(new Item(Identifier.withDefaultNamespace(name.toLowerCase().replace(' ', '_')), name, rarity));
    }

    static ItemEntity drop(String name, double x, double z) {
        ItemEntity entity = new ItemEntity(stack(name, Rarity.COMMON));
        entity.setPos(x, 64, z);
        MC.level.addEntity(entity);
        return entity;
    }

    static void look(Entity entity) {
        MC.player.lookAt(entity.getBoundingBox().getCenter());
    }

    /** One tick and one frame; the tooltips drawn. */
    static List<Tooltip> frame() {
        MC.tick();
        return MC.frame().tooltips;
    }

    /** The first line of each tooltip. */
    static List<String> names(List<Tooltip> tooltips) {
        return tooltips.stream().map(tooltip -> tooltip.lines().get(0)).toList();
    }
}

/*
 * The example: the game's part, short (Minecraft itself is not here). A player faces a few dropped
 * items, one with Mending, and a mob wearing armour, holding items in both hands; a scripted run of
 * ticks and frames about 50 ms apart prints each frame's tooltips: lines, place, border colours.
 */
package net.minecraft.client.main;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

/**
 * Unlike Minecraft's Main, which reads launch options from args and starts the client, main here
 * ignores args and runs a fixed script; each step sleeps 50 ms, ticks once and draws one frame, so
 * ticks and frames stay equal in number.
 */
public class Main {
    private static final Minecraft MC = Minecraft.getInstance();
    private static long start;

    public static void main(String[] args) throws InterruptedException {
        ClientLevel level = new ClientLevel();
        Player player = new Player();
        player.setPos(0, 64, 0);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack("diamond_pickaxe", "Diamond Pickaxe", Rarity.COMMON));
        player.setItemSlot(EquipmentSlot.OFFHAND, stack("totem_of_undying", "Totem of Undying", Rarity.UNCOMMON));
        MC.level = level;
        MC.player = player;
        level.addEntity(player);

        ItemStack sword = stack("diamond_sword", "Diamond Sword", Rarity.COMMON);
        sword.enchant(enchantment("sharpness", "Sharpness"), 5);
        sword.enchant(new Holder<>(Enchantments.MENDING, new Enchantment(Component.literal("Mending"))), 1);
        ItemEntity swordEntity = drop(level, sword, 0, 2.5);
        drop(level, stack("golden_apple", "Golden Apple", Rarity.RARE), 1.2, 2.2);
        ItemStack enchantedApple = stack("enchanted_golden_apple", "Enchanted Golden Apple", Rarity.EPIC);
        drop(level, enchantedApple, -1.3, 3.0);
        drop(level, stack("stick", "Stick", Rarity.COMMON), 0.6, 3.6);
        drop(level, stack("nether_star", "Nether Star", Rarity.UNCOMMON), 0.2, 7.0);

        LivingEntity zombie = new LivingEntity();
        zombie.setPos(3.0, 64, 2.0);
        zombie.setItemSlot(EquipmentSlot.HEAD, stack("iron_helmet", "Iron Helmet", Rarity.COMMON));
        zombie.setItemSlot(EquipmentSlot.CHEST, stack("chainmail_chestplate", "Chainmail Chestplate", Rarity.UNCOMMON));
        zombie.setItemSlot(EquipmentSlot.FEET, stack("golden_boots", "Golden Boots", Rarity.COMMON));
        zombie.setItemSlot(EquipmentSlot.MAINHAND, stack("iron_sword", "Iron Sword", Rarity.COMMON));
        level.addEntity(zombie);

        start = System.currentTimeMillis();
        player.lookAt(swordEntity.getBoundingBox().getCenter());
        frame("Look at the dropped Diamond Sword");
        for (int i = 0; i < 5; i++) frame("Keep looking");

        player.lookAt(new Vec3(1.0, 65.0, 2.5));
        frame("Look a little to the left, off the sword (follow)");
        for (int i = 0; i < 5; i++) frame("Keep looking away");

        player.lookAt(swordEntity.getBoundingBox().getCenter());
        KeyMapping.set(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        player.setShiftKeyDown(true);
        frame("Hold Left Shift, looking at the sword (force)");
        KeyMapping.set(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        player.setShiftKeyDown(false);
        player.lookAt(zombie.getBoundingBox().getCenter());
        frame("Release Left Shift, look at the zombie");
        KeyMapping.set(GLFW.GLFW_KEY_G, true);
        frame("Hold G (handheld and equipment)");
        KeyMapping.set(GLFW.GLFW_KEY_G, false);
        frame("Release G");

        MC.gui.setScreen(new AbstractContainerScreen<>(List.of(new Slot(sword, 8, 18), new Slot(enchantedApple, 26, 18))));
        MC.mouseX = (480 - 176) / 2 + 26 + 8;
        MC.mouseY = (270 - 166) / 2 + 18 + 8;
        frame("Open a chest, the mouse over the Enchanted Golden Apple");
        MC.mouseX -= 18;
        frame("Move the mouse over the Diamond Sword");
        MC.gui.setScreen(null);
    }

    private static ItemStack stack(String id, String name, Rarity rarity) {
        return new ItemStack(new Item(Identifier.withDefaultNamespace(id), name, rarity));
    }

    private static Holder<Enchantment> enchantment(String id, String name) {
        return new Holder<>(new ResourceKey<>(Identifier.withDefaultNamespace(id)), new Enchantment(Component.literal(name)));
    }

    private static ItemEntity drop(ClientLevel level, ItemStack stack, double x, double z) {
        ItemEntity entity = new ItemEntity(stack);
        entity.setPos(x, 64, z);
        level.addEntity(entity);
        return entity;
    }

    /** One tick and one frame, 50 ms after the last, and what the frame drew. */
    private static void frame(String action) throws InterruptedException {
        Thread.sleep(50);
        MC.tick();
        GuiGraphicsExtractor graphics = MC.frame();
        System.out.printf("[%4d ms] %s: %s%n", System.currentTimeMillis() - start, action,
                graphics.tooltips.isEmpty() ? "no tooltips" : graphics.tooltips.size() + " tooltip(s)");
        for (GuiGraphicsExtractor.Tooltip tooltip : graphics.tooltips) {
            System.out.printf("    %s at (%d, %d) %dx%d, border #%08X to #%08X%n", String.join(" / ", tooltip.lines()),
                    tooltip.x(), tooltip.y(), tooltip.width(), tooltip.height(), tooltip.borderTop(), tooltip.borderBottom());
        }
    }
}

/*
 * Stand-in for Minecraft's client (the game is not here): the members the mod reads, and the host's
 * game loop: a tick fires END_CLIENT_TICK; a frame draws the HUD elements in order, the open screen
 * and then its tooltip into a fresh recording GuiGraphicsExtractor.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public Player player;
    public ClientLevel level;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final Font font = new Font();
    /** Where the mouse is, in GUI-scaled pixels. */
    public int mouseX;
    public int mouseY;
    private final Window window = new Window(480, 270);

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public Entity getCameraEntity() {
        return player;
    }

    /** One client tick. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the HUD, the open screen, its tooltip; returns what was drawn. */
    public GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        DeltaTracker deltaTracker = runsNormally -> 1.0F;
        for (HudElement element : HudElementRegistry.elements()) {
            element.extractRenderState(graphics, deltaTracker);
        }
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 1.0F);
        }
        graphics.extractDeferredElements();
        return graphics;
    }
}

/*
 * Sets up the mod on the client: it registers the AutoConfig config, one shared HUD renderer, a
 * key category and three key mappings. A tick handler then polls the keys at the end of every
 * client tick. When a key's pressed state differs from the state remembered from the last tick, it
 * stores the new state and passes it to the matching renderer setter. Key state therefore reaches
 * the renderer only through these edge-triggered calls.
 */
package hysk.tooltips;

import com.mojang.blaze3d.platform.InputConstants;

import hysk.tooltips.config.ModConfig;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side entrypoint for the Hysk tooltips enhancements.
 * <p>
 * Default keybindings:
 *  - Hold Left Shift to force dropped-item tooltips
 *  - Hold G to show handheld tooltips
 *  - Hold G to show equipment tooltips
 */
public class HysktooltipsClient implements ClientModInitializer {
	/**
	 * This is static and assigned once during initialization. The tick handler and the renderer
	 * setters reach the HUD element through it.
	 */
	public static HudTooltipRenderer RENDERER;

	private static KeyMapping forceKeyMapping;
	private static KeyMapping handheldKeyMapping;
	private static KeyMapping equipmentKeyMapping;
	/**
	 * These fields hold the last polled state of each key. A setter is called only when the state
	 * flips, not on every tick.
	 */
	private boolean wasForcePressed = false;
	private boolean wasHandheldPressed = false;
	private boolean wasEquipmentPressed = false;

	@Override
	public void onInitializeClient() {
		Hysktooltips.LOGGER.info("Hysktooltips client initialized");

		// Register AutoConfig
		AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);

		RENDERER = new HudTooltipRenderer(Minecraft.getInstance());
		Identifier tooltipId = Identifier.fromNamespaceAndPath(Hysktooltips.MOD_ID, "tooltip");
		// addLast adds this element after the HUD elements already registered.
		HudElementRegistry.addLast(tooltipId, RENDERER);

		// Register a category so the keybindings show up under their own category in Options.
		KeyMapping.Category customCategory = KeyMapping.Category.register(
			Identifier.fromNamespaceAndPath(Hysktooltips.MOD_ID, "category")
		);

		forceKeyMapping = KeyMappingHelper.registerKeyMapping(
			new KeyMapping(
				"key.hysk-tooltips.force",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_LEFT_SHIFT,
				customCategory
			)
		);
		handheldKeyMapping = KeyMappingHelper.registerKeyMapping(
			new KeyMapping(
				"key.hysk-tooltips.handheld",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_G,
				customCategory
			)
		);
		// This key defaults to G, the same key as handheld. Unless one is rebound, a single press
		// turns both modes on and off together.
		equipmentKeyMapping = KeyMappingHelper.registerKeyMapping(
			new KeyMapping(
				"key.hysk-tooltips.equipment",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_G,
				customCategory
			)
		);

		// Check keybinding state each tick and forward to renderer.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// With no player, for example before a world is joined, key polling is skipped and
			// every mode keeps its last value.
			if (client.player == null) return;

			boolean forcePressed = forceKeyMapping.isDown();
			// Example: Shift is pressed at tick 10, so isDown is true and the remembered state is
			// false. setForcedMode(true) runs once, and no further call happens until the key is
			// released.
			if (forcePressed != wasForcePressed) {
				wasForcePressed = forcePressed;
				if (RENDERER != null) {
					RENDERER.setForcedMode(forcePressed);
				}
			}
			boolean handheldPressed = handheldKeyMapping.isDown();
			if (handheldPressed != wasHandheldPressed) {
				wasHandheldPressed = handheldPressed;
				if (RENDERER != null) {
					RENDERER.setHandheldMode(handheldPressed);
				}
			}
			boolean equipmentPressed = equipmentKeyMapping.isDown();
			if (equipmentPressed != wasEquipmentPressed) {
				wasEquipmentPressed = equipmentPressed;
				if (RENDERER != null) {
					RENDERER.setEquipmentMode(equipmentPressed);
				}
			}
		});
	}
}

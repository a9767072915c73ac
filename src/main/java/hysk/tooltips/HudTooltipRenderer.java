/*
 * Draws the mod's tooltips on the HUD each frame from three renderers: handheld items, equipment
 * and dropped items. Three mode flags are set from outside, by the client tick handler, and kept
 * here between frames. Each frame, extractRenderState stops early if a screen is open or the
 * config is disabled. Otherwise it hands the current flags, the config and the partial tick to
 * each renderer, and each renderer decides for itself whether to draw.
 */
package hysk.tooltips;

import hysk.tooltips.config.ModConfig;
import hysk.tooltips.render.DroppedItemTooltipRenderer;
import hysk.tooltips.render.EquipmentTooltipRenderer;
import hysk.tooltips.render.HandheldTooltipRenderer;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * HUD-based tooltip renderer.
 * 
 * Renders three tooltip kinds when enabled and no screen is open:
 *   1. Handheld items (while the handheld key is held)
 *   2. Equipment (while the equipment key is held)
 *   3. Dropped items
 */

public class HudTooltipRenderer implements HudElement {
	private final Minecraft client;
	private final HudTooltipPicker picker;
	private final HandheldTooltipRenderer handheldRenderer;
	private final EquipmentTooltipRenderer equipmentRenderer;
	private final DroppedItemTooltipRenderer droppedItemRenderer;
	private boolean handheldMode = false;
	private boolean equipmentMode = false;
	private boolean forcedMode = false;

	public HudTooltipRenderer(Minecraft client) {
		this.client = client;
		this.picker = new HudTooltipPicker(client);
		this.handheldRenderer = new HandheldTooltipRenderer(client);
		this.equipmentRenderer = new EquipmentTooltipRenderer(client);
		// The dropped-item renderer gets the same picker instance, so a forced-mode change made
		// through the picker reaches it without being passed in each frame.
		this.droppedItemRenderer = new DroppedItemTooltipRenderer(client, picker);
	}

	public void setHandheldMode(boolean enabled) {
		this.handheldMode = enabled;
	}

	public void setEquipmentMode(boolean enabled) {
		this.equipmentMode = enabled;
	}

	public void setForcedMode(boolean forced) {
		this.forcedMode = forced;
		// Forced mode goes to the shared picker, which the dropped-item renderer holds.
		picker.setForcedMode(forced);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		// This check comes before the config lookup, so nothing is drawn while any screen is open.
		if (client.gui.screen() != null) return;
		// The config is read fresh every frame, so edits take effect at once without any reload
		// step.
		ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
		if (!config.enabled) return;
		// Only the equipment and dropped-item renderers take this partial tick; the handheld one
		// does not.
		float tickDelta = deltaTracker.getGameTimeDeltaPartialTick(true);

		handheldRenderer.render(handheldMode, config, graphics);
		equipmentRenderer.render(equipmentMode, config, tickDelta, graphics);
		droppedItemRenderer.render(tickDelta, config, graphics);
	}
}

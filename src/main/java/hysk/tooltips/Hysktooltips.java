package hysk.tooltips;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Entry point for the Hysk tooltips mod.
 */
public class Hysktooltips implements ModInitializer {
	// The mod namespace used for identifiers.
	public static final String MOD_ID = "hysk-tooltips";

	// Logger instance scoped to this mod.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hysk tooltips initialized.");
	}
}

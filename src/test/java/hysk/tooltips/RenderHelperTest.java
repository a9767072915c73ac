package hysk.tooltips;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import hysk.tooltips.config.ModConfig;
import hysk.tooltips.render.RenderHelper;

import org.junit.jupiter.api.Test;

class RenderHelperTest {
    private static int[] place(ModConfig config, ModConfig.Anchor anchor, float x, float y) {
        config.anchor = anchor;
        return RenderHelper.calculateTooltipPosition(x, y, 50, 20, config, Game.MC);
    }

    @Test
    void tooltipPositionByAnchorWithOffsetsClampedTwoPixelsInsideTheScreen() throws Exception {
        ModConfig config = Game.reset();
        assertArrayEquals(new int[]{100, 100}, place(config, ModConfig.Anchor.TOP_LEFT, 100, 100));
        assertArrayEquals(new int[]{50, 100}, place(config, ModConfig.Anchor.TOP_RIGHT, 100, 100));
        assertArrayEquals(new int[]{100, 80}, place(config, ModConfig.Anchor.BOTTOM_LEFT, 100, 100));
        assertArrayEquals(new int[]{50, 80}, place(config, ModConfig.Anchor.BOTTOM_RIGHT, 100, 100));

        config.tooltipXOffset = 5;
        config.tooltipYOffset = -7;
        assertArrayEquals(new int[]{55, 73}, place(config, ModConfig.Anchor.BOTTOM_RIGHT, 100, 100));
        assertArrayEquals(new int[]{2, 2}, place(config, ModConfig.Anchor.BOTTOM_RIGHT, 10, 10));
        assertArrayEquals(new int[]{480 - 50 - 2, 270 - 20 - 2}, place(config, ModConfig.Anchor.TOP_LEFT, 479, 269));
    }
}

package hysk.tooltips.beautify;

import net.minecraft.world.item.ItemStack;

/**
 * Holds the stack whose tooltip is being drawn, so that the loot border drawn around
 * the tooltip background takes that item's colours.
 */
public class TooltipStackHolder {
    private static ItemStack current = ItemStack.EMPTY;

    public static void set(ItemStack stack) {
        current = stack;
    }

    public static ItemStack get() {
        return current;
    }

    public static void clear() {
        current = ItemStack.EMPTY;
    }
}

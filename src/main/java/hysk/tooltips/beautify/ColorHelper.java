/*
 * Maps an item stack to ARGB color pairs for a tooltip border gradient and a background gradient.
 * All four getters use the same order of tests: an empty stack gets the default set, and a stack
 * carrying the mending enchantment gets the mending set whatever its rarity. Otherwise the stack's
 * rarity picks the uncommon, rare or epic set, and any other rarity falls back to the common set.
 * Each getter decides on its own with identical tests, so a start and end value read for the same
 * stack always come from the same set.
 */
package hysk.tooltips.beautify;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ColorHelper {
    /**
     * The common set serves COMMON rarity and any rarity not named in the switches below, through
     * their default branches.
     */
    private static final int COMMON_BORDER_START = 0xFFFFFFFF;
    private static final int COMMON_BORDER_END = 0xFFDDDDDD;
    private static final int COMMON_BG_START = 0x33AAAAAA;
    private static final int COMMON_BG_END = 0x11000000;

    private static final int UNCOMMON_BORDER_START = 0xFFEECC22;
    private static final int UNCOMMON_BORDER_END = 0xFFAA7A2C;
    private static final int UNCOMMON_BG_START = 0x55EECC22;
    private static final int UNCOMMON_BG_END = 0x33AA7A2C;

    private static final int RARE_BORDER_START = 0xFF22AACC;
    private static final int RARE_BORDER_END = 0xFF2266AA;
    private static final int RARE_BG_START = 0x5522AACC;
    private static final int RARE_BG_END = 0x332266AA;

    private static final int EPIC_BORDER_START = 0xFFAA44FF;
    private static final int EPIC_BORDER_END = 0xFFCC44CC;
    private static final int EPIC_BG_START = 0x55AA44FF;
    private static final int EPIC_BG_END = 0x33CC44CC;

    private static final int MENDING_BORDER_START = 0xFFFF4444;
    private static final int MENDING_BORDER_END = 0xFFAA2222;
    private static final int MENDING_BG_START = 0x66FF4444;
    private static final int MENDING_BG_END = 0x44AA2222;

    /**
     * The default set is reached only for empty stacks, never for a non-empty common item.
     */
    private static final int DEFAULT_BORDER_START = 0xFFCCCCCC;
    private static final int DEFAULT_BORDER_END = 0xFF888888;
    private static final int DEFAULT_BG_START = 0xFF333333;
    private static final int DEFAULT_BG_END = 0xFF222222;

    /**
     * Walks the stack's enchantment entries and returns true at the first holder that is the
     * mending key. The level is never checked, so any level counts. An empty stack returns false
     * before its enchantments are read.
     */
    public static boolean hasMending(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        ItemEnchantments enchantments = stack.getEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            if (entry.getKey().is(Enchantments.MENDING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mending test runs before the rarity switch. For example, an EPIC stack with mending
     * returns MENDING_BORDER_START, not EPIC_BORDER_START.
     */
    public static int getBorderStart(ItemStack stack) {
        if (stack.isEmpty()) {
            return DEFAULT_BORDER_START;
        }
        // mending优先级最高
        if (hasMending(stack)) {
            return MENDING_BORDER_START;
        }
        Rarity rarity = stack.getRarity();
        return switch (rarity) {
            case UNCOMMON -> UNCOMMON_BORDER_START;
            case RARE -> RARE_BORDER_START;
            case EPIC -> EPIC_BORDER_START;
            default -> COMMON_BORDER_START;
        };
    }

    /**
     * Mirrors getBorderStart with the end colors, so that a start/end pair always matches.
     */
    public static int getBorderEnd(ItemStack stack) {
        if (stack.isEmpty()) {
            return DEFAULT_BORDER_END;
        }
        if (hasMending(stack)) {
            return MENDING_BORDER_END;
        }
        Rarity rarity = stack.getRarity();
        return switch (rarity) {
            case UNCOMMON -> UNCOMMON_BORDER_END;
            case RARE -> RARE_BORDER_END;
            case EPIC -> EPIC_BORDER_END;
            default -> COMMON_BORDER_END;
        };
    }

    /**
     * Uses the same precedence as the border getters: empty, then mending, then rarity.
     */
    public static int getBackgroundStart(ItemStack stack) {
        if (stack.isEmpty()) {
            return DEFAULT_BG_START;
        }
        if (hasMending(stack)) {
            return MENDING_BG_START;
        }
        Rarity rarity = stack.getRarity();
        return switch (rarity) {
            case UNCOMMON -> UNCOMMON_BG_START;
            case RARE -> RARE_BG_START;
            case EPIC -> EPIC_BG_START;
            default -> COMMON_BG_START;
        };
    }

    /**
     * Ends the background pair begun by getBackgroundStart, with the same choice of set.
     */
    public static int getBackgroundEnd(ItemStack stack) {
        if (stack.isEmpty()) {
            return DEFAULT_BG_END;
        }
        if (hasMending(stack)) {
            return MENDING_BG_END;
        }
        Rarity rarity = stack.getRarity();
        return switch (rarity) {
            case UNCOMMON -> UNCOMMON_BG_END;
            case RARE -> RARE_BG_END;
            case EPIC -> EPIC_BG_END;
            default -> COMMON_BG_END;
        };
    }
}

/*
 * Stand-in for Minecraft's KeyMapping: a key code that is down or not. The host's set(...) presses
 * or releases a key for every registered mapping bound to it.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** The mappings in the game's controls list. */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final int keyCode;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.keyCode = keyCode;
    }

    public boolean isDown() {
        return down;
    }

    public static void set(int keyCode, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode) {
                mapping.down = down;
            }
        }
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}

/* Stand-in for Minecraft's Item: an id, a name and a rarity. */
package net.minecraft.world.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;
    private final String name;
    private final Rarity rarity;

    public Item(Identifier id, String name, Rarity rarity) {
        this.id = id;
        this.name = name;
        this.rarity = rarity;
    }

    public Identifier getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Rarity getRarity() {
        return rarity;
    }

    /** What a tooltip is built in: the level. */
    @FunctionalInterface
    public interface TooltipContext {
        ClientLevel level();

        static TooltipContext of(ClientLevel level) {
            return () -> level;
        }
    }
}

/* Stand-in for Minecraft's ItemEnchantments: enchantments and their levels, in the order added. */
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import net.minecraft.core.Holder;

public class ItemEnchantments {
    private final Object2IntMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>();

    public ObjectSet<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    /**
     * Levels of zero or below are stored here; Minecraft's mutable builder removes them instead.
     */
    public void set(Holder<Enchantment> enchantment, int level) {
        levels.put(enchantment, level);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments that && levels.equals(that.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }
}

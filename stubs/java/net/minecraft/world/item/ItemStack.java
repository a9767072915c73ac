/* Stand-in for Minecraft's ItemStack: an item, a count and enchantments, and its tooltip lines. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    /**
     * EMPTY holds a null item here, so getItem gives null and getRarity or getHoverName throw; in
     * Minecraft the empty stack holds air.
     */
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private final ItemEnchantments enchantments = new ItemEnchantments();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Only the item's rarity is returned; Minecraft raises it for enchanted stacks.
     */
    public Rarity getRarity() {
        return item.getRarity();
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.set(enchantment, level);
    }

    public Component getHoverName() {
        return Component.literal(item.getName());
    }

    /** The name, one line per enchantment, and the item's id when advanced tooltips are on. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            lines.add(Component.literal(entry.getKey().value().description().getString() + " " + entry.getIntValue()));
        }
        if (flag.isAdvanced()) {
            lines.add(Component.literal(item.getId().toString()));
        }
        return lines;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            copy.enchant(entry.getKey(), entry.getIntValue());
        }
        return copy;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.count == b.count && a.enchantments.equals(b.enchantments);
    }
}

/* Stand-in for Minecraft's Enchantments: the keys the mod names. */
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Enchantments {
    public static final ResourceKey<Enchantment> MENDING = new ResourceKey<>(Identifier.withDefaultNamespace("mending"));
}

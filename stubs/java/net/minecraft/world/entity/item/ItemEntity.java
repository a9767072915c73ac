/* Stand-in for Minecraft's ItemEntity: a dropped stack, 0.25 wide. */
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(ItemStack item) {
        super(0.25F, 0.25F);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}

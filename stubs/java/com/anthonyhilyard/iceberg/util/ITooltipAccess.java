/* Stand-in for Iceberg's ITooltipAccess. Nothing implements it unless Iceberg is installed. */
package com.anthonyhilyard.iceberg.util;

import net.minecraft.world.item.ItemStack;

public interface ITooltipAccess {
    void setIcebergTooltipStack(ItemStack stack);
}

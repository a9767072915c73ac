/*
 * Exposes the container screen's hoveredSlot field through a generated getter, so code outside
 * that class can read it.
 */
package hysk.tooltips.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.minecraft.client.gui.screens.inventory.AbstractContainerScreen")
public interface AbstractContainerScreenAccessor {
    @Accessor("hoveredSlot")
    Slot getHoveredSlot();
}

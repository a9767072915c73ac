/*
 * Brackets each container screen render pass. At the start it puts the hovered slot's stack into
 * TooltipStackHolder, or clears the holder when no slot with an item is hovered. On return it
 * clears the holder again, so this mixin leaves a stack there only while the screen's render
 * extraction runs.
 */
package hysk.tooltips.mixin;

import hysk.tooltips.beautify.TooltipStackHolder;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenMixin {
    @Shadow
    protected Slot hoveredSlot;

    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void captureHoveredItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            TooltipStackHolder.set(hoveredSlot.getItem());
        } else {
            TooltipStackHolder.clear();
        }
    }

    /**
     * Clearing on return keeps a stack from one pass from coloring tooltips drawn after the screen
     * has finished.
     */
    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void clearAfterRender(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        TooltipStackHolder.clear();
    }
}

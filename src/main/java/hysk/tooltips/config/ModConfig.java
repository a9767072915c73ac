/*
 * Holds the user-editable settings registered with AutoConfig under the name given in @Config.
 * Each public field is one entry, and its initializer is the default value. BoundedDiscrete limits
 * numeric entries to the stated range in the config screen, and Gui.Tooltip adds a hover hint
 * there. Of all these fields, the shown code reads only enableLootBorder, the last one, which the
 * tooltip border mixin checks before every frame it draws.
 */
package hysk.tooltips.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "hysk-tooltips")
public class ModConfig implements ConfigData {
    @ConfigEntry.Gui.Tooltip
    public boolean enabled = true;

    // ===== 物品tooltip相关 =====

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = -100, max = 100)
    public int tooltipYOffset = 0;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = -100, max = 100)
    public int tooltipXOffset = 0;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.Gui.EnumHandler(option = ConfigEntry.Gui.EnumHandler.EnumDisplayOption.BUTTON)
    public Anchor anchor = Anchor.TOP_LEFT;

    @ConfigEntry.Gui.Tooltip
    public boolean enableDelay = true;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 2000)
    public int delayTimeMs = 200;

    @ConfigEntry.Gui.Tooltip
    public boolean followEnabled = true;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 2000)
    public int followDelayMs = 200;

    @ConfigEntry.Gui.Tooltip
    public boolean multiItemEnabled = false;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 2000)
    public int multiItemDelayMs = 200;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 10000)
    public int multiItemDisappearDelayMs = 5000;

    @ConfigEntry.Gui.Tooltip
    public boolean shiftEnabled = true;

    @ConfigEntry.Gui.Tooltip
    public boolean shiftRequiresTarget = true;

    @ConfigEntry.Gui.Tooltip
    public boolean superRangeEnabled = false;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 16, max = 256)
    public int superRangeDistance = 128;

    @ConfigEntry.Gui.Tooltip
    public boolean avoidOverlap = true;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 2, max = 50)
    public int forceMaxItems = 15;

    // ===== 手持物品tooltip相关 =====

    @ConfigEntry.Gui.Tooltip
    public boolean handheldEnabled = true;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.Gui.EnumHandler(option = ConfigEntry.Gui.EnumHandler.EnumDisplayOption.BUTTON)
    public HandheldDisplayMode handheldDisplayMode = HandheldDisplayMode.MAIN_ONLY;

    @ConfigEntry.Gui.Tooltip
    public boolean alwaysShowHandheld = false;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 10000)
    public int handheldAlwaysShowDelayMs = 1000;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int handheldRightCompensation = 0;

    // ===== 实体装备tooltip相关 =====

    @ConfigEntry.Gui.Tooltip
    public boolean alwaysShowEntityEquipment = false;

    /**
     * A double entry with integer bounds; its default of 4.5 lies inside the 4 to 256 range.
     */
    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 4, max = 256)
    public double equipmentReachDistance = 4.5;

    @ConfigEntry.Gui.Tooltip
    public boolean enableSelfEquipment = true;
    // ===== 边框绘制相关 =====
    @ConfigEntry.Gui.Tooltip
    public boolean enableLootBorder = true;

    /**
     * Offered as a button that cycles through the four corners, because of the BUTTON display
     * option on the field above. TOP_LEFT is the default.
     */
    public enum Anchor {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Three choices for which hand's item is used; the field above defaults to MAIN_ONLY.
     */
    public enum HandheldDisplayMode {
        BOTH,
        MAIN_ONLY,
        OFFHAND_ONLY
    }


}

package hysk.tooltips;

import hysk.tooltips.config.ModConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector2f;

/**
 * Picks dropped items to show in the HUD, applies delay/follow timing,
 * and provides screen coordinates.
 * <p>
 * Behavior:
 *  - Tracks the first-seen timestamp of the item under the crosshair.
 *  - If enableDelay==false: the item is shown while it is hit.
 *  - If enableDelay==true: the item is shown once (now - firstSeen) >= delayTimeMs.
 *  - With follow enabled, the item keeps being returned for followDelayMs after the player looks away,
 *    as long as it still exists and is within reach (or super range is active).
 * Multi mode:
 *  - Keeps up to MAX_ITEMS recently hit items.
 *  - Returns the items that are currently displayable and on screen.
 *  - Projects screen positions each frame.
 */
public class HudTooltipPicker {
    private final Minecraft client;

    // Single-item selection state (exposed via getItem)
    private Entity trackedEntity;            // The entity currently being considered/selected
    private long firstSeenTime;              // When we first detected this hit target
    private long disappearStartTime;         // When the target disappeared from crosshair (0 if still present)
    private Vector2f lastScreenPos;          // Last projected screen position

    // Multi-item tracking - maintains current list of showable items
    private final List<TrackedItem> multiTrackedItems = new ArrayList<>();
    /**
     * This bounds only the tracked list; the force supplement can add up to forceMaxItems more
     * results.
     */
    private static final int MAX_ITEMS = 5;
    
    private boolean forcedMode = false;

    private static class TrackedItem {
        Entity entity;
        long firstSeenTime;         // When we first detected this item
        long disappearStartTime;    // When the item disappeared from crosshair (0 if still there)
        Vector2f lastScreenPos;
        
        TrackedItem(Entity entity, long now) {
            this.entity = entity;
            this.firstSeenTime = now;
            this.disappearStartTime = 0;
            this.lastScreenPos = null;
        }
    }

    public static class DisplayableItem {
        public final Entity entity;
        public final ItemStack stack;
        public final Vector2f screenPos;
        public final long firstSeenTime;

        public DisplayableItem(Entity entity, ItemStack stack, Vector2f screenPos, long firstSeenTime) {
            this.entity = entity;
            this.stack = stack;
            this.screenPos = screenPos;
            this.firstSeenTime = firstSeenTime;
        }
    }

    public HudTooltipPicker(Minecraft client) {
        this.client = client;
    }

    public void setForcedMode(boolean forced) {
        this.forcedMode = forced;
    }

    public boolean isForcedMode() {
        return forcedMode;
    }

    public Entity getCurrentTargetEntity(float tickDelta, ModConfig config) {
        return getCurrentTarget(tickDelta, config);
    }

    /**
     * Get maximum pickup reach distance based on player mode.
     * - Creative: 5.0 blocks
     * - Survival/Adventure: 4.5 blocks
     */
    private double getMaxReachDistance() {
        // Without a player, the survival reach is assumed.
        if (client.player == null) return 4.5;
        return client.player.isCreative() ? 5.0 : 4.5;
    }

    /**
     * Check if an entity is within player's pickup reach distance.
     */
    private boolean isWithinReach(Entity entity) {
        if (client.player == null) return false;
        double maxReach = getMaxReachDistance();
        // The squared values are compared to avoid a square root: 4.5 blocks becomes 20.25.
        return entity.distanceToSqr(client.player) <= maxReach * maxReach;
    }

    /**
     * Single-item selection entry point.
     */
    public Optional<ItemStack> getItem(float tickDelta, ModConfig config) {
        EntityHitResult hitResult = raycast(tickDelta, config);
        Entity target = (hitResult != null) ? hitResult.getEntity() : null;
        if (!(target instanceof ItemEntity)) {
            target = null;
        }

        // This is wall-clock time, so all delays here are in milliseconds and shift if the system
        // clock is changed.
        long now = System.currentTimeMillis();

        // If we found a new target different than what we are tracking, switch to it and start timer.
        if (target != null && target != trackedEntity) {
            trackedEntity = target;
            firstSeenTime = now;
            disappearStartTime = 0;
            lastScreenPos = null;
            return Optional.empty();
        }

        // If we are not tracking anything (no previous or last selected removed), wait for the next hit.
        if (trackedEntity == null) {
            return Optional.empty();
        }

        // If tracked entity no longer exists in world, stop showing anything.
        if (trackedEntity.isRemoved()) {
            trackedEntity = null;
            disappearStartTime = 0;
            lastScreenPos = null;
            return Optional.empty();
        }

        // If still being hit, reset disappear timer
        if (target == trackedEntity) {
            disappearStartTime = 0;
            
            // Delay not enabled: show immediately
            if (!config.enableDelay) {
                // The cast holds because trackedEntity is only ever assigned a target already
                // checked to be an ItemEntity.
                return Optional.of(((ItemEntity) trackedEntity).getItem());
            }

            // Delay enabled: only show if (now - firstSeen >= delayTimeMs)
            long elapsed = now - firstSeenTime;
            // firstSeenTime is kept while the item is followed, so looking back within the follow
            // window shows it at once instead of restarting the delay.
            if (elapsed >= config.delayTimeMs) {
                return Optional.of(((ItemEntity) trackedEntity).getItem());
            }
            return Optional.empty();
        }

        // === Target not hit anymore, but tracking continues (entity position may have moved) ===

        // Check if follow is enabled
        if (config.followEnabled) {
            // Check if entity is within reach
            boolean withinReach = isWithinReach(trackedEntity);
            
            // Special handling for super range mode (shift to activate)
            if (config.superRangeEnabled && client.player != null && client.player.isShiftKeyDown()) {
                withinReach = true;  // Super range override: always allow tracking
            }
            
            if (!withinReach) {
                // Out of range - stop tracking immediately
                trackedEntity = null;
                disappearStartTime = 0;
                lastScreenPos = null;
                return Optional.empty();
            }
            
            // The first frame after the crosshair leaves always shows the item, so even a
            // followDelayMs of 0 gives one frame of follow.
            if (disappearStartTime == 0) {
                // First time crosshair leaves target - record the time
                disappearStartTime = now;
                return Optional.of(((ItemEntity) trackedEntity).getItem());
            }
            
            // Check if timeout has elapsed since disappearance
            long disappearElapsed = now - disappearStartTime;
            if (disappearElapsed < config.followDelayMs) {
                // Still within follow grace period - continue displaying
                return Optional.of(((ItemEntity) trackedEntity).getItem());
            } else {
                // Timeout elapsed - stop tracking
                trackedEntity = null;
                disappearStartTime = 0;
                lastScreenPos = null;
                return Optional.empty();
            }
        }

        // Follow not enabled and target left - stop tracking
        trackedEntity = null;
        disappearStartTime = 0;
        lastScreenPos = null;
        return Optional.empty();
    }

    /**
     * Get screen position for the tracked entity (following it if it moved).
     */
    public Vector2f getTargetScreenPosition(float tickDelta) {
        if (trackedEntity == null) {
            return null;
        }
        
        // If tracked entity no longer exists, stop tracking
        if (trackedEntity.isRemoved()) {
            trackedEntity = null;
            disappearStartTime = 0;
            lastScreenPos = null;
            return null;
        }
        
        // Project tracked entity to current screen position
        Vector2f screenPos = worldToScreen(trackedEntity, tickDelta);
        if (screenPos != null) {
            lastScreenPos = screenPos;
            return screenPos;
        }
        
        // If entity moved off-screen, stop tracking (behind camera or out of bounds)
        trackedEntity = null;
        disappearStartTime = 0;
        lastScreenPos = null;
        return null;
    }

    /**
     * Multi-item selection entry point.
     * <p>
     * Returns items with their screen positions.
     * Conditions for displaying:
     *   - Item currently hit (after multiItemDelayMs if delay is enabled),
     *     or hit within the last multiItemDisappearDelayMs when follow is enabled
     *   - AND on screen
     *   - AND within reach OR super range override is active
     *   
     * If force=true, also includes up to forceMaxItems untracked on-screen items, closest to the view line first.
     */
    public List<DisplayableItem> getMultiItems(float tickDelta, ModConfig config, boolean force) {
        long now = System.currentTimeMillis();
        
        // === Update tracked hit item ===
        Entity currentTarget = getCurrentTarget(tickDelta, config);
        
        if (currentTarget != null) {
            // Matching is by reference identity.
            Optional<TrackedItem> existing = multiTrackedItems.stream()
                .filter(item -> item.entity == currentTarget)
                .findFirst();
                
            if (existing.isPresent()) {
                TrackedItem item = existing.get();
                item.disappearStartTime = 0;  // Reset disappear timer - currently hitting
                // Move to end (most recently hit)
                multiTrackedItems.remove(item);
                multiTrackedItems.add(item);
            } else {
                // Add new item
                if (multiTrackedItems.size() >= MAX_ITEMS) {
                    // Index 0 is the least recently hit item, so at most MAX_ITEMS entries are
                    // ever tracked.
                    multiTrackedItems.remove(0);
                }
                multiTrackedItems.add(new TrackedItem(currentTarget, now));
            }
        }

        // === Filter to show items that are enabled and on-screen in proper order ===
        List<DisplayableItem> result = new ArrayList<>();
        Iterator<TrackedItem> iterator = multiTrackedItems.iterator();
        
        while (iterator.hasNext()) {
            TrackedItem item = iterator.next();
            Entity entity = item.entity;
            
            // Verify entity still exists
            if (entity.isRemoved()) {
                iterator.remove();
                continue;
            }

            // Check if this is currently hit
            boolean isCurrentlyHit = (currentTarget == entity);
            
            // Check reach and init disappear timer
            boolean withinReach = isWithinReach(entity);
            
            // Special handling for super range mode
            if (config.superRangeEnabled && client.player != null && client.player.isShiftKeyDown()) {
                // The shift override covers only the item under the crosshair, unlike the
                // single-item path. An item beyond normal reach is dropped as soon as the
                // crosshair leaves it.
                if (isCurrentlyHit) {
                    withinReach = true;  // Super range override: always allow tracking hit items
                }
            }
            
            if (isCurrentlyHit) {
                // Currently hitting - reset disappear timer
                item.disappearStartTime = 0;
            } else {
                // Currently not hitting - check if out of range
                if (!withinReach) {
                    // Out of reach - stop tracking
                    iterator.remove();
                    continue;
                } else {
                    // Within reach but not hitting - start disappear timer if not already started
                    if (item.disappearStartTime == 0) {
                        // Zero means "currently hit", so the timer starts on the first missed
                        // frame and is not restarted afterwards.
                        item.disappearStartTime = now;
                    }
                }
            }

            // Project to screen
            Vector2f screenPos = worldToScreen(entity, tickDelta);
            boolean shouldDisplay = false;
            boolean onScreen = (screenPos != null);

            if (force) {
                // Force display: show on-screen items within reach, or any on-screen item with super range enabled
                if (onScreen && (config.superRangeEnabled || withinReach)) {
                    shouldDisplay = true;
                }
            } else {
                if (!onScreen) {
                    shouldDisplay = false;
                } else {
                    // Normal mode: check tracking status
                    if (isCurrentlyHit) {
                        // Currently hitting - check delay
                        if (!config.enableDelay) {
                            shouldDisplay = true;
                        } else {
                            long elapsed = now - item.firstSeenTime;
                            shouldDisplay = (elapsed >= config.multiItemDelayMs);
                        }
                    } else {
                        // Not hitting but was recently hit - check disappear timeout
                        if (config.followEnabled) {
                            long disappearElapsed = now - item.disappearStartTime;
                            shouldDisplay = (disappearElapsed < config.multiItemDisappearDelayMs);
                        }
                    }
                }
            }

            // Without follow, only the currently hit item is kept
            if (!config.followEnabled && !isCurrentlyHit) {
                iterator.remove();
                continue;
            }
            
            if (shouldDisplay && onScreen) {
                item.lastScreenPos = screenPos;
                result.add(new DisplayableItem(entity, ((ItemEntity) entity).getItem(), screenPos, item.firstSeenTime));
            }
            
            // Remove items that have not been hit for longer than the disappear timeout period
            if (!isCurrentlyHit && config.followEnabled) {
                long disappearElapsed = now - item.disappearStartTime;
                // This uses >= where the display check uses <, so an item is removed on exactly
                // the frame it stops qualifying.
                if (disappearElapsed >= config.multiItemDisappearDelayMs) {
                    iterator.remove();
                }
            }
        }

        // === Supplement from screen if force is pressed ===
        // When force is held, consider untracked on-screen items (within reach unless super range is enabled)
        if (force && client.level != null && client.player != null) {
            double maxReach = getMaxReachDistance();  // based on player mode
            Vec3 eyePos = client.player.getEyePosition(tickDelta);
            Vec3 viewDir = client.player.getViewVector(tickDelta);
            
            // AABB.ofSize takes full edge lengths, so doubling gives a cube reaching
            // superRangeDistance each way from the eye. Items in its corners can be up to about
            // 1.73 times that far away.
            AABB searchBox = AABB.ofSize(eyePos, config.superRangeDistance * 2, config.superRangeDistance * 2, config.superRangeDistance * 2);
            List<ItemWithDistance> candidates = new ArrayList<>();
            
            // Get all items in the search box
            List<ItemEntity> allItemEntities = client.level.getEntities(EntityTypeTest.forClass(ItemEntity.class), searchBox, e -> true);
            
            for (ItemEntity itemEntity : allItemEntities) {
                // Skip if already tracked or already shown this frame
                boolean alreadyTracked = multiTrackedItems.stream()
                    .anyMatch(t -> t.entity == itemEntity)
                    || result.stream().anyMatch(d -> d.entity == itemEntity);
                if (alreadyTracked) continue;
                
                // Check if on-screen
                Vector2f screenPos = worldToScreen(itemEntity, tickDelta);
                if (screenPos == null) continue;
                
                // If super range is NOT enabled, check reach distance
                if (!config.superRangeEnabled) {
                    // Reach is measured from the eye here, while isWithinReach measures from the
                    // player entity's position.
                    double dist = itemEntity.distanceToSqr(eyePos);
                    if (dist > maxReach * maxReach) continue;
                }
                
                // Calculate distance from center line
                Vec3 entityPos = itemEntity.getPosition(tickDelta);
                Vec3 toEntity = entityPos.subtract(eyePos);
                
                // Cross product magnitude squared for distance from line
                double crossX = toEntity.y * viewDir.z - toEntity.z * viewDir.y;
                double crossY = toEntity.z * viewDir.x - toEntity.x * viewDir.z;
                double crossZ = toEntity.x * viewDir.y - toEntity.y * viewDir.x;
                // |toEntity × viewDir|² is the squared distance from the view line, since the view
                // vector has unit length. Example: an item 3 blocks ahead and 1 block to the side
                // gives 1.0. Items behind the eye were already rejected by worldToScreen, so they
                // cannot score low here.
                double distSq = crossX * crossX + crossY * crossY + crossZ * crossZ;
                
                candidates.add(new ItemWithDistance(itemEntity, itemEntity.getItem(), screenPos, distSq));
            }
            
            // Sort by distance from center line and pick up to forceMaxItems
            candidates.sort(Comparator.comparingDouble(a -> a.distSq));
            // A forceMaxItems of zero or less adds nothing.
            int addCount = Math.min(config.forceMaxItems, candidates.size());
            for (int i = 0; i < addCount; i++) {
                ItemWithDistance item = candidates.get(i);
                // Supplemented items are not tracked, so their firstSeenTime is the current time
                // on every frame.
                result.add(new DisplayableItem(item.entity, item.stack, item.screenPos, System.currentTimeMillis()));
            }
        }

        return result;
    }

    private Entity getCurrentTarget(float tickDelta, ModConfig config) {
        EntityHitResult hitResult = raycast(tickDelta, config);
        if (hitResult != null && hitResult.getEntity() instanceof ItemEntity) {
            return hitResult.getEntity();
        }
        return null;
    }

    /**
     * Project an entity's position to GUI-scaled screen coordinates.
     * Returns null if the entity is behind the camera or off-screen.
     */
    private Vector2f worldToScreen(Entity entity, float tickDelta) {
        if (client.player == null) return null;

        Vec3 worldPos = entity.getPosition(tickDelta);
        if (worldPos == null) return null;

        // Skip if entity is behind the camera to avoid NaNs or mirrored projections.
        Vec3 cameraPos = client.player.getEyePosition(tickDelta);
        Vec3 toEntity = worldPos.subtract(cameraPos);
        Vec3 lookDir = client.player.getViewVector(tickDelta);
        // A dot product below zero means the entity lies behind the view plane. An entity exactly
        // to the side (0) still goes on to the projection.
        if (toEntity.dot(lookDir) < 0) return null;

        Vec3 screenCoords = client.gameRenderer.projectPointToScreen(worldPos);
        // Skip if the projected point is outside the NDC range (-1..1) or invalid
        if (screenCoords == null) return null;
        // Points with negative z, or with x or y outside -1..1, are not drawn, so any returned
        // position lies within the window.
        if (screenCoords.z < 0.0 || screenCoords.x < -1.0 || screenCoords.x > 1.0 || screenCoords.y < -1.0 || screenCoords.y > 1.0) {
            return null;
        }

        int width = client.getWindow().getGuiScaledWidth();
        int height = client.getWindow().getGuiScaledHeight();

        // NDC x runs -1..1 from left to right and NDC y runs from bottom to top, so y is flipped.
        // Example: width 480, height 270 and NDC (0.5, 0.5) give (360, 67.5).
        float screenX = (float) ((screenCoords.x + 1.0) * 0.5 * width);
        float screenY = (float) ((1.0 - screenCoords.y) * 0.5 * height);

        return new Vector2f(screenX, screenY);
    }

    /**
     * Raycast from camera for item entities, up to the raycast distance.
     */
    private EntityHitResult raycast(float tickDelta, ModConfig config) {
        Entity cameraEntity = client.getCameraEntity();
        if (cameraEntity == null) return null;

        Vec3 start = cameraEntity.getEyePosition(tickDelta);
        Vec3 direction = cameraEntity.getViewVector(tickDelta);
        double reach = getRaycastDistance(config);
        Vec3 end = start.add(direction.scale(reach));

        // Only entities whose boxes intersect this box are tested. It is stretched along the whole
        // ray and grown by a block to catch items whose boxes straddle the ray.
        AABB box = cameraEntity.getBoundingBox()
                .expandTowards(direction.scale(reach))
                .inflate(1.0);

        // Only entities are tested, so blocks along the ray do not stop it. The last argument is
        // the squared maximum distance.
        return ProjectileUtil.getEntityHitResult(
                cameraEntity,
                start,
                end,
                box,
                entity -> entity instanceof ItemEntity,
                reach * reach
        );
    }

    /**
     * Get the raycast distance to use.
     * If super range is enabled AND shift is pressed, use superRangeDistance.
     * Otherwise, use player mode-based max distance (5.0 creative, 4.5 survival/default).
     */
    private double getRaycastDistance(ModConfig config) {
        if (config.superRangeEnabled && client.player != null && client.player.isShiftKeyDown()) {
            return config.superRangeDistance;
        }
        // Use player mode-based reach distance by default
        return getMaxReachDistance();
    }

    /**
     * Helper class for tracking item with its distance from center.
     */
    private static class ItemWithDistance {
        final Entity entity;
        final ItemStack stack;
        final Vector2f screenPos;
        final double distSq;

        ItemWithDistance(Entity entity, ItemStack stack, Vector2f screenPos, double distSq) {
            this.entity = entity;
            this.stack = stack;
            this.screenPos = screenPos;
            this.distSq = distSq;
        }
    }
}

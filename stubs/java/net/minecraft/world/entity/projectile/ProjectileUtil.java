/* Stand-in for Minecraft's ProjectileUtil: the entity ray test. */
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /**
     * The nearest entity of the level in the box, other than the shooter, that passes the filter and
     * whose bounding box the segment from..to crosses, closer than the squared distance.
     */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box,
                                                     Predicate<Entity> filter, double maxDistanceSqr) {
        double nearest = maxDistanceSqr;
        EntityHitResult result = null;
        for (Entity entity : Minecraft.getInstance().level.getEntities(EntityTypeTest.forClass(Entity.class), box, filter)) {
            if (entity == shooter) continue;
            Optional<Vec3> hit = entity.getBoundingBox().clip(from, to);
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < nearest) {
                nearest = from.distanceToSqr(hit.get());
                result = new EntityHitResult(entity);
            }
        }
        return result;
    }
}

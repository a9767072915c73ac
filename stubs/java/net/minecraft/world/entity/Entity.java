/* Stand-in for Minecraft's Entity: position, rotation, size, removed flag and shift key. */
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final float width;
    private final float height;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean shiftKeyDown;

    public Entity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /** Yaw and pitch in degrees; yaw 0 faces +z, positive pitch looks down. */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Turns the eyes towards a point. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(getEyePosition(1.0F));
        setRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)),
                (float) Math.toDegrees(Math.atan2(-d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    /**
     * partialTick is ignored in this stub; Minecraft interpolates between the previous and current
     * tick's position.
     */
    public Vec3 getPosition(float partialTick) {
        return position;
    }

    /**
     * Eye height is fixed at 0.9 of height here; Minecraft takes it from the entity's dimensions.
     */
    public Vec3 getEyePosition(float partialTick) {
        return position.add(new Vec3(0, height * 0.9, 0));
    }

    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - width / 2, position.y, position.z - width / 2,
                position.x + width / 2, position.y + height, position.z + width / 2);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        this.removed = true;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}

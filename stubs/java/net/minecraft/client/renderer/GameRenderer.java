/*
 * Stand-in for Minecraft's GameRenderer: projects a world point to the screen, in perspective from the
 * camera (fov 70, the window's aspect): x and y in -1..1 on screen, z the depth, positive in front.
 */
package net.minecraft.client.renderer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private static final double FOV = 70;
    private static final double THIRD_PERSON_DISTANCE = 4;
    private final Minecraft minecraft;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vec3 projectPointToScreen(Vec3 point) {
        Entity camera = minecraft.getCameraEntity();
        Vec3 eye = camera.getEyePosition(1.0F);
        Vec3 forward = camera.getViewVector(1.0F);
        CameraType type = minecraft.options.getCameraType();
        if (type == CameraType.THIRD_PERSON_BACK) {
            eye = eye.subtract(forward.scale(THIRD_PERSON_DISTANCE));
        } else if (type == CameraType.THIRD_PERSON_FRONT) {
            eye = eye.add(forward.scale(THIRD_PERSON_DISTANCE));
            forward = forward.scale(-1);
        }
        Vec3 right = forward.cross(new Vec3(0, 1, 0)).normalize();
        Vec3 up = right.cross(forward);
        Vec3 d = point.subtract(eye);
        double depth = d.dot(forward);
        double halfHeight = Math.tan(Math.toRadians(FOV / 2)) * depth;
        double aspect = (double) minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getGuiScaledHeight();
        return new Vec3(d.dot(right) / (halfHeight * aspect), d.dot(up) / halfHeight, depth);
    }
}

// Stand-in for Minecraft's Camera: the eye position and rotation the level is rendered from.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public Quaternionf rotation() { return rotation; }

    /** Protected in the game (set from the camera entity); public here so a run can place the camera. */
    public void setPosition(Vec3 position) { this.position = position; }

    /** Same rotation as the game's: yaw 0 looks south (+Z), pitch 90 straight down. */
    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180F), -xRot * ((float) Math.PI / 180F), 0F);
    }
}

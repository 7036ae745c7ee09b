// Stand-in for Minecraft's ModelPart: a posed node of a model with its cubes and named children. The pose fields, the
// initial pose, the child lookup and rendering are modelled; rendering gives each cube's eight corners as vertices
// (faces, texture coordinates, light, overlay and colour are not modelled).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Vector3f;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose initialPose) {
        this.initialPose = initialPose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    /** Takes the pose's offset and rotation; as in 1.21.1, the scale goes back to 1. */
    public void loadPose(PartPose pose) {
        this.x = pose.x;
        this.y = pose.y;
        this.z = pose.z;
        this.xRot = pose.xRot;
        this.yRot = pose.yRot;
        this.zRot = pose.zRot;
        this.xScale = 1.0F;
        this.yScale = 1.0F;
        this.zScale = 1.0F;
    }

    public void offsetPos(Vector3f offset) {
        this.x += offset.x();
        this.y += offset.y();
        this.z += offset.z();
    }

    public void offsetRotation(Vector3f offset) {
        this.xRot += offset.x();
        this.yRot += offset.y();
        this.zRot += offset.z();
    }

    public void offsetScale(Vector3f offset) {
        this.xScale += offset.x();
        this.yScale += offset.y();
        this.zScale += offset.z();
    }

    /** Draws this part's cubes and then its children's, each moved by its offset (pixels) and rotation. */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!this.visible) return;
        poseStack.pushPose();
        poseStack.translate(this.x / 16.0F, this.y / 16.0F, this.z / 16.0F);
        poseStack.last().pose().rotateZYX(this.zRot, this.yRot, this.xRot).scale(this.xScale, this.yScale, this.zScale);
        for (Cube cube : this.cubes) {
            for (int i = 0; i < 8; i++) {
                buffer.addVertex(poseStack.last(), ((i & 1) == 0 ? cube.minX : cube.maxX) / 16.0F,
                    ((i & 2) == 0 ? cube.minY : cube.maxY) / 16.0F, ((i & 4) == 0 ? cube.minZ : cube.maxZ) / 16.0F);
            }
        }
        for (ModelPart child : this.children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** A box in the part's space, in pixels; its faces and texture coordinates are not modelled. */
    public static class Cube {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        public Cube(int texCoordU, int texCoordV, float originX, float originY, float originZ, float dimensionX,
                    float dimensionY, float dimensionZ, float growX, float growY, float growZ, boolean mirror,
                    float texScaleU, float texScaleV) {
            // The game's cube widens each side by its grow value (min minus, max plus); this stub
            // ignores grow, mirror and the texture arguments.
            this.minX = originX;
            this.minY = originY;
            this.minZ = originZ;
            this.maxX = originX + dimensionX;
            this.maxY = originY + dimensionY;
            this.maxZ = originZ + dimensionZ;
        }
    }
}

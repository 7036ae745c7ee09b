// Stand-in for Minecraft's CubeDefinition: one box of a part definition, baked into a ModelPart.Cube.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/**
 * bake passes the texture size unscaled; the game first multiplies it by each cube's texture
 * scale.
 */
public final class CubeDefinition {
    private final int texU;
    private final int texV;
    private final float originX, originY, originZ;
    private final float dimensionX, dimensionY, dimensionZ;
    private final CubeDeformation grow;
    private final boolean mirror;

    CubeDefinition(int texU, int texV, float originX, float originY, float originZ, float dimensionX,
                   float dimensionY, float dimensionZ, CubeDeformation grow, boolean mirror) {
        this.texU = texU;
        this.texV = texV;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;
        this.dimensionZ = dimensionZ;
        this.grow = grow;
        this.mirror = mirror;
    }

    public ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(texU, texV, originX, originY, originZ, dimensionX, dimensionY, dimensionZ,
            grow.growX, grow.growY, grow.growZ, mirror, texWidth, texHeight);
    }
}

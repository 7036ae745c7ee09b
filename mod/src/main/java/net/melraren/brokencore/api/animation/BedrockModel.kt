package net.melraren.brokencore.api.animation

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi
import net.melraren.brokencore.impl.mixin.client.features.animation.PartDefinitionAccessor
import net.minecraft.client.model.Model
import net.minecraft.client.model.geom.ModelPart
import net.minecraft.client.model.geom.builders.CubeDeformation
import net.minecraft.client.model.geom.builders.CubeListBuilder
import net.minecraft.client.model.geom.builders.LayerDefinition
import net.minecraft.client.model.geom.builders.MeshDefinition
import net.minecraft.client.model.geom.builders.PartDefinition
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import org.joml.Vector3f
import java.util.function.Function

/**
 * A model read from a Bedrock geometry file (.geo.json): every bone becomes a model part under its parent's part,
 * and [forEachBone] hands the bones to animations by name.
 */
@ExperimentalAnimationApi
class BedrockModel private constructor(
    val root: ModelPart,
    private val bones: Map<String, BedrockBonePart>,
    renderType: Function<ResourceLocation, RenderType>
) : Model(renderType) {
    /** One bone of the model; animations pose its [part]. */
    class BedrockBonePart(val part: ModelPart)

    /**
     * Visits bones in the order collectBones found them, each parent before its own children.
     */
    fun forEachBone(consumer: (String, BedrockBonePart) -> Unit) {
        bones.forEach { (name, bone) -> consumer(name, bone) }
    }

    /** Renders the bones: the root part draws each top-level bone, and every bone its children. */
    override fun renderToBuffer(poseStack: PoseStack, buffer: VertexConsumer, packedLight: Int, packedOverlay: Int, color: Int) =
        root.render(poseStack, buffer, packedLight, packedOverlay, color)

    companion object {
        /**
         * Reads the first geometry of a "minecraft:geometry" file. A bone must come after its parent. Cubes take
         * box UV ("uv": [u, v]; other UV forms leave 0, 0), "inflate" and "mirror"; rotations of single cubes are
         * not read.
         */
        fun parse(json: JsonObject, renderType: Function<ResourceLocation, RenderType>): BedrockModel {
            // A file without a "minecraft:geometry" array or bones, or a geometry without
            // "description", throws.
            val geometry = json.getAsJsonArray("minecraft:geometry")[0].asJsonObject
            val description = geometry.getAsJsonObject("description")
            val mesh = MeshDefinition()
            val parts = HashMap<String, PartDefinition>()
            // Pivots in the file are absolute. A top-level bone is placed against Minecraft's model origin, which
            // lies 24 pixels above the file's.
            val pivots = hashMapOf<String, Vector3f>()
            for (element in geometry.getAsJsonArray("bones")) {
                val bone = element.asJsonObject
                val name = bone["name"].asString
                val parentName = bone["parent"]?.asString
                // A bone with no pivot pivots at the file origin.
                val pivot = vector(bone["pivot"]) ?: Vector3f()
                val parent = if (parentName == null) mesh.root else parts[parentName]
                    ?: throw IllegalArgumentException("Bone '$name' comes before its parent '$parentName'")
                // The !! holds because the parent was found in parts above, and pivots is filled
                // in the same step as parts.
                val parentPivot = if (parentName == null) Vector3f(0f, 24f, 0f) else pivots[parentName]!!
                val cubes = CubeListBuilder.create()
                bone["cubes"]?.asJsonArray?.forEach {
                    val cube = it.asJsonObject
                    val origin = vector(cube["origin"])!!
                    val size = vector(cube["size"])!!
                    val uv = cube["uv"]?.takeIf { uv -> uv.isJsonArray }?.asJsonArray
                    // Corners become relative to the bone's pivot with Y pointing down, so the cube's top in the
                    // file gives its smallest Y here.
                    cubes.texOffs(uv?.get(0)?.asInt ?: 0, uv?.get(1)?.asInt ?: 0)
                        .mirror(cube["mirror"]?.asBoolean ?: false)
                        .addBox(
                            origin.x - pivot.x, pivot.y - origin.y - size.y, origin.z - pivot.z,
                            size.x, size.y, size.z, CubeDeformation(cube["inflate"]?.asFloat ?: 0f)
                        )
                }
                // A top-level bone with pivot (0, 12, 0) gets (0, -12, 0) relative to (0, 24, 0),
                // and the Y flip gives offset (0, 12, 0). That is twelve pixels below the model
                // origin.
                val pose = BedrockTransform(
                    Vector3f(), Vector3f(1f), vector(bone["rotation"]) ?: Vector3f(), Vector3f(pivot).sub(parentPivot)
                ).toModelTransform()
                // Bone names act as keys here, in pivots and in the bones map, so a repeated name
                // overwrites the earlier entry.
                parts[name] = parent.addOrReplaceChild(name, cubes, pose)
                pivots[name] = pivot
            }
            // The texture size defaults to 64 by 64 when the description leaves it out.
            val root = LayerDefinition.create(
                mesh, description["texture_width"]?.asInt ?: 64, description["texture_height"]?.asInt ?: 64
            ).bakeRoot()
            val bones = LinkedHashMap<String, BedrockBonePart>()
            // The map is filled from the definitions of the built mesh, so every entry points at
            // the baked part that is rendered.
            collectBones(mesh.root, root, bones)
            return BedrockModel(root, bones, renderType)
        }

        /** Pairs each part definition below [definition] with its baked part, by the child's name. */
        private fun collectBones(definition: PartDefinition, part: ModelPart, bones: MutableMap<String, BedrockBonePart>) {
            (definition as PartDefinitionAccessor).`bc$getChildren`().forEach { (name, child) ->
                val childPart = part.getChild(name)
                bones[name] = BedrockBonePart(childPart)
                collectBones(child, childPart, bones)
            }
        }

        // Reads the first three numbers of an array. Fewer entries or a value that is not an array
        // throws, and extra entries are ignored.
        private fun vector(element: JsonElement?): Vector3f? =
            element?.asJsonArray?.let { Vector3f(it[0].asFloat, it[1].asFloat, it[2].asFloat) }
    }
}

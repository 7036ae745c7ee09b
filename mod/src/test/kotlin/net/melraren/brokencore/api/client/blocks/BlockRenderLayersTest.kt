/*
 * Tests block render layers end to end. A glow layer registered in start must appear in the game's
 * chunk layer list, in the layer maps, in its blocks' render types, in its own shader program, and
 * in Sodium's materials and chunk programs. Uniform values are read back from GL to check that
 * each upload takes the suppliers' current values.
 */
package net.melraren.brokencore.api.client.blocks

import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.VertexFormat
import net.caffeinemc.mods.sodium.client.render.chunk.ShaderChunkRenderer
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.DefaultMaterials
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.parameters.AlphaCutoffParameter
import net.melraren.brokencore.impl.compat.sodium.BCAlphaCutoff
import net.melraren.brokencore.neoforge.XShaderInstance
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.ItemBlockRenderTypes
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour
import net.neoforged.fml.loading.StubLoader
import org.joml.Matrix4f
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.lwjgl.opengl.GL20

/**
 * One layer (two uniforms, a sampler, two blocks) is registered before the client starts, as a mod's constructor
 * would; the start then loads its shader. Run under xvfb-run.
 */
class BlockRenderLayersTest {
    companion object {
        val glowId: ResourceLocation = ResourceLocation.fromNamespaceAndPath("bcrender", "glow")
        /**
         * Its name is the key that reverseLayersByName and Sodium's by-name lookup use.
         */
        val glow = layerType("bcrender_glow")
        val glowBlocks = listOf(Block(BlockBehaviour.Properties.of()), Block(BlockBehaviour.Properties.of()))
        var strength = 0f
        val tint = Vector3f(0.5f, 0.25f, 1f)
        var flagsRaised = false

        /**
         * Every call makes a new object, so a second object with the same name tests lookup by
         * name and not by identity.
         */
        fun layerType(name: String) =
            object : RenderType(name, DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 1 shl 21, true, false, {}, {}) {}

        /** The value the GL program holds for a uniform. */
        fun uniform(program: Int, name: String, n: Int) =
            FloatArray(n).also { GL20.glGetUniformfv(program, GL20.glGetUniformLocation(program, name), it) }

        @BeforeAll
        @JvmStatic
        fun start() {
            // The uniform suppliers read strength and tint at each upload, so later changes to
            // strength show up in the GL program.
            BlockRenderLayers.register {
                id = glowId
                renderType = glow
                uniforms {
                    float("GlowStrength") { strength }
                    vector3f("GlowTint") { tint }
                    sampler("GlowMask") { 3 }
                }
                blocks += glowBlocks
                alphaCutoff = BCAlphaCutoff.HALF
                mipped = false
                allowFragmentDiscard = true
            }
            // The flags are read before the client starts, because building Sodium's materials
            // clears them.
            flagsRaised = BlockRenderLayers.dirtyPasses && BlockRenderLayers.dirtyMats
            StubLoader.startClient()
        }
    }

    @Test
    fun registerFillsTheRegistriesAndGivesBlocksTheType() {
        assertTrue(flagsRaised)
        // Index 5 puts the layer right after the game's own chunk layers.
        assertEquals(5, RenderType.chunkBufferLayers().indexOf(glow))
        assertSame(glow, BlockRenderLayers.layers[glowId])
        assertEquals(glowId, BlockRenderLayers.reverseLayers[glow])
        assertEquals(glowId, BlockRenderLayers.reverseLayersByName["bcrender_glow"])
        assertEquals(listOf("GlowStrength", "GlowTint"), BlockRenderLayers.uniformDescs[glowId]!!.map { it.name })
        assertEquals(listOf("GlowMask"), BlockRenderLayers.extraSamplers[glowId]!!.map { it.name })
        assertEquals(BCAlphaCutoff.HALF, BlockRenderLayers.metadata[glowId]!!.alphaCutoff)
        for (b in glowBlocks) assertSame(glow, ItemBlockRenderTypes.getChunkRenderType(b.defaultBlockState()))
    }

    @Test
    fun missingIdOrRenderTypeThrowsBeforeAnythingIsStored() {
        val before = BlockRenderLayers.layers.toMap()
        val noId = layerType("bcrender_noid")
        // A missing id or a missing render type throws before anything is stored. Neither the
        // layer map nor the chunk layer list changes.
        assertThrows(NullPointerException::class.java) { BlockRenderLayers.register { renderType = noId } }
        assertThrows(NullPointerException::class.java) {
            BlockRenderLayers.register { id = ResourceLocation.fromNamespaceAndPath("bcrender", "notype") }
        }
        assertEquals(before, BlockRenderLayers.layers)
        assertFalse(noId in RenderType.chunkBufferLayers())
    }

    @Test
    fun sodiumGetsTheLayersMaterialByObjectOrNameAndRebuildsAfterRegistering() {
        val mat = DefaultMaterials.forRenderLayer(glow)
        // The material is built from the layer's settings: cutoff HALF maps to Sodium's HALF by
        // name, mipped is false, and translucent was left unset.
        assertEquals(AlphaCutoffParameter.HALF, mat.alphaCutoff)
        assertFalse(mat.mipped)
        assertFalse(mat.isTranslucent)
        assertSame(mat, DefaultMaterials.forRenderLayer(layerType("bcrender_glow")))
        val clear = layerType("bcrender_clear")
        // Registering raises the dirty flags, so the next lookup rebuilds the passes and materials
        // and finds the new translucent layer.
        BlockRenderLayers.register { id = ResourceLocation.fromNamespaceAndPath("bcrender", "clear"); renderType = clear; translucent = true }
        assertTrue(DefaultMaterials.forRenderLayer(clear).isTranslucent)
    }

    @Test
    fun unregisteredLayerGetsSodiumsOwnMaterial() {
        // A layer the mod did not register gets Sodium's own material.
        assertSame(DefaultMaterials.CUTOUT, DefaultMaterials.forRenderLayer(RenderType.cutout()))
    }

    @Test
    fun layerShaderUploadsCurrentUniformValues() {
        val mc = Minecraft.getInstance()
        // The layer's shader is registered under its id's string form.
        val shader = mc.gameRenderer.getShader(glowId.toString()) as XShaderInstance
        // Set before apply, so the upload must carry 0.75 and not the earlier 0.
        strength = 0.75f
        shader.setDefaultUniforms(VertexFormat.Mode.QUADS, Matrix4f(), Matrix4f(), mc.window)
        shader.apply()
        assertArrayEquals(floatArrayOf(0.75f), uniform(shader.id, "GlowStrength", 1))
        assertArrayEquals(floatArrayOf(0.5f, 0.25f, 1f), uniform(shader.id, "GlowTint", 3))
    }

    @Test
    fun sodiumChunkProgramOfTheLayerGetsItsUniformsAndSampler() {
        val pass = DefaultMaterials.forRenderLayer(glow).pass
        strength = 0.5f
        // Begins the glow pass to make the chunk program active, reads its handle, then ends the
        // pass.
        val program = object : ShaderChunkRenderer() {
            fun draw(): Int {
                begin(pass)
                return activeProgram.handle().also { end(pass) }
            }
        }.draw()
        assertArrayEquals(floatArrayOf(0.5f), uniform(program, "GlowStrength", 1))
        // The sampler's supplier returned 3, and setting up the pass uploads it as the unit for
        // GlowMask.
        assertEquals(3, GL20.glGetUniformi(program, GL20.glGetUniformLocation(program, "GlowMask")))
    }
}

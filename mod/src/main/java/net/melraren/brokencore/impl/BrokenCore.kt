package net.melraren.brokencore.impl

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.animation.BedrockLoader
import net.melraren.brokencore.api.client.blocks.BlockRenderLayers
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi
import net.melraren.brokencore.api.gl.CustomGlRenderers
import net.melraren.brokencore.api.network.BundlePacket
import net.melraren.brokencore.api.network.PacketRegistry
import net.melraren.brokencore.api.network.PacketSender
import net.melraren.brokencore.api.registry.BCRegistries
import net.melraren.brokencore.api.registry.SoundCategoryRegistry
import net.melraren.brokencore.api.sound.FancyEntitySoundData
import net.melraren.brokencore.api.sound.FancySoundData
import net.melraren.brokencore.api.util.reflect.forceInitializeClasses
import net.melraren.brokencore.neoforge.XShaderInstance
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.client.event.RegisterShadersEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.registries.NewRegistryEvent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The NeoForge entry: registers the parts of the mod that nothing else registers.
 */
@Mod(BrokenCore.MOD_ID)
class BrokenCore(modBus: IEventBus, dist: Dist) {

    init {
        // Packets are registered in the constructor, before RegisterPayloadHandlersEvent fires, so
        // PacketSender finds every packet when it registers payloads.
        PacketRegistry.register(BundlePacket())
        PacketRegistry.register(FancySoundData.Packet())
        PacketRegistry.register(FancyEntitySoundData.Packet())
        // Loading the @ForceRuntimeInit holders creates their registry entries (structure node types).
        forceInitializeClasses<ForceRuntimeInit>()
        // The structure node type registry joins the game's registries, where levels look node types up.
        modBus.addListener(NewRegistryEvent::class.java) { it.register(BCRegistries.STRUCTURE_NODE_TYPE) }
        // Bound by reference, so registerPayload receives the event itself.
        modBus.addListener(RegisterPayloadHandlersEvent::class.java, PacketSender::registerPayload)
        // Common setup runs on both sides after the registry events, so sound categories can use
        // registered entries.
        modBus.addListener(FMLCommonSetupEvent::class.java) { SoundCategoryRegistry.initAll() }
        // Client listeners are attached only on the client dist, so a dedicated server never
        // registers rendering or shader handlers.
        if (dist.isClient) {
            modBus.addListener(FMLClientSetupEvent::class.java) { initClient() }
            modBus.addListener(RegisterShadersEvent::class.java, ::registerShaders)
            // Custom GL renderers draw once per frame, after the level is rendered.
            NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent::class.java) {
                // The event fires for many stages in every frame; without the stage check, the
                // renderers would draw several times per frame.
                if (it.stage == RenderLevelStageEvent.Stage.AFTER_LEVEL) CustomGlRenderers.render()
            }
        }
    }

    /**
     * The opt-in covers only initClient, the single place that uses the experimental animation
     * API.
     */
    @OptIn(ExperimentalAnimationApi::class)
    private fun initClient() {
        BedrockLoader.init()
    }

    /**
     * Each registered layer's shader is named by the layer's id, which is how its XShaderInstance finds
     * the layer's uniforms; the instance binds and uploads them itself, so nothing is kept on load.
     */
    private fun registerShaders(event: RegisterShadersEvent) {
        for ((id, type) in BlockRenderLayers.layers) {
            event.registerShader(XShaderInstance(event.resourceProvider, id, type.format())) {}
        }
    }

    companion object {
        const val MOD_ID = "brokencore"

        @JvmField
        val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

        /**
         * An id in the mod's namespace: `brokencore:path`.
         */
        @JvmStatic
        fun id(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath(MOD_ID, path)
    }
}

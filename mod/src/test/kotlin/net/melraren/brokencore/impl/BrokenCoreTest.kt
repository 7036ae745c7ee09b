/*
 * Loads the mod through the stub loader and checks that three packets are registered, that the
 * structure node type registry sits in the built-in registry of registries with a root entry, and
 * that the mixin audit applies exactly the mixins the config lists under mixins and client, with
 * no failures.
 */
package net.melraren.brokencore.impl

import com.google.gson.JsonParser
import net.minecraft.core.registries.BuiltInRegistries
import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.api.network.PacketRegistry
import net.melraren.brokencore.api.registry.BCRegistries
import net.neoforged.fml.loading.MixinAgent
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.spongepowered.asm.mixin.MixinEnvironment

class BrokenCoreTest {
    @Test
    fun `the mod loads with its parts registered and every listed mixin applied`() {
        StubLoader.loadMod()
        for (packet in listOf("bundle_packet", "fancy_sound", "fancy_entity_sound")) {
            assertNotNull(PacketRegistry.get(BCApi.id(packet)), packet)
        }
        assertSame(BCRegistries.STRUCTURE_NODE_TYPE, BuiltInRegistries.REGISTRY.get(BCRegistries.STRUCTURE_NODE_TYPE_KEY.location()))
        assertNotNull(BCRegistries.STRUCTURE_NODE_TYPE.get(BrokenCore.id("root")))

        // The audit loads every mixin target, which applies its mixins.
        MixinEnvironment.getCurrentEnvironment().audit()
        val config = JsonParser.parseString(javaClass.getResource("/brokencore.mixins.json")!!.readText()).asJsonObject
        // Mixin configs name classes relative to package, so each entry gets that package and a
        // dot in front.
        val listed = (config["mixins"].asJsonArray + config["client"].asJsonArray)
            .map { config["package"].asString + "." + it.asString }.toSet()
        assertEquals(listed, MixinAgent.appliedMixins())
        assertEquals(emptyList<Throwable>(), MixinAgent.failures())
    }
}

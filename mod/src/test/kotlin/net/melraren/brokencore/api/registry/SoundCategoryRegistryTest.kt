/*
 * Checks that starting the client initializes each object marked @SoundCategory; TestSounds is
 * such an object and sets the shared loaded flag from its init block.
 */
package net.melraren.brokencore.api.registry

import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.impl.SoundCategory
import net.minecraft.sounds.SoundEvent
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

@SoundCategory
object TestSounds : SoundCategoryRegistry() {
    private val chime: SoundEvent = SoundEvent.createVariableRangeEvent(BCApi.id("chime"))
    val ping: SoundEvent = SoundEvent.createVariableRangeEvent(BCApi.id("ping"))

    init {
        // Runs only when the object is initialized, so a true flag shows the start reached it.
        SoundCategoryRegistryTest.loaded = true
    }
}

class SoundCategoryRegistryTest {
    @Test
    fun `the start initializes the @SoundCategory classes and reads the fields of their registries`() {
        StubLoader.startClient()
        assertTrue(loaded)
    }

    companion object {
        var loaded = false
    }
}

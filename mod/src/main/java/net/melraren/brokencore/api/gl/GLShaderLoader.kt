/*
 * Loads a GLSL shader source from resources and expands its import directives with the game's GLSL
 * preprocessor before building a GLShader. Imports resolve under shaders/include/ in the named
 * namespace and are processed recursively through the same Processor. Each import is inlined at
 * most once per load, since each load call creates a fresh Processor.
 */
package net.melraren.brokencore.api.gl

import com.mojang.blaze3d.preprocessor.GlslPreprocessor
import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.melraren.brokencore.api.gl.enums.GLShaderType

object GLShaderLoader {
    fun load(type: GLShaderType, loc: ResourceLocation): GLShader {
        val rm = Minecraft.getInstance().resourceManager

        val text = rm.getResourceOrThrow(loc)
            .open()
            .bufferedReader()
            .use { it.readText() }

        return GLShader(type, Processor(rm).process(text).joinToString("\n"))
    }

    private class Processor(private val rm: ResourceManager) : GlslPreprocessor() {
        private val imported = mutableSetOf<String>()
        override fun applyImport(useFullPath: Boolean, name: String): String? {
            // A name that does not parse as a resource location yields null.
            val id = ResourceLocation.tryParse(name) ?: return null
            val importedPath = ResourceLocation.fromNamespaceAndPath(id.namespace, "shaders/include/${id.path}")

            // Each include is expanded only once
            if (!imported.add(importedPath.toString()))
                return ""

            return this.process(
                rm.getResourceOrThrow(importedPath)
                    .open()
                    .bufferedReader()
                    .use { it.readText() }
            ).joinToString("\n")
        }
    }
}

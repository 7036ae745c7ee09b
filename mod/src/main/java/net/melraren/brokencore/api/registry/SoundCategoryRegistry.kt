package net.melraren.brokencore.api.registry

import java.lang.StackWalker.Option.RETAIN_CLASS_REFERENCE
import net.melraren.brokencore.api.util.reflect.findClassesWithAnnotation
import net.melraren.brokencore.impl.SoundCategory

/**
 * Base for sound category holders.
 * Every instance registers itself so that its fields can be read, and thereby initialized, by [initAll].
 */
abstract class SoundCategoryRegistry {
    companion object {
        private val instances: MutableList<SoundCategoryRegistry> = mutableListOf()

        /**
         * Initializes all sound categories registered with the [SoundCategory] annotation.
         */
        @JvmStatic
        fun initAll(
            classLoader: ClassLoader = StackWalker.getInstance(RETAIN_CLASS_REFERENCE).callerClass.classLoader
        ) {
            // Loading each annotated class with initialization runs its static setup, which
            // constructs registries and adds them to instances.
            for (clazz in findClassesWithAnnotation(SoundCategory::class.java, false, classLoader)) {
                Class.forName(clazz, true, classLoader)
            }

            // Runs only after all annotated classes are loaded, so every registry created during
            // loading gets its fields read.
            for (registry in instances) {
                registry.initFields()
            }
        }
    }

    init {
        // Registration happens on construction, before subclass fields are assigned.
        instances.add(this)
    }

    /**
     * Reading each declared field forces any lazily initialized value to be created; the values
     * themselves are discarded.
     */
    fun initFields() {
        for (field in javaClass.declaredFields) {
            // Kotlin properties keep their backing fields private.
            field.isAccessible = true
            field.get(this)
        }
    }
}

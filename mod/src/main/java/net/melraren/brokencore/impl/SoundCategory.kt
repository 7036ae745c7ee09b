package net.melraren.brokencore.impl

/**
 * Marks a class that holds sound categories. SoundCategoryRegistry.initAll finds every class on the
 * classpath carrying it and initializes it, so the class must keep it at runtime.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SoundCategory

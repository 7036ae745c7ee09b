package net.melraren.brokencore.impl

/**
 * Marks a class whose static setup must run while the mod starts (its fields create registry
 * entries); the mod's start loads every class carrying it.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ForceRuntimeInit

package net.melraren.brokencore.api.util

/**
 * Marks a class that only exists on [side]; class scans skip it on the other side.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SideOnly(val side: Side)

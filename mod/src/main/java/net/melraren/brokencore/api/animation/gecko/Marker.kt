package net.melraren.brokencore.api.animation.gecko

/**
 * DSL marker for the animation tree builders
 */
@DslMarker
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
internal annotation class Marker

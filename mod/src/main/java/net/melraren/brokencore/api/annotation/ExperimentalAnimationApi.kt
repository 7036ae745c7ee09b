package net.melraren.brokencore.api.annotation

/**
 * Marks the Bedrock animation API, whose shape may still change. Using it outside code marked the same way
 * gives a warning unless opted in with `@OptIn(ExperimentalAnimationApi::class)`.
 */
@RequiresOptIn(message = "The Bedrock animation API is experimental and may change.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalAnimationApi

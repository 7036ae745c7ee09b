/*
 * Carries one sync message: entity id, enum ordinal, loop flag.
 */
package net.melraren.brokencore.api.animation.gecko

data class EntityAnimationTreeData(val entityId: Int, val enumIndex: Int, val loop: Boolean)

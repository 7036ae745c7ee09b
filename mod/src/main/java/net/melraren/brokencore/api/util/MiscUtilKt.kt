/*
 * Reads the current cursor coordinates from the client's mouse handler into a vector.
 */
package net.melraren.brokencore.api.util

import net.melraren.brokencore.api.dsl.ClientUtil
import org.joml.Vector2d

fun getCursorPos(): Vector2d {
    val mc = ClientUtil.getMC()
    return Vector2d(mc.mouseHandler.xpos(), mc.mouseHandler.ypos())
}

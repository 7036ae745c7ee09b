/*
 * Looks up pos and returns pos itself when its cell is empty or outside the cuboid.
 */
package net.melraren.brokencore.api.util

import net.minecraft.core.BlockPos

fun CubePosMap<BlockPos>.getOrInput(pos: BlockPos): BlockPos = getOrDefault(pos, pos)

package net.melraren.brokencore.api.animation.gecko

import kotlin.enums.EnumEntries
import kotlin.enums.enumEntries
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.entity.anim.TreeGeoEntity
import net.melraren.brokencore.api.network.EndecPacket
import net.melraren.brokencore.api.network.PacketHandlerContext
import net.melraren.brokencore.api.network.endec.ByteArrayDelegateEndec

/**
 * Syncs the server-side animation of an [EntityAnimationTree] to the clients
 */
class EntityAnimationTreePacket<E : Enum<E>, T : TreeGeoEntity<E, *>> @PublishedApi internal constructor(
    override val id: ResourceLocation,
    private val enumEntries: EnumEntries<E>
) : EndecPacket<EntityAnimationTreePacket<E, T>, EntityAnimationTreeData>(ByteArrayDelegateEndec(
    converter
)) where E : AnimationTreeEnum<E> {
    override fun factory(): EntityAnimationTreePacket<E, T> = EntityAnimationTreePacket(id, enumEntries)
    override fun handle(data: EntityAnimationTreeData, cx: PacketHandlerContext) {
        // Serverbound copies are ignored; the tree state comes only from the server.
        if (cx.isServerbound) return // only handled on the client
        cx.player?.let { player ->
            val level = player.level() as ClientLevel
            // Ids of entities not loaded on this client, or without a tree, are dropped.
            val entity: TreeGeoEntity<E, *> =
                (level.getEntity(data.entityId) as? TreeGeoEntity<E, *>)
                    ?: return // entity is missing or has no animation tree
            val last = entity.tree.clientAnim // its the previous one before we set it
            // The index is read straight from the enum entries; an ordinal outside the range
            // throws here.
            entity.tree.setCAnim(enumEntries[data.enumIndex])
            // setCAnim has just stored a value, so clientAnim is expected to be non-null.
            val new = entity.tree.clientAnim!!
            entity.clientUpdate(last, new) // call client update so the entity can react to the change
            // The previous animation is stopped before the new one starts so both do not play at
            // once.
            last?.let { entity.stopAnimation(it.animName) }
            // hold animations stay on their last frame; all others loop.
            if (new.hold) entity.playAndHoldAnimation(new.animName)
            else entity.playLoopingAnimation(new.animName)
            // Marks that at least one sync has reached this entity's tree.
            entity.tree.firstClientUpdate = true
        }
    }

}

/**
 * The sync packet for trees of [T] over the animations of [E], e.g. `EntityAnimationTreePacket<GolemAnim, Golem>(id)`.
 */
inline fun <reified E, T : TreeGeoEntity<E, *>> EntityAnimationTreePacket(id: ResourceLocation): EntityAnimationTreePacket<E, T>
        where E : Enum<E>, E : AnimationTreeEnum<E> = EntityAnimationTreePacket(id, enumEntries<E>())

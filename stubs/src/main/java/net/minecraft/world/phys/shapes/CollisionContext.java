// Stand-in for Minecraft's CollisionContext: who a shape is asked for. No stand-in shape depends on it.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
    /**
     * The entity is ignored here; Minecraft gives a context that depends on it.
     */
    static CollisionContext of(Entity entity) { return empty(); }
}

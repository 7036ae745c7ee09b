// Stand-in for Minecraft's LivingEntity: an entity with health.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float getHealth() { return health; }
    /**
     * Caps at a fixed 20, where Minecraft clamps to getMaxHealth().
     */
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, 20.0F)); }
}

// Stand-in for Minecraft's Monster: a hostile mob (the stand-in skips Mob and PathfinderMob between).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class Monster extends LivingEntity {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }
}

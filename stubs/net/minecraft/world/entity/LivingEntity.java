// Stand-in for Minecraft, which cannot be had here: an entity that can die.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}

// Stand-in for Minecraft, which cannot be had here: anything that lives in the world.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();

    /** Nothing leaves the stand-in server's world, so no entity is ever removed. */
    public boolean isRemoved() {
        return false;
    }

    public UUID getUUID() {
        return uuid;
    }
}

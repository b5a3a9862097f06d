// Stand-in for Minecraft, which cannot be had here: the world: its clock and the stacks dropped into it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class ServerLevel {
    public final List<ItemStack> droppedItems = new ArrayList<>();
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    /** One server tick. */
    public void tickTime() {
        gameTime++;
    }
}

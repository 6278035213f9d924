// Stand-in for Forge 47's ItemFishedEvent: posted when a cast lands, with the catch and the player; cancelable.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks Forge's hook and rod damage.
 */
public class ItemFishedEvent extends Event {
    private final List<ItemStack> drops;
    private final Player player;

    public ItemFishedEvent(List<ItemStack> drops, Player player) {
        this.drops = drops;
        this.player = player;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public Player getEntity() {
        return player;
    }
}

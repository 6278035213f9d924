// Stand-in for Minecraft 1.20.1's Player: hands, a 36-slot inventory that takes a given stack whole, leaving it
// empty, and what it drops into the world.
// The mod finds the hand getters, addItem and drop by their shapes: no other method here may share them.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<ItemStack> inventory = new ArrayList<>();
    private final List<ItemStack> dropped = new ArrayList<>();

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return equipment.getOrDefault(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
    }

    public ItemStack getOffhandItem() {
        return equipment.getOrDefault(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
    }

    public boolean addItem(ItemStack stack) {
        // Each stack takes its own slot; Minecraft merges matching stacks first.
        if (inventory.size() >= 36) return false;
        inventory.add(stack.split(stack.getCount()));
        return true;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }

    public List<ItemStack> getInventory() {
        return inventory;
    }

    public List<ItemStack> getDropped() {
        return dropped;
    }
}

// Stand-in for Minecraft 1.20.1's Item: what an item is, it tells by its registry id.
package net.minecraft.world.item;

public class Item {
}

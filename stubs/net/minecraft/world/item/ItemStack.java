// Stand-in for Minecraft 1.20.1's ItemStack: an item, a count, its enchantments and, on a book, its stored ones.
// The mod finds getItem() and enchant(Enchantment, int) by their shapes: no other method here may share them.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private final Map<Enchantment, Integer> storedEnchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /** Takes up to amount off this stack into a new one with the same enchantments. */
    public ItemStack split(int amount) {
        ItemStack taken = new ItemStack(item, Math.min(amount, count));
        taken.enchantments.putAll(enchantments);
        taken.storedEnchantments.putAll(storedEnchantments);
        count -= taken.count;
        return taken;
    }

    public void enchant(Enchantment enchantment, int level) {
        // Replaces an existing level; Minecraft appends another entry instead.
        enchantments.put(enchantment, level);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return enchantments;
    }

    public Map<Enchantment, Integer> getStoredEnchantments() {
        return storedEnchantments;
    }
}

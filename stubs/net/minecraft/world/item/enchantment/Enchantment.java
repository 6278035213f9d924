// Stand-in for Minecraft 1.20.1's Enchantment, with plain defaults (shared/HOST.md, "Enchanting, plainly").
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }

    public final EnchantmentCategory category;

    /**
     * This stub ignores rarity and slots, unlike Minecraft, which keeps them for getRarity and its
     * slot lookups.
     */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.category = category;
    }

    public int getMaxLevel() {
        return 1;
    }

    public int getMinCost(int level) {
        return 1 + level * 10;
    }

    public int getMaxCost(int level) {
        return getMinCost(level) + 5;
    }

    public boolean isTreasureOnly() {
        return false;
    }

    public boolean isDiscoverable() {
        return true;
    }

    public boolean isTradeable() {
        return true;
    }

    protected boolean checkCompatibility(Enchantment other) {
        return this != other;
    }

    public final boolean isCompatibleWith(Enchantment other) {
        return checkCompatibility(other) && other.checkCompatibility(this);
    }

    public boolean canEnchant(ItemStack stack) {
        return category.canEnchant(stack.getItem());
    }
}

// Stand-in for Minecraft 1.20.1's EnchantmentHelper (shared/HOST.md, "Enchanting, plainly").
// The mod finds both methods by their shapes: no other method here may share them.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        return stack.getEnchantments().getOrDefault(enchantment, 0);
    }

    /** Puts one fitting enchantment on the stack, at the highest level whose cost window holds the power. */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int power, boolean allowTreasure) {
        List<EnchantmentInstance> candidates = new ArrayList<>();
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            if (!enchantment.canEnchant(stack) || !enchantment.isDiscoverable()
                    || (enchantment.isTreasureOnly() && !allowTreasure)) continue;
            for (int level = enchantment.getMaxLevel(); level > 0; level--) {
                if (enchantment.getMinCost(level) <= power && power <= enchantment.getMaxCost(level)) {
                    candidates.add(new EnchantmentInstance(enchantment, level));
                    break;
                }
            }
        }
        if (!candidates.isEmpty()) {
            // Picks one uniformly; Minecraft weighs by rarity, adjusts power by enchantability,
            // may add several.
            EnchantmentInstance picked = candidates.get(random.nextInt(candidates.size()));
            stack.enchant(picked.enchantment(), picked.level());
        }
        return stack;
    }
}

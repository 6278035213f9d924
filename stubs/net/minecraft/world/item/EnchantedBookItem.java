// Stand-in for Minecraft 1.20.1's EnchantedBookItem: the book stores its enchantments.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public static void addEnchantment(ItemStack stack, EnchantmentInstance instance) {
        // A repeated enchantment takes the new level; Minecraft keeps the higher.
        stack.getStoredEnchantments().put(instance.enchantment(), instance.level());
    }
}

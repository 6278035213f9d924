// Stand-in for Minecraft 1.20.1's EnchantmentInstance.
package net.minecraft.world.item.enchantment;

/**
 * Record here; Minecraft's class has public fields.
 */
public record EnchantmentInstance(Enchantment enchantment, int level) {
}

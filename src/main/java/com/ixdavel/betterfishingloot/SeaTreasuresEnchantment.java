/*
 * Defines a fishing-rod enchantment that has a single level and the same 30 to 45 cost window at
 * every level. It can be rolled outside treasure loot and is discoverable, but it is not
 * tradeable. Compatibility rejects the enchantment itself and Mending, with Mending identified by
 * its registry key. Each override is matched by a public m_-named method that returns the same
 * value.
 */
package com.ixdavel.betterfishingloot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Single-level fishing rod enchantment.
 *
 * It can be found in the enchanting table, is not tradeable, and is incompatible with Mending.
 */
public final class SeaTreasuresEnchantment extends Enchantment {

    public SeaTreasuresEnchantment() {
        // Passing EquipmentSlot.values() lists every equipment slot for this enchantment.
        super(Enchantment.Rarity.values()[2], fishingRodCategory(), EquipmentSlot.values());
    }

    private static EnchantmentCategory fishingRodCategory() {
        // Fishing rod category, looked up by ordinal.
        return EnchantmentCategory.values()[7];
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }

    @Override
    public int getMinCost(int level) {
        // The cost ignores level. With getMaxLevel returning 1, only level 1 is reachable anyway.
        return 30;
    }

    @Override
    public int getMaxCost(int level) {
        return 45;
    }

    @Override
    public boolean isTreasureOnly() {
        return false;
    }

    @Override
    public boolean isDiscoverable() {
        return true;
    }

    @Override
    public boolean isTradeable() {
        return false;
    }

    // Same behaviour under the obfuscated method names.
    public int m_6586_() { return 1; }
    public int m_6183_(int level) { return 30; }
    public int m_6175_(int level) { return 45; }
    public boolean m_6591_() { return false; }
    public boolean m_6592_() { return true; }
    public boolean m_6594_() { return false; }

    private static boolean isMending(Enchantment enchantment) {
        // Null, an unregistered enchantment, or any exception from the registry lookup all count
        // as not Mending.
        if (enchantment == null) return false;
        try {
            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            return id != null && "minecraft:mending".equals(id.toString());
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    protected boolean checkCompatibility(Enchantment other) {
        // The identity check compares references, so only this exact instance is treated as
        // itself.
        return other != this && !isMending(other);
    }

    /**
     * Applies the same self and Mending rejection as checkCompatibility.
     */
    protected boolean m_5975_(Enchantment other) {
        return other != this && !isMending(other);
    }
}

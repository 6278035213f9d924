/*
 * Checks Sea Treasures at the enchanting table through EnchantmentHelper.enchantItem, and the
 * decoded loot modifier through Start.openChest. Start.load must run first so that the
 * enchantment, the items and the modifier exist. Because results are random, counts are checked
 * over hundreds or thousands of tries against ranges.
 */
package com.ixdavel.betterfishingloot;

import static org.junit.jupiter.api.Assertions.*;

import example.Start;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TableAndTreasureTest {
    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    /**
     * Sums the Sea Treasures level over the given number of fresh enchantments of the item at the
     * given power. An item without it adds 0, so while its level is 1 the sum is a count of items.
     */
    private static int seaTreasuresLevels(String item, int power, int times) {
        int found = 0;
        for (int i = 0; i < times; i++) {
            ItemStack stack = EnchantmentHelper.enchantItem(RandomSource.create(), LootFactory.stack(item), power, false);
            found += stack.getEnchantments().getOrDefault(BetterFishingLoot.SEA_TREASURES.get(), 0);
        }
        return found;
    }

    @Test
    void seaTreasuresComesFromTheTableAtItsTopLevelOnRodsOnlyAndNeverWithMending() {
        int rodsWithSea = seaTreasuresLevels("fishing_rod", 30, 300);
        // Strictly between 0 and 300, so it appears, but not on every rod.
        assertTrue(rodsWithSea > 0 && rodsWithSea < 300, "level-1 Sea Treasures on " + rodsWithSea + " of 300 rods");
        // At power 10 it never appears, and on a sword it never appears at power 30.
        assertEquals(0, seaTreasuresLevels("fishing_rod", 10, 300));
        assertEquals(0, seaTreasuresLevels("diamond_sword", 30, 300));

        Enchantment sea = BetterFishingLoot.SEA_TREASURES.get();
        Enchantment mending = LootFactory.enchantment("mending");
        assertFalse(sea.isCompatibleWith(mending));
        // Both directions are checked, since isCompatibleWith asks each enchantment's own
        // checkCompatibility.
        assertFalse(mending.isCompatibleWith(sea));
        assertTrue(sea.isCompatibleWith(LootFactory.enchantment("luck_of_the_sea")));
    }

    @Test
    void theDecodedModifierAddsTheBookToBuriedTreasureOnly() {
        int books = 0;
        for (int i = 0; i < 2000; i++) {
            List<ItemStack> loot = Start.openChest(new ResourceLocation("minecraft:chests/buried_treasure"));
            assertEquals(LootFactory.item("heart_of_the_sea"), loot.get(0).getItem(), "what was rolled stays");
            for (ItemStack added : loot.subList(1, loot.size())) {
                assertEquals(1, added.getStoredEnchantments().get(BetterFishingLoot.SEA_TREASURES.get()));
                books++;
            }
        }
        // The bounds are 5% and 16% of the 2000 chests.
        assertTrue(books >= 100 && books <= 320, "books in 2000 chests: " + books);

        for (int i = 0; i < 500; i++) {
            assertEquals(1, Start.openChest(new ResourceLocation("minecraft:chests/shipwreck_treasure")).size());
            // Shipwreck treasure and a null table must come back with only the rolled heart.
            assertEquals(1, Start.openChest(null).size());
        }
    }
}

/*
 * Checks that Start.load registers the mod's enchantment and loot modifier codec, decodes exactly
 * one modifier from the data files, and leaves a listener on the Forge bus that cancels some
 * fished catches.
 */
package com.ixdavel.betterfishingloot;

import static org.junit.jupiter.api.Assertions.*;

import example.Start;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadingRegistersTheModAndReadsItsDataFiles() throws Exception {
        List<IGlobalLootModifier> modifiers = Start.load();

        assertInstanceOf(SeaTreasuresEnchantment.class,
                ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("betterfishingloot:sea_treasures")));
        assertSame(BuriedTreasureBookModifier.CODEC, ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                .getValue(new ResourceLocation("betterfishingloot:buried_treasure_book")));
        assertEquals(1, modifiers.size());
        assertInstanceOf(BuriedTreasureBookModifier.class, modifiers.get(0));

        // Posted catches reach FishingEvents: at 3.5% a catch, some of 1000 are cancelled for the book.
        int cancelled = 0;
        for (int i = 0; i < 1000; i++) {
            // Each post uses an empty catch and a new empty-handed player.
            if (MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(List.of(), new Player()))) cancelled++;
        }
        // At 3.5% a catch, the chance that none of the 1000 is cancelled is 0.965^1000, about
        // 3e-16.
        assertTrue(cancelled > 0);
    }
}

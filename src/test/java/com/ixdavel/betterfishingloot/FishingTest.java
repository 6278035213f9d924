/*
 * Drives Start.cast with different rods and counts what the player received over thousands of
 * casts, checking how often the Sea Treasures book and bonus loot appear and how Luck of the Sea
 * shifts the bonus tiers. The counts are random, so each assertion allows a range. Start.load must
 * run once before any test, since the registries, the mod's listeners and the LootFactory lookups
 * depend on it. The last test reads BonusLootTable's tier lists by reflection and checks that
 * every entry's factory, and each jackpot factory, builds the stated item.
 */
package com.ixdavel.betterfishingloot;

import static org.junit.jupiter.api.Assertions.*;

import example.Start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FishingTest {
    /**
     * These are the stacks counted as resource-tier loot in the Luck of the Sea test, matched by
     * the path of the item id.
     */
    private static final Set<String> RANGED_RESOURCES = Set.of("iron_nugget", "gold_nugget", "coal", "flint",
            "copper_ingot", "iron_ingot", "gold_ingot", "lapis_lazuli", "redstone");

    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    /** Casts with the rod in hand (none if null); returns all the player received, in the inventory or dropped once it is full. */
    private static List<ItemStack> fish(ItemStack rod, int casts) {
        // A null rod leaves the main hand empty, and a fresh player means only these casts are
        // counted.
        Player player = new Player();
        if (rod != null) player.setItemSlot(EquipmentSlot.MAINHAND, rod);
        for (int i = 0; i < casts; i++) Start.cast(player);
        List<ItemStack> received = new ArrayList<>(player.getInventory());
        // Both the inventory and the drops count, so a full inventory does not hide loot.
        received.addAll(player.getDropped());
        return received;
    }

    private static String id(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.getItem()).getPath();
    }

    private static boolean isSeaTreasuresBook(ItemStack stack) {
        // True only for a book storing exactly Sea Treasures 1 and nothing else.
        return stack.getStoredEnchantments().equals(Map.of(BetterFishingLoot.SEA_TREASURES.get(), 1));
    }

    @Test
    void theBookReplacesSomeCatchesAndOnlySeaTreasuresBringsBonusLoot() {
        for (ItemStack rod : new ItemStack[] {null, Start.rod(false, 3)}) {
            List<ItemStack> received = fish(rod, 2000);
            long books = received.stream().filter(FishingTest::isSeaTreasuresBook).count();
            long cod = received.stream().filter(stack -> id(stack).equals("cod")).count();
            // Without Sea Treasures, each cast yields exactly one stack, either cod or the book.
            // In 2000 casts, the bounds 20 and 150 are 1% and 7.5%.
            assertEquals(2000, books + cod, "each cast gives the catch or, instead, the book; nothing else");
            assertTrue(books >= 20 && books <= 150, "books: " + books);
        }

        List<ItemStack> received = fish(Start.rod(true, 0), 2000);
        long bonus = received.stream().filter(stack -> !id(stack).equals("cod") && !isSeaTreasuresBook(stack)).count();
        // With Sea Treasures, the bounds are 30% and 50% of the 2000 casts.
        assertTrue(bonus >= 600 && bonus <= 1000, "bonus items: " + bonus);

        Player asking = new Player() {
            /** Shaped like addItem but only answers, as a game query such as canTakeItem does: it takes nothing. */
            public boolean canTakeItem(ItemStack stack) {
                return true;
            }
        };
        asking.setItemSlot(EquipmentSlot.MAINHAND, Start.rod(true, 0));
        // canTakeItem has the same shape as addItem, a boolean method taking an ItemStack. If
        // bonus loot went to it, nothing would be recorded and the total would stay near one stack
        // per cast, below the 220 asked for 200 casts.
        for (int i = 0; i < 200; i++) Start.cast(asking);
        int given = asking.getInventory().size() + asking.getDropped().size();
        assertTrue(given > 220, "a method that only answers true must not stand for giving: " + given);
    }

    @Test
    void luckOfTheSeaMovesWeightFromResourcesToRarerTiers() {
        long plain = fish(Start.rod(true, 0), 10000).stream().filter(stack -> RANGED_RESOURCES.contains(id(stack))).count();
        long lucky = fish(Start.rod(true, 3), 10000).stream().filter(stack -> RANGED_RESOURCES.contains(id(stack))).count();
        assertTrue(lucky < plain, "resources with Luck of the Sea 3: " + lucky + ", without: " + plain);
        // Luck of the Sea 5 is above 3, yet 100 casts must still yield more than 100 stacks.
        assertTrue(fish(Start.rod(true, 5), 100).size() > 100, "levels above 3 still roll bonus loot");
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyBonusEntryMakesItsItem() throws Exception {
        for (String tier : new String[] {"RESOURCE", "USEFUL", "RARE", "JACKPOT"}) {
            Field field = BonusLootTable.class.getDeclaredField(tier);
            // The tier lists are read by field name; setAccessible lets them be read whatever
            // their access.
            field.setAccessible(true);
            for (BonusLootTable.Entry entry : (List<BonusLootTable.Entry>) field.get(null)) {
                ItemStack stack = entry.factory.get();
                assertNotNull(stack.getItem(), tier);
                // An enchanted book entry must actually store an enchantment.
                if (id(stack).equals("enchanted_book")) assertFalse(stack.getStoredEnchantments().isEmpty(), tier);
            }
        }

        ItemStack sword = LootFactory.randomEnchantedItem("diamond_sword", 30);
        assertEquals(1, sword.getEnchantments().size());
        // The one enchantment chosen must fit a sword.
        assertTrue(sword.getEnchantments().keySet().iterator().next().canEnchant(sword));

        ItemStack book = JackpotFactory.mendingPlusStrong();
        assertEquals(2, book.getStoredEnchantments().size());
        book.getStoredEnchantments().forEach((enchantment, level) -> assertEquals(enchantment.getMaxLevel(), level));
        assertTrue(book.getStoredEnchantments().containsKey(LootFactory.enchantment("mending")));
        assertJackpot(JackpotFactory.jackpotPickaxe(), "diamond_pickaxe", "efficiency", 4, 5);
        assertJackpot(JackpotFactory.jackpotSword(), "diamond_sword", "sharpness", 4, 5);
        assertJackpot(JackpotFactory.jackpotBow(), "bow", "power", 5);
    }

    private static void assertJackpot(ItemStack stack, String item, String strong, Integer... levels) {
        assertEquals(item, id(stack));
        // The strong enchantment's level must be one of those listed; for example, efficiency on
        // the pickaxe may be 4 or 5.
        assertTrue(List.of(levels).contains(stack.getEnchantments().get(LootFactory.enchantment(strong))), strong);
        assertEquals(3, stack.getEnchantments().get(LootFactory.enchantment("unbreaking")));
    }
}

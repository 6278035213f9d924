/*
 * Builds four static weighted lists of item factories when the class loads, then draws from them
 * in two steps. roll first picks a tier by integer percentages that depend on a clamped luck
 * level, then rollTier picks one entry in that tier in proportion to its weight. Each entry holds
 * a supplier rather than a stack, so every draw builds a fresh ItemStack, and the ranged entries
 * pick a new count each time. LootFactory and JackpotFactory create the actual items.
 */
package com.ixdavel.betterfishingloot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

/** Weighted bonus loot, split into four tiers. */
final class BonusLootTable {
    /**
     * One weighted choice in a tier; the weight only matters relative to the other weights in the
     * same list, so the values need not sum to any fixed total.
     */
    static final class Entry {
        final double weight;
        final Supplier<ItemStack> factory;
        Entry(double weight, Supplier<ItemStack> factory) {
            this.weight = weight;
            this.factory = factory;
        }
    }

    private static final List<Entry> RESOURCE = new ArrayList<>();
    private static final List<Entry> USEFUL = new ArrayList<>();
    private static final List<Entry> RARE = new ArrayList<>();
    private static final List<Entry> JACKPOT = new ArrayList<>();

    private BonusLootTable() {}

    private static void add(List<Entry> list, double weight, Supplier<ItemStack> factory) { list.add(new Entry(weight, factory)); }
    private static void vanilla(List<Entry> list, double weight, String id) { add(list, weight, () -> LootFactory.stack(id)); }
    private static void vanilla(List<Entry> list, double weight, String id, int count) { add(list, weight, () -> LootFactory.stack(id, count)); }
    /**
     * The bounds are inclusive at both ends because nextInt excludes its upper bound; with min 2
     * and max 6 the count is one of 2, 3, 4, 5 or 6.
     */
    private static void range(List<Entry> list, double weight, String id, int min, int max) {
        add(list, weight, () -> LootFactory.stack(id, ThreadLocalRandom.current().nextInt(min, max + 1)));
    }

    static {
        // Common resources (~63%)
        range(RESOURCE, 10.0, "iron_nugget", 2, 6);
        range(RESOURCE, 9.0, "gold_nugget", 2, 6);
        range(RESOURCE, 9.0, "coal", 2, 6);
        range(RESOURCE, 8.0, "flint", 2, 6);
        range(RESOURCE, 7.0, "copper_ingot", 2, 6);
        range(RESOURCE, 7.0, "iron_ingot", 2, 6);
        range(RESOURCE, 6.0, "gold_ingot", 2, 6);
        range(RESOURCE, 6.0, "lapis_lazuli", 2, 6);
        range(RESOURCE, 6.0, "redstone", 2, 6);
        vanilla(RESOURCE, 5.0, "amethyst_shard");
        vanilla(RESOURCE, 5.0, "arrow", 8);
        vanilla(RESOURCE, 5.0, "bone", 3);
        vanilla(RESOURCE, 4.0, "gunpowder", 2);
        vanilla(RESOURCE, 4.0, "leather", 2);
        vanilla(RESOURCE, 4.0, "glowstone_dust");
        vanilla(RESOURCE, 4.0, "magma_cream");
        vanilla(RESOURCE, 4.0, "slime_ball");
        vanilla(RESOURCE, 3.0, "spider_eye");
        vanilla(RESOURCE, 3.0, "blaze_powder");
        vanilla(RESOURCE, 3.0, "prismarine_shard", 2);
        vanilla(RESOURCE, 3.0, "prismarine_crystals");
        vanilla(RESOURCE, 3.0, "ink_sac", 4);
        vanilla(RESOURCE, 3.0, "glow_ink_sac");
        vanilla(RESOURCE, 3.0, "sea_pickle");
        // Uses a method reference, so the coral type is chosen again on every draw of this entry.
        add(RESOURCE, 3.0, LootFactory::randomCoral);

        // Useful treasure (~26%)
        vanilla(USEFUL, 7.0, "nautilus_shell");
        vanilla(USEFUL, 6.0, "rabbit_foot");
        vanilla(USEFUL, 6.0, "phantom_membrane");
        vanilla(USEFUL, 6.0, "saddle");
        vanilla(USEFUL, 6.0, "name_tag");
        vanilla(USEFUL, 5.0, "ghast_tear");
        vanilla(USEFUL, 5.0, "ender_pearl");
        vanilla(USEFUL, 5.0, "emerald");
        vanilla(USEFUL, 5.0, "experience_bottle", 3);
        vanilla(USEFUL, 5.0, "lead");
        vanilla(USEFUL, 5.0, "shield");
        vanilla(USEFUL, 5.0, "iron_sword");
        vanilla(USEFUL, 4.0, "iron_axe");
        vanilla(USEFUL, 4.0, "iron_pickaxe");
        vanilla(USEFUL, 4.0, "blaze_rod");
        vanilla(USEFUL, 4.0, "ender_eye");
        vanilla(USEFUL, 4.0, "sponge");
        vanilla(USEFUL, 4.0, "wet_sponge");
        vanilla(USEFUL, 4.0, "golden_apple");
        vanilla(USEFUL, 4.0, "goat_horn");
        vanilla(USEFUL, 3.0, "turtle_helmet");
        add(USEFUL, 4.0, () -> LootFactory.randomEnchantedItem("fishing_rod", 30));
        add(USEFUL, 4.0, () -> LootFactory.randomEnchantedItem("bow", 30));
        add(USEFUL, 4.0, () -> LootFactory.randomEnchantedItem("crossbow", 30));
        add(USEFUL, 4.0, () -> LootFactory.randomEnchantedItem("shield", 25));
        add(USEFUL, 5.0, () -> LootFactory.randomBook(false));
        add(USEFUL, 3.0, LootFactory::randomMusicDisc);

        // Rare drops (~9%)
        range(RARE, 12.0, "diamond", 1, 3);
        vanilla(RARE, 5.0, "echo_shard");
        vanilla(RARE, 5.0, "shulker_shell");
        vanilla(RARE, 5.0, "diamond_sword");
        vanilla(RARE, 5.0, "diamond_axe");
        vanilla(RARE, 6.0, "diamond_pickaxe");
        vanilla(RARE, 5.0, "diamond_shovel");
        vanilla(RARE, 5.0, "diamond_hoe");
        vanilla(RARE, 4.0, "trident");
        vanilla(RARE, 4.0, "sniffer_egg");
        add(RARE, 5.0, () -> LootFactory.randomEnchantedItem("diamond_sword", 30));
        add(RARE, 5.0, () -> LootFactory.randomEnchantedItem("diamond_axe", 30));
        add(RARE, 5.0, () -> LootFactory.randomEnchantedItem("diamond_pickaxe", 30));
        add(RARE, 8.0, () -> LootFactory.randomBook(true));
        add(RARE, 9.0, () -> LootFactory.enchantedBook("mending", 1));
        add(RARE, 7.0, () -> LootFactory.enchantedBook("silk_touch", 1));
        add(RARE, 7.0, () -> LootFactory.enchantedBook("fortune", 3));
        add(RARE, 7.0, () -> LootFactory.enchantedBook("sharpness", 5));
        add(RARE, 7.0, () -> LootFactory.enchantedBook("protection", 4));
        add(RARE, 7.0, () -> LootFactory.enchantedBook("power", 5));
        add(RARE, 5.0, () -> LootFactory.enchantedBook("infinity", 1));
        add(RARE, 4.0, () -> LootFactory.enchantedBook("swift_sneak", 3));
        vanilla(RARE, 4.0, "music_disc_pigstep");
        vanilla(RARE, 4.0, "music_disc_otherside");
        add(RARE, 5.0, LootFactory::randomTrim);
        vanilla(RARE, 3.0, "tide_armor_trim_smithing_template");
        vanilla(RARE, 3.0, "spire_armor_trim_smithing_template");
        vanilla(RARE, 3.0, "ward_armor_trim_smithing_template");
        vanilla(RARE, 2.0, "silence_armor_trim_smithing_template");

        // Epic jackpot (~1%)
        vanilla(JACKPOT, 15.0, "axolotl_bucket");
        add(JACKPOT, 15.0, JackpotFactory::mendingPlusStrong);
        vanilla(JACKPOT, 7.0, "heart_of_the_sea");
        add(JACKPOT, 7.0, JackpotFactory::jackpotPickaxe);
        vanilla(JACKPOT, 7.0, "enchanted_golden_apple");
        add(JACKPOT, 6.0, JackpotFactory::jackpotSword);
        add(JACKPOT, 6.0, JackpotFactory::jackpotBow);
        vanilla(JACKPOT, 6.0, "shulker_box");
        vanilla(JACKPOT, 6.0, "totem_of_undying");
        vanilla(JACKPOT, 5.0, "wither_skeleton_skull");
        range(JACKPOT, 5.0, "dragon_breath", 4, 8);
        vanilla(JACKPOT, 4.0, "diamond_block");
        vanilla(JACKPOT, 2.0, "emerald_block");
        vanilla(JACKPOT, 1.0, "netherite_upgrade_smithing_template");
        vanilla(JACKPOT, 1.0, "netherite_scrap");
        vanilla(JACKPOT, 1.0, "villager_spawn_egg");
        vanilla(JACKPOT, 1.0, "wandering_trader_spawn_egg");
        vanilla(JACKPOT, 1.0, "wolf_spawn_egg");
        vanilla(JACKPOT, 1.0, "cat_spawn_egg");
        vanilla(JACKPOT, 1.0, "endermite_spawn_egg");
        vanilla(JACKPOT, 1.0, "horse_spawn_egg");
        vanilla(JACKPOT, 1.0, "donkey_spawn_egg");
    }

    /** Rolls with the base tier weights. */
    static ItemStack roll() {
        // Level 0 uses the first row of tier weights, which is the same as having no Luck of the
        // Sea.
        return roll(0);
    }

    /** Shifts tier weight from resources toward rarer tiers as the level rises (capped at 3). */
    static ItemStack roll(int luckLevel) {
        // Clamps the level to 0..3 so it always indexes a row; for example, 7 becomes 3 and -2
        // becomes 0.
        int level = Math.max(0, Math.min(3, luckLevel));
        // Each row sums to 99, matching the nextInt(99) range below. Moving down the rows takes 5
        // points from resources and spreads them over the three rarer tiers.
        int[][] rows = {
                {63, 26, 9, 1},
                {58, 27, 12, 2},
                {53, 28, 15, 3},
                {48, 29, 18, 4},
        };
        int[] w = rows[level];
        // Draws r in 0..98 and walks the cumulative bands. With row 0: r 0..62 gives a resource,
        // 63..88 useful, 89..97 rare and only 98 the jackpot. With row 3 the jackpot band becomes
        // r 95..98.
        int r = ThreadLocalRandom.current().nextInt(99);
        if (r < w[0]) return rollTier(RESOURCE);
        r -= w[0];
        if (r < w[1]) return rollTier(USEFUL);
        r -= w[1];
        if (r < w[2]) return rollTier(RARE);
        return rollTier(JACKPOT);
    }

    /**
     * Draws r uniformly in [0, sum) and returns the first entry whose running total passes r. For
     * example, with weights 10, 9, 9 and r = 15.2, the totals are 10 and then 19, so the second
     * entry is chosen. The list must be non-empty with a positive total, because nextDouble
     * rejects a bound of zero.
     */
    private static ItemStack rollTier(List<Entry> list) {
        double sum = 0.0;
        for (Entry e : list) sum += e.weight;
        double r = ThreadLocalRandom.current().nextDouble(sum);
        double acc = 0.0;
        for (Entry e : list) {
            acc += e.weight;
            if (r < acc) return e.factory.get();
        }
        // Only reached if floating-point rounding leaves r at or above the final running total;
        // the last entry then takes the draw.
        return list.get(list.size() - 1).factory.get();
    }

    /**
     * Counts the entries in all four tiers; calling this forces the static block to run.
     */
    static int entryCount() { return RESOURCE.size() + USEFUL.size() + RARE.size() + JACKPOT.size(); }
}

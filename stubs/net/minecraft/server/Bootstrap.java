// Stand-in for Minecraft 1.20.1's vanilla bootstrap: registers under minecraft: the items that the mod names, cod
// for the plain catch, and the vanilla enchantments that it uses, with one plain cost window (shared/HOST.md).
package net.minecraft.server;

import static net.minecraft.world.item.enchantment.EnchantmentCategory.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.ForgeRegistries;

public final class Bootstrap {
    private static final String ITEMS = "amethyst_shard arrow axolotl_bucket blaze_powder blaze_rod bone bow brain_coral_block "
            + "bubble_coral_block cat_spawn_egg coal coast_armor_trim_smithing_template cod copper_ingot "
            + "crossbow diamond diamond_axe diamond_block diamond_hoe diamond_pickaxe diamond_shovel "
            + "diamond_sword donkey_spawn_egg dragon_breath dune_armor_trim_smithing_template echo_shard "
            + "emerald emerald_block enchanted_book enchanted_golden_apple ender_eye ender_pearl "
            + "endermite_spawn_egg experience_bottle eye_armor_trim_smithing_template fire_coral_block "
            + "fishing_rod flint ghast_tear glow_ink_sac glowstone_dust goat_horn gold_ingot gold_nugget "
            + "golden_apple gunpowder heart_of_the_sea horn_coral_block horse_spawn_egg "
            + "host_armor_trim_smithing_template ink_sac iron_axe iron_ingot iron_nugget iron_pickaxe "
            + "iron_sword lapis_lazuli lead leather magma_cream music_disc_11 music_disc_13 music_disc_5 "
            + "music_disc_blocks music_disc_cat music_disc_chirp music_disc_far music_disc_mall "
            + "music_disc_mellohi music_disc_otherside music_disc_pigstep music_disc_stal music_disc_strad "
            + "music_disc_wait music_disc_ward name_tag nautilus_shell netherite_scrap "
            + "netherite_upgrade_smithing_template phantom_membrane prismarine_crystals prismarine_shard "
            + "rabbit_foot raiser_armor_trim_smithing_template redstone rib_armor_trim_smithing_template "
            + "saddle sea_pickle sentry_armor_trim_smithing_template shaper_armor_trim_smithing_template "
            + "shield shulker_box shulker_shell silence_armor_trim_smithing_template slime_ball sniffer_egg "
            + "snout_armor_trim_smithing_template spider_eye spire_armor_trim_smithing_template sponge "
            + "tide_armor_trim_smithing_template totem_of_undying trident tube_coral_block turtle_helmet "
            + "vex_armor_trim_smithing_template villager_spawn_egg wandering_trader_spawn_egg "
            + "ward_armor_trim_smithing_template wayfinder_armor_trim_smithing_template wet_sponge "
            + "wild_armor_trim_smithing_template wither_skeleton_skull wolf_spawn_egg";

    private Bootstrap() {}

    /**
     * Unlike Minecraft's bootstrap, which registers every vanilla item and returns at once on a
     * second call, this stub registers only the listed ids and has no such guard.
     */
    public static void bootStrap() {
        for (String id : ITEMS.split(" ")) {
            ForgeRegistries.ITEMS.register(new ResourceLocation(id), id.equals("enchanted_book") ? new EnchantedBookItem() : new Item());
        }
        enchantment("protection", 4, ARMOR, false, true);
        enchantment("feather_falling", 4, ARMOR_FEET, false, true);
        enchantment("respiration", 3, ARMOR_HEAD, false, true);
        enchantment("aqua_affinity", 1, ARMOR_HEAD, false, true);
        enchantment("swift_sneak", 3, ARMOR_LEGS, true, false);
        enchantment("sharpness", 5, WEAPON, false, true);
        enchantment("looting", 3, WEAPON, false, true);
        enchantment("efficiency", 5, DIGGER, false, true);
        enchantment("silk_touch", 1, DIGGER, false, true);
        enchantment("fortune", 3, DIGGER, false, true);
        enchantment("unbreaking", 3, BREAKABLE, false, true);
        enchantment("power", 5, BOW, false, true);
        enchantment("infinity", 1, BOW, false, true);
        enchantment("luck_of_the_sea", 3, FISHING_ROD, false, true);
        enchantment("mending", 1, BREAKABLE, true, true);
    }

    private static void enchantment(String id, int maxLevel, EnchantmentCategory category, boolean treasureOnly, boolean discoverable) {
        // Every enchantment here is a plain class with COMMON rarity and one cost window. Pairs
        // that Minecraft forbids, such as silk_touch with fortune or infinity with mending,
        // therefore combine, and the costs differ from the game's.
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation(id), new Enchantment(Enchantment.Rarity.COMMON, category, EquipmentSlot.values()) {
            @Override
            public int getMaxLevel() {
                return maxLevel;
            }

            @Override
            public int getMinCost(int level) {
                return 1 + 10 * (level - 1);
            }

            @Override
            public int getMaxCost(int level) {
                return getMinCost(level) + 50;
            }

            @Override
            public boolean isTreasureOnly() {
                return treasureOnly;
            }

            @Override
            public boolean isDiscoverable() {
                return discoverable;
            }
        });
    }
}

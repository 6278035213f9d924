/*
 * Builds the item stacks used as fishing loot from vanilla ids in the "minecraft" namespace,
 * resolved through the Forge item and enchantment registries. Any id that does not resolve throws
 * IllegalStateException instead of returning null. Each random picker chooses uniformly from a
 * fixed id array with ThreadLocalRandom, so the class keeps no state and its static methods can be
 * called in any order. Enchanted books get their stored enchantment through a reflective call into
 * EnchantedBookItem. randomEnchantedItem reflectively calls EnchantmentHelper and falls back to
 * the plain stack on any failure.
 */
package com.ixdavel.betterfishingloot;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

final class LootFactory {
    private LootFactory() {}

    static Item item(String id) {
        Object value = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", id));
        // Anything that is not an Item instance, null included, reaches the throw, so callers
        // never receive a null item.
        if (value instanceof Item item) return item;
        throw new IllegalStateException("Missing vanilla item: " + id);
    }

    static Enchantment enchantment(String id) {
        Object value = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft", id));
        if (value instanceof Enchantment enchantment) return enchantment;
        throw new IllegalStateException("Missing vanilla enchantment: " + id);
    }

    static ItemStack stack(String id) {
        return new ItemStack(item(id));
    }

    static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }

    static ItemStack seaTreasuresBook() {
        ItemStack stack = stack("enchanted_book");
        // Level 1 is the only level SeaTreasuresEnchantment allows, since its getMaxLevel returns
        // 1.
        addStoredEnchantment(stack, BetterFishingLoot.SEA_TREASURES.get(), 1);
        return stack;
    }

    static ItemStack enchantedBook(String id, int level) {
        ItemStack stack = stack("enchanted_book");
        addStoredEnchantment(stack, enchantment(id), level);
        return stack;
    }

    /**
     * Adds one stored enchantment to an Enchanted Book stack.
     *
     * The static EnchantedBookItem helper taking (ItemStack, EnchantmentInstance) is located
     * reflectively by its signature rather than by its name.
     */
    private static void addStoredEnchantment(ItemStack stack, Enchantment enchantment, int level) {
        try {
            Class<?> bookClass = Class.forName("net.minecraft.world.item.EnchantedBookItem");
            EnchantmentInstance instance = new EnchantmentInstance(enchantment, level);
            // The first static void method taking exactly (ItemStack, EnchantmentInstance) is
            // invoked and ends the search.
            for (Method method : bookClass.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers())
                        && params.length == 2
                        && params[0] == ItemStack.class
                        && params[1] == EnchantmentInstance.class
                        && method.getReturnType() == void.class) {
                    method.setAccessible(true);
                    method.invoke(null, stack, instance);
                    return;
                }
            }
            // This IllegalStateException is not a ReflectiveOperationException, so it passes
            // through the catch below unwrapped.
            throw new IllegalStateException("Could not locate EnchantedBookItem add method");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not add stored enchantment", e);
        }
    }

    static ItemStack randomBook(boolean mythical) {
        String[] common = {"unbreaking", "efficiency", "protection", "sharpness", "power", "feather_falling", "respiration", "aqua_affinity"};
        String[] rare = {"mending", "silk_touch", "fortune", "sharpness", "protection", "power", "infinity", "looting"};
        // The bound comes from whichever array was chosen, and both arrays hold 8 ids. Sharpness,
        // protection and power appear in both lists.
        String id = (mythical ? rare : common)[ThreadLocalRandom.current().nextInt(mythical ? rare.length : common.length)];
        int level = 1;
        // Mythical levels are fixed: sharpness or power gives 5, protection gives 4, fortune or
        // looting gives 3, and mending, silk_touch or infinity keep level 1.
        if (mythical) {
            if (id.equals("sharpness") || id.equals("power")) level = 5;
            else if (id.equals("protection")) level = 4;
            else if (id.equals("fortune") || id.equals("looting")) level = 3;
        } else {
            // nextInt(3) yields 0 to 2, so common books get level 1 to 3. For example, a roll of 2
            // gives level 3.
            level = 1 + ThreadLocalRandom.current().nextInt(3);
        }
        return enchantedBook(id, level);
    }

    static ItemStack randomCoral() {
        String[] corals = {"tube_coral_block", "brain_coral_block", "bubble_coral_block", "fire_coral_block", "horn_coral_block"};
        return stack(corals[ThreadLocalRandom.current().nextInt(corals.length)]);
    }

    static ItemStack randomTrim() {
        String[] trims = {"coast_armor_trim_smithing_template", "dune_armor_trim_smithing_template", "eye_armor_trim_smithing_template", "host_armor_trim_smithing_template", "raiser_armor_trim_smithing_template", "rib_armor_trim_smithing_template", "sentry_armor_trim_smithing_template", "shaper_armor_trim_smithing_template", "snout_armor_trim_smithing_template", "spire_armor_trim_smithing_template", "tide_armor_trim_smithing_template", "vex_armor_trim_smithing_template", "ward_armor_trim_smithing_template", "wayfinder_armor_trim_smithing_template", "wild_armor_trim_smithing_template"};
        return stack(trims[ThreadLocalRandom.current().nextInt(trims.length)]);
    }

    /**
     * Enchants the given item through EnchantmentHelper's static
     * (RandomSource, ItemStack, int, boolean) method, found reflectively by signature.
     * Returns the plain stack if anything cannot be resolved.
     */
    static ItemStack randomEnchantedItem(String itemId, int roughPower) {
        ItemStack stack = stack(itemId);
        try {
            Class<?> helper = Class.forName("net.minecraft.world.item.enchantment.EnchantmentHelper");
            Class<?> randomSourceClass = Class.forName("net.minecraft.util.RandomSource");

            // Takes the first static no-argument RandomSource method whose return type is
            // assignable to RandomSource. If there is none, the plain stack is returned.
            Object random = null;
            for (Method getter : randomSourceClass.getDeclaredMethods()) {
                if (Modifier.isStatic(getter.getModifiers()) && getter.getParameterCount() == 0 && randomSourceClass.isAssignableFrom(getter.getReturnType())) {
                    getter.setAccessible(true);
                    random = getter.invoke(null);
                    break;
                }
            }
            if (random == null) return stack;

            // A candidate whose result is not an ItemStack does not end the loop, so the search
            // moves on to later matches. If none succeeds, the plain stack is returned at the end.
            for (Method method : helper.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers())
                        && params.length == 4
                        && params[0] == randomSourceClass
                        && params[1] == ItemStack.class
                        && params[2] == int.class
                        && params[3] == boolean.class
                        && method.getReturnType() == ItemStack.class) {
                    method.setAccessible(true);
                    // allowTreasure=true lets treasure enchantments be rolled too.
                    Object enchanted = method.invoke(null, random, stack, roughPower, true);
                    if (enchanted instanceof ItemStack result) return result;
                }
            }
            return stack;
        } catch (Throwable ignored) {
            return stack;
        }
    }

    static ItemStack randomMusicDisc() {
        // Each of the 13 discs is equally likely.
        String[] discs = {"music_disc_13", "music_disc_cat", "music_disc_blocks", "music_disc_chirp", "music_disc_far", "music_disc_mall", "music_disc_mellohi", "music_disc_stal", "music_disc_strad", "music_disc_ward", "music_disc_11", "music_disc_wait", "music_disc_5"};
        return stack(discs[ThreadLocalRandom.current().nextInt(discs.length)]);
    }
}

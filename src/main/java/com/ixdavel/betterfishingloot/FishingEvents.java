/*
 * Reacts to each fished item in two independent steps. The handler first reads the Sea Treasures
 * and Luck of the Sea levels from a fishing rod it finds on the player. It may then cancel the
 * catch and give a Sea Treasures book instead. Separately, with Sea Treasures present, it may also
 * give a bonus item from BonusLootTable at luck-adjusted odds. Game accessors are found by
 * scanning methods by signature, and each lookup falls back to null, zero or doing nothing when no
 * method matches or a call fails.
 */
package com.ixdavel.betterfishingloot;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Handles the Sea Treasures book catch and the bonus loot roll, using reflection for game accessors. */
public final class FishingEvents {
    @SubscribeEvent
    public void onFish(ItemFishedEvent event) {
        // Skips catches another handler has already cancelled, so this handler never adds a book
        // or bonus item on top of them.
        if (event.isCanceled()) return;
        Player player = event.getEntity();
        // When no rod is found, both levels stay 0, so the book chance below still applies but the
        // bonus roll cannot.
        ItemStack rod = findFishingRod(player);
        int sea = 0;
        int luck = 0;
        if (rod != null) {
            sea = enchantmentLevel(BetterFishingLoot.SEA_TREASURES.get(), rod);
            Enchantment luckEnchantment = LootFactory.enchantment("luck_of_the_sea");
            if (luckEnchantment != null) luck = enchantmentLevel(luckEnchantment, rod);
        }

        // One random source serves both draws. The bonus roll runs whether or not the book
        // replaced the catch, so a single catch can yield both the book and a bonus item.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // A 3.5% chance on every catch, with no dependence on the rod's enchantments.
        if (random.nextDouble() < 0.035) {
            // Cancel the normal catch and give the book instead.
            event.setCanceled(true);
            give(player, LootFactory.seaTreasuresBook());
        }

        // Sea Treasures gives a chance at bonus loot; Luck of the Sea improves its tier odds.
        if (sea > 0 && random.nextDouble() < 0.40) give(player, BonusLootTable.roll(luck));
    }

    /**
     * Walks from the player's runtime class up to Object and invokes every non-static,
     * no-argument, ItemStack-returning method, including private ones. It returns the first stack
     * whose registry id is minecraft:fishing_rod, and null if none matches. A method that throws
     * is skipped and the scan goes on to the next one.
     */
    private static ItemStack findFishingRod(Player player) {
        // Scans the player's no-argument ItemStack accessors for a fishing rod.
        try {
            for (Class<?> c = player.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    try {
                        if (!Modifier.isStatic(method.getModifiers())
                                && method.getParameterCount() == 0
                                && method.getReturnType() == ItemStack.class) {
                            method.setAccessible(true);
                            Object value = method.invoke(player);
                            if (value instanceof ItemStack stack) {
                                Item item = stackItem(stack);
                                if (item != null) {
                                    ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
                                    if (id != null && "minecraft:fishing_rod".equals(id.toString())) return stack;
                                }
                            }
                        }
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Returns the value of the first non-static, no-argument, Item-returning method declared on
     * ItemStack in reflection order. It returns null if there is no such method or the call
     * throws.
     */
    private static Item stackItem(ItemStack stack) {
        try {
            for (Method method : ItemStack.class.getDeclaredMethods()) {
                if (!Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 0
                        && method.getReturnType() == Item.class) {
                    method.setAccessible(true);
                    return (Item) method.invoke(stack);
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Calls the first static int method of EnchantmentHelper that takes (Enchantment, ItemStack),
     * in reflection order. It returns 0 if the class or method is missing or the call fails, and
     * that 0 disables the bonus roll for Sea Treasures.
     */
    private static int enchantmentLevel(Enchantment enchantment, ItemStack stack) {
        try {
            Class<?> helper = Class.forName("net.minecraft.world.item.enchantment.EnchantmentHelper");
            for (Method method : helper.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers())
                        && method.getReturnType() == int.class
                        && parameters.length == 2
                        && parameters[0] == Enchantment.class
                        && parameters[1] == ItemStack.class) {
                    method.setAccessible(true);
                    return (int) method.invoke(null, enchantment, stack);
                }
            }
        } catch (Throwable ignored) {}
        return 0;
    }

    /**
     * First tries each non-static boolean method that takes a single ItemStack, across the class
     * hierarchy. It stops only when one returns true and leaves the stack empty. A call that
     * returns false or leaves items behind just moves the scan on, so several methods may be
     * invoked with the same stack.
     */
    private static void give(Player player, ItemStack stack) {
        try {
            for (Class<?> c = player.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    try {
                        Class<?>[] params = method.getParameterTypes();
                        if (!Modifier.isStatic(method.getModifiers())
                                && params.length == 1
                                && params[0] == ItemStack.class
                                && method.getReturnType() == boolean.class) {
                            method.setAccessible(true);
                            Object result = method.invoke(player, stack);
                            if (Boolean.TRUE.equals(result) && stack.isEmpty()) return;
                        }
                    } catch (Throwable ignored) {}
                }
            }
            // Fall back to the first (ItemStack, boolean) method, e.g. dropping the item.
            for (Class<?> c = player.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    try {
                        Class<?>[] params = method.getParameterTypes();
                        if (!Modifier.isStatic(method.getModifiers())
                                && params.length == 2
                                && params[0] == ItemStack.class
                                && params[1] == boolean.class) {
                            method.setAccessible(true);
                            // Invokes only the first (ItemStack, boolean) method found and
                            // returns, whether or not that call succeeded.
                            method.invoke(player, stack, false);
                            return;
                        }
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
    }
}

/*
 * Builds the hand-made jackpot items that BonusLootTable uses in its top tier, each a fresh stack
 * from LootFactory with fixed or coin-flip enchantment levels. Books get their extra enchantment
 * through a static LootFactory helper found by signature, and tools get theirs through an
 * ItemStack instance method found the same way. A book that can't be enchanted throws
 * IllegalStateException, while a tool that can't be enchanted is returned plain.
 */
package com.ixdavel.betterfishingloot;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

final class JackpotFactory {
    private JackpotFactory() {}

    static ItemStack mendingPlusStrong() {
        ItemStack book = LootFactory.enchantedBook("mending", 1);
        String[] names = {"unbreaking", "efficiency", "sharpness", "protection", "power", "fortune"};
        // Kept parallel to names by index; for example, roll 3 gives protection at level 4.
        int[] maxLevels = {3, 5, 5, 4, 5, 3};
        int roll = ThreadLocalRandom.current().nextInt(names.length);
        addStored(book, LootFactory.enchantment(names[roll]), maxLevels[roll]);
        return book;
    }

    static ItemStack jackpotPickaxe() {
        ItemStack stack = LootFactory.stack("diamond_pickaxe");
        // nextBoolean gives an even chance of level 4 or 5; unbreaking is always added at 3.
        addDirect(stack, LootFactory.enchantment("efficiency"), ThreadLocalRandom.current().nextBoolean() ? 4 : 5);
        addDirect(stack, LootFactory.enchantment("unbreaking"), 3);
        return stack;
    }

    static ItemStack jackpotSword() {
        ItemStack stack = LootFactory.stack("diamond_sword");
        addDirect(stack, LootFactory.enchantment("sharpness"), ThreadLocalRandom.current().nextBoolean() ? 4 : 5);
        addDirect(stack, LootFactory.enchantment("unbreaking"), 3);
        return stack;
    }

    static ItemStack jackpotBow() {
        ItemStack stack = LootFactory.stack("bow");
        addDirect(stack, LootFactory.enchantment("power"), 5);
        addDirect(stack, LootFactory.enchantment("unbreaking"), 3);
        return stack;
    }

    /**
     * Finds the first static void (ItemStack, Enchantment, int) method declared on LootFactory and
     * calls it with the book. Only reflective failures are wrapped, so anything else the helper
     * throws reaches the caller as it is.
     */
    private static void addStored(ItemStack book, Enchantment enchantment, int level) {
        try {
            Method helper = null;
            for (Method method : LootFactory.class.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers())
                        && parameters.length == 3
                        && parameters[0] == ItemStack.class
                        && parameters[1] == Enchantment.class
                        && parameters[2] == int.class
                        && method.getReturnType() == void.class) {
                    helper = method;
                    break;
                }
            }
            // Turns a missing helper into an error rather than a plain Mending book, so the caller
            // in rollTier gets an exception instead of a weaker item.
            if (helper == null) throw new IllegalStateException("Could not locate stored enchantment helper");
            helper.setAccessible(true);
            helper.invoke(null, book, enchantment, level);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not add jackpot book enchantment", ex);
        }
    }

    /**
     * Applies the enchantment with the first non-static void (Enchantment, int) method declared on
     * ItemStack, then stops. Any failure is swallowed, so the item comes back with whatever
     * enchantments were added before.
     */
    private static void addDirect(ItemStack stack, Enchantment enchantment, int level) {
        try {
            for (Method method : ItemStack.class.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (!Modifier.isStatic(method.getModifiers())
                        && parameters.length == 2
                        && parameters[0] == Enchantment.class
                        && parameters[1] == int.class
                        && method.getReturnType() == void.class) {
                    method.setAccessible(true);
                    method.invoke(stack, enchantment, level);
                    break;
                }
            }
        } catch (Throwable ignored) {
            // Leave the item unenchanted if the accessor cannot be invoked.
        }
    }
}

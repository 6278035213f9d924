/*
 * Adds a loot modifier that can append a Sea Treasures book to generated chest loot. doApply first
 * checks whether the loot table being rolled is the buried-treasure chest. It then adds the book
 * with a 10% chance and otherwise returns the loot unchanged. The modifier has no state and no
 * conditions, so one shared instance serves through CODEC.
 */
package com.ixdavel.betterfishingloot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/** Adds Sea Treasures to the buried-treasure chest at a low, fixed chance. */
public final class BuriedTreasureBookModifier extends LootModifier {
    /**
     * Codec.unit always decodes to this same instance and encodes no fields, so a data entry for
     * this modifier needs nothing beyond its type.
     */
    public static final Codec<BuriedTreasureBookModifier> CODEC = Codec.unit(new BuriedTreasureBookModifier());

    public BuriedTreasureBookModifier() {
        // An empty condition array means every loot roll reaches doApply, so the table check in
        // isBuriedTreasure does all of the filtering.
        super(new LootItemCondition[0]);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!isBuriedTreasure(context)) return generatedLoot;
        // This only adds to the existing loot, so a chest keeps its normal contents whether or not
        // the book appears.
        if (ThreadLocalRandom.current().nextDouble() < 0.10) generatedLoot.add(LootFactory.seaTreasuresBook());
        return generatedLoot;
    }

    /** Looks up the loot table id reflectively; any failure counts as not buried treasure. */
    private static boolean isBuriedTreasure(LootContext context) {
        try {
            // Tries each public, non-static, no-argument method that returns a ResourceLocation,
            // and matches if any of them yields the buried-treasure table id; if an invoke throws,
            // the rest of the scan is skipped and the result is false.
            for (Method method : context.getClass().getMethods()) {
                if (!Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 0
                        && method.getReturnType() == ResourceLocation.class) {
                    Object value = method.invoke(context);
                    if (value != null && "minecraft:chests/buried_treasure".equals(value.toString())) return true;
                }
            }
        } catch (Throwable ignored) {
            // Fail safe: do not alter loot if the context accessor is not available.
        }
        return false;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }
}

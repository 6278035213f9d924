/*
 * Sets up the mod: binds an enchantment register and a loot-modifier codec register to the mod
 * event bus, then adds a fishing handler to the game event bus. The two registry objects are
 * static fields, so they exist as soon as the class loads. Their values can only be read once the
 * registers have been bound and have fired. FishingEvents reads SEA_TREASURES through get() each
 * time a fish is caught.
 */
package com.ixdavel.betterfishingloot;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(BetterFishingLoot.MODID)
public final class BetterFishingLoot {
    public static final String MODID = "betterfishingloot";

    private static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, MODID);

    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> GLM =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MODID);

    public static final RegistryObject<Enchantment> SEA_TREASURES =
            ENCHANTMENTS.register("sea_treasures", SeaTreasuresEnchantment::new);

    /**
     * The supplier returns the shared CODEC instance, so every modifier built from this entry uses
     * the single stateless BuriedTreasureBookModifier.
     */
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> BURIED_TREASURE_CODEC =
            GLM.register("buried_treasure_book", () -> BuriedTreasureBookModifier.CODEC);

    public BetterFishingLoot() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ENCHANTMENTS.register(bus);
        GLM.register(bus);
        // An instance is registered rather than the class, so the non-static @SubscribeEvent
        // method onFish receives ItemFishedEvent.
        MinecraftForge.EVENT_BUS.register(new FishingEvents());
    }
}

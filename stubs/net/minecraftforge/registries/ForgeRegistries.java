// Stand-in for Forge 47's ForgeRegistries: the game's registries, values by id and ids by value.
// Here a registry's key is the registry itself.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/**
 * Keeps each registry as two maps, so any id or value can be looked up; an unknown id gives null
 * here, while Forge's item registry returns its default, air.
 */
public final class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>();
    public static final Registry<Enchantment> ENCHANTMENTS = new Registry<>();

    private ForgeRegistries() {}

    public static final class Keys {
        public static final Registry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = new Registry<>();

        private Keys() {}
    }

    public static final class Registry<T> {
        private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
        private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

        public void register(ResourceLocation id, T value) {
            values.put(id, value);
            keys.put(value, id);
        }

        public T getValue(ResourceLocation id) {
            return values.get(id);
        }

        public ResourceLocation getKey(T value) {
            return keys.get(value);
        }

        public Collection<T> getValues() {
            return values.values();
        }
    }
}

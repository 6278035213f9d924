// Stand-in for Minecraft 1.20.1's EnchantmentCategory, in its order (the mod picks FISHING_ROD by ordinal 7).
// A category fits an item by the path of the item's registry id.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public enum EnchantmentCategory {
    ARMOR(".+_(helmet|chestplate|leggings|boots)"),
    ARMOR_FEET(".+_boots"),
    ARMOR_LEGS(".+_leggings"),
    ARMOR_CHEST(".+_chestplate"),
    ARMOR_HEAD(".+_helmet"),
    WEAPON(".+_sword"),
    DIGGER(".+_(pickaxe|axe|shovel|hoe)"),
    FISHING_ROD("fishing_rod"),
    TRIDENT("trident"),
    BREAKABLE(".+_(helmet|chestplate|leggings|boots|sword|pickaxe|axe|shovel|hoe)|fishing_rod|trident|bow|crossbow|shield"),
    BOW("bow"),
    WEARABLE(".+_(helmet|chestplate|leggings|boots)"),
    CROSSBOW("crossbow"),
    VANISHABLE(".+_(helmet|chestplate|leggings|boots|sword|pickaxe|axe|shovel|hoe)|fishing_rod|trident|bow|crossbow|shield");

    private final String paths;

    EnchantmentCategory(String paths) {
        this.paths = paths;
    }

    public boolean canEnchant(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        // Matched by id path here; Minecraft judges the item itself.
        return id != null && id.getPath().matches(paths);
    }
}

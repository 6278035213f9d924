// Stand-in for Minecraft 1.20.1's LootContext: the id of the table being rolled, or none.
// The mod finds getQueriedLootTableId() by its shape: no other public method here may share it.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class LootContext {
    private final ResourceLocation queriedLootTableId;

    public LootContext(ResourceLocation queriedLootTableId) {
        this.queriedLootTableId = queriedLootTableId;
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}

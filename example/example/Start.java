// The start: does the game's part and no more. It runs the stand-in's vanilla bootstrap, loads the mod as Forge
// does, then casts with a rod, enchants rods at the table and opens chests as its arguments say, printing each result.
// Arguments: CASTS SEA_TREASURES(true|false) LUCK_OF_THE_SEA N(rods, and chests of each kind); 300 true 3 20 by default.
package example;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdavel.betterfishingloot.BetterFishingLoot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Holds the loot modifiers that load decodes from the data files, and drives a demo from main: it
 * casts with a rod, enchants fishing rods at power 30 and opens two kinds of chest, printing each
 * result and a tally. Cast and openChest copy what the game does at those moments, and the tests
 * in the same program call them.
 */
public final class Start {
    /**
     * Only load fills this list and openChest reads it in list order. Load hands back this same
     * list, so a caller that changes it changes what every later chest sees. Before load runs,
     * openChest applies no modifier.
     */
    private static final List<IGlobalLootModifier> LOOT_MODIFIERS = new ArrayList<>();
    /**
     * Set before any work is done, so every later call returns the list at once, even if the first
     * call threw partway.
     */
    private static boolean loaded;

    private Start() {}

    public static void main(String[] args) throws Exception {
        // Missing arguments take their defaults one by one from the end, and a count that is not a
        // number throws NumberFormatException.
        int casts = args.length > 0 ? Integer.parseInt(args[0]) : 300;
        // A missing second argument means true, but any given text other than true, in any case,
        // means false; for example, yes gives a rod without Sea Treasures.
        boolean seaTreasures = args.length < 2 || Boolean.parseBoolean(args[1]);
        int luck = args.length > 2 ? Integer.parseInt(args[2]) : 3;
        int n = args.length > 3 ? Integer.parseInt(args[3]) : 20;

        // The registries and LOOT_MODIFIERS must be filled before the mod's enchantment and codec
        // are fetched below.
        load();
        Enchantment sea = BetterFishingLoot.SEA_TREASURES.get();
        ResourceLocation seaId = ForgeRegistries.ENCHANTMENTS.getKey(sea);
        // The display name comes from the mod's own en_us.json, keyed by the registry id:
        // betterfishingloot:sea_treasures reads enchantment.betterfishingloot.sea_treasures. If
        // the key is missing, get returns null and getAsString throws.
        String seaName = json("assets/" + seaId.getNamespace() + "/lang/en_us.json")
                .get("enchantment." + seaId.getNamespace() + "." + seaId.getPath()).getAsString();
        System.out.printf("Loaded %s: enchantment %s (%s), loot modifier codec %s, modifiers from data: %s%n",
                seaId.getNamespace(), seaId, seaName,
                ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(BetterFishingLoot.BURIED_TREASURE_CODEC.get()),
                LOOT_MODIFIERS.stream().map(modifier -> modifier.getClass().getSimpleName()).toList());

        ItemStack rod = rod(seaTreasures, luck);
        System.out.println("Casting " + casts + " times with " + describe(rod));
        int books = 0;
        int bonus = 0;
        for (int i = 1; i <= casts; i++) {
            // A fresh player for each cast keeps the inventory to that cast's items, so the
            // printed line and the tally see only this cast; the same rod stack goes into every
            // hand.
            Player player = new Player();
            player.setItemSlot(EquipmentSlot.MAINHAND, rod);
            cast(player);
            for (ItemStack stack : player.getInventory()) {
                // A stack that stores Sea Treasures is a book, any other stack that is not cod is
                // bonus loot, and cod, the plain catch, counts as neither. Stacks the player
                // dropped are not looked at.
                if (stack.getStoredEnchantments().containsKey(sea)) books++;
                else if (!ForgeRegistries.ITEMS.getKey(stack.getItem()).getPath().equals("cod")) bonus++;
            }
            System.out.println("cast " + i + ": " + describe(player.getInventory()));
        }
        System.out.printf("Tally: %d casts, %d Sea Treasures books, %d bonus items%n", casts, books, bonus);

        int rodsWithSea = 0;
        for (int i = 1; i <= n; i++) {
            // Each try enchants a new rod with treasure enchantments excluded and uses a new
            // random source, so the rods do not share results.
            ItemStack enchanted = EnchantmentHelper.enchantItem(RandomSource.create(), stack("fishing_rod"), 30, false);
            if (enchanted.getEnchantments().containsKey(sea)) rodsWithSea++;
            System.out.println("rod " + i + " enchanted at power 30: " + describe(enchanted));
        }
        System.out.printf("Tally: Sea Treasures on %d of %d rods%n", rodsWithSea, n);
        // The id mending has no namespace, so it resolves to minecraft:mending.
        System.out.println("Sea Treasures and Mending can be combined: "
                + sea.isCompatibleWith(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("mending"))));

        // Shipwreck treasure runs beside buried treasure, so the output shows what the modifiers
        // do to a chest other than buried treasure.
        for (String table : new String[] {"minecraft:chests/buried_treasure", "minecraft:chests/shipwreck_treasure"}) {
            int added = 0;
            for (int i = 1; i <= n; i++) {
                List<ItemStack> loot = openChest(new ResourceLocation(table));
                // openChest puts the rolled heart of the sea at index 0, so everything after it
                // was added by the modifiers. A chest with nothing added gives an empty view,
                // which prints as nothing and adds 0.
                List<ItemStack> extra = loot.subList(1, loot.size());
                added += extra.size();
                System.out.println(table + " chest " + i + ", the modifier added: " + describe(extra));
            }
            System.out.printf("Tally: %s, %d books added to %d chests%n", table, added, n);
        }
    }

    /**
     * Forge's part, once a run: the vanilla bootstrap; the class whose @Mod names the modId of mods.toml, constructed
     * on its own event bus; registration posted on that bus; then the loot modifiers that the data files switch on,
     * each decoded by the codec registered under its type.
     */
    public static synchronized List<IGlobalLootModifier> load() throws Exception {
        if (loaded) return LOOT_MODIFIERS;
        loaded = true;
        // Vanilla items and enchantments must be registered first, since the mod's constructor and
        // the data below look them up.
        Bootstrap.bootStrap();
        ClassLoader loader = Start.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        // Takes the first modId="..." in mods.toml, made only of word characters. find must run
        // before group(1), which throws if nothing matched.
        Matcher modId = Pattern.compile("modId=\"(\\w+)\"").matcher(new String(modsToml.openStream().readAllBytes(), UTF_8));
        modId.find();
        // META-INF/mods.toml sits two levels under the class-path root, so two getParent calls
        // give the folder whose .class files are scanned. Path.of needs a file URI here, so the
        // resource must come from a directory rather than a jar.
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            // The paths are collected into a list before the stream closes, because a stream from
            // Files.walk must be closed.
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            // The relative path becomes a class name:
            // com/ixdavel/betterfishingloot/BetterFishingLoot.class becomes
            // com.ixdavel.betterfishingloot.BetterFishingLoot. Loading with initialize set to
            // false keeps the static initializers of classes that are only scanned from running.
            String name = root.relativize(file).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId.group(1))) continue;
            // Each matching class gets its bus before it is constructed, and RegisterEvent is
            // posted on that bus only afterwards, so listeners the constructor adds to it receive
            // registration. The class needs a public no-argument constructor, or getConstructor
            // throws.
            IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
            type.getConstructor().newInstance();
            modBus.post(new RegisterEvent());
        }
        // Each entry id ns:name points to data/ns/loot_modifiers/name.json, whose type field names
        // the registered codec that decodes the whole object. Modifiers are kept in entry order,
        // which is the order openChest applies them; an id with no namespace reads from
        // data/minecraft.
        for (JsonElement entry : json("data/forge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            JsonObject data = json("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            ResourceLocation type = new ResourceLocation(data.get("type").getAsString());
            LOOT_MODIFIERS.add(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(type).decode(data));
        }
        return LOOT_MODIFIERS;
    }

    /** A cast as the game lands it: the catch, cod, is posted as an ItemFishedEvent and given unless cancelled. */
    public static void cast(Player player) {
        ItemFishedEvent event = new ItemFishedEvent(List.of(stack("cod")), player);
        // post returns true when a listener cancelled the event, and then the player gets none of
        // its drops.
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        for (ItemStack drop : event.getDrops()) {
            // Each drop goes in through addItem, and one that addItem refuses is dropped into the
            // world instead.
            if (!player.addItem(drop)) player.drop(drop, false);
        }
    }

    /** A chest as the game opens it: its table rolls (here a heart of the sea), then each loot modifier applies. */
    public static ObjectArrayList<ItemStack> openChest(ResourceLocation table) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        // The table's own roll is fixed at one heart of the sea whatever the table, so only the
        // modifiers vary.
        loot.add(stack("heart_of_the_sea"));
        // The context carries only the table id, which may be null; it is how a modifier tells one
        // kind of chest from another.
        LootContext context = new LootContext(table);
        // Each modifier receives the list the previous one returned, so with several modifiers
        // their order matters.
        for (IGlobalLootModifier modifier : LOOT_MODIFIERS) loot = modifier.apply(loot, context);
        return loot;
    }

    public static ItemStack rod(boolean seaTreasures, int luckOfTheSea) {
        ItemStack rod = stack("fishing_rod");
        // Sea Treasures always goes on at level 1. Luck of the Sea takes the given level
        // unchecked, so 5 gives a level above the game's 3, and 0 or less adds none.
        if (seaTreasures) rod.enchant(BetterFishingLoot.SEA_TREASURES.get(), 1);
        if (luckOfTheSea > 0) rod.enchant(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("luck_of_the_sea")), luckOfTheSea);
        return rod;
    }

    private static ItemStack stack(String id) {
        // An id without a namespace is read as minecraft:, and the stack holds one item.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    private static JsonObject json(String resource) throws IOException {
        // The resource is read from the class path as UTF-8. A missing resource makes
        // getResourceAsStream return null, which the InputStreamReader constructor rejects with a
        // NullPointerException, and a top level that is not an object makes getAsJsonObject throw.
        try (Reader reader = new InputStreamReader(Start.class.getClassLoader().getResourceAsStream(resource), UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static String describe(List<ItemStack> stacks) {
        // An empty list prints nothing; otherwise each stack is described and the results are
        // joined with commas.
        return stacks.isEmpty() ? "nothing" : String.join(", ", stacks.stream().map(Start::describe).toList());
    }

    /** Item id, count, then the enchantments on it and those stored in it. */
    private static String describe(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.getItem()) + " x" + stack.getCount()
                + enchantments(" enchanted ", stack.getEnchantments()) + enchantments(" storing ", stack.getStoredEnchantments());
    }

    private static String enchantments(String label, Map<Enchantment, Integer> enchantments) {
        // An empty map adds no text, so an unenchanted stack prints only its id and count.
        if (enchantments.isEmpty()) return "";
        List<String> names = new ArrayList<>();
        enchantments.forEach((enchantment, level) -> names.add(ForgeRegistries.ENCHANTMENTS.getKey(enchantment) + " " + level));
        // The label is followed by the list form of the id-level pairs in map order, for example "
        // enchanted [minecraft:luck_of_the_sea 3]".
        return label + names;
    }
}

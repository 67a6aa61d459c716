/*
 * Drives the mod from text lines. main reads standard input until it ends or a trimmed line is
 * quit, and passes each non-blank trimmed line to run. run sends a line starting with a slash to
 * the command dispatcher as the player. Any other line is dispatched on its first word to a helper
 * that changes the player or level, posts a NeoForge event, calls the public API or inspects the
 * open screen. All output goes through the one out consumer, each line tagged with a bracketed
 * kind. Registration runs once per process through the static bus, container and dispatcher, while
 * each host keeps its own level, stats and current player. Because die swaps in a new player,
 * every helper reads the player field instead of keeping a reference.
 */
package com.seltedex.earthhuman.example;

import com.seltedex.earthhuman.EarthHuman;
import com.seltedex.earthhuman.api.BodyHealthBridgeApi;
import com.seltedex.earthhuman.api.EarthHumanApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The example host: plays NeoForge's and Minecraft's part in single player. It loads Earth Human as NeoForge
 * would, creates a level and a player standing on stone, logs the player in, then runs the lines it is given
 * (see the README) and prints what the player is told.
 */
public final class ExampleHost {
    /**
     * Static, so the mod is built against this bus once per process and every host created later
     * shares the already loaded mod.
     */
    private static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static final ModContainer CONTAINER = new ModContainer(EarthHuman.MODID);
    /**
     * Filled by the RegisterCommandsEvent that loadMod posts, and shared by every host; command
     * runs each slash and console line through it.
     */
    private static final Commands COMMANDS = new Commands();
    /**
     * Maps the verb of a move line to the distance statistic it raises. run converts blocks to
     * centimetres, so "move walk 2.5" awards 250 to WALK_ONE_CM. A verb missing from this map
     * reaches require and becomes an unknown error.
     */
    private static final Map<String, Identifier> MOVES = Map.of(
            "walk", Stats.WALK_ONE_CM, "crouch", Stats.CROUCH_ONE_CM, "sprint", Stats.SPRINT_ONE_CM,
            "swim", Stats.SWIM_ONE_CM, "climb", Stats.CLIMB_ONE_CM, "ride", Stats.HORSE_ONE_CM,
            "aviate", Stats.AVIATE_ONE_CM, "fly", Stats.FLY_ONE_CM);
    /**
     * Read and written only inside the synchronized loadMod, so the mod is loaded once even if
     * hosts are created on several threads.
     */
    private static boolean modLoaded;

    private final Consumer<String> out;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ServerLevel level = new ServerLevel();
    /**
     * Handed to every new player, including the one made on respawn, so statistics carry over a
     * death.
     */
    private final ServerStatsCounter stats = new ServerStatsCounter();
    /**
     * Replaced by join at construction and on every die line.
     */
    private ServerPlayer player;
    /**
     * Permission for slash lines sent as the player. It starts at 0 and changes only on an op
     * line; console lines always use 4.
     */
    private int permissionLevel;

    /** Loads the mod (once per process), then creates the level and logs a new player in. */
    public ExampleHost(Consumer<String> out) {
        this.out = out;
        // Loads the mod before any player exists, so the login event posted below reaches the
        // handlers the mod registered.
        loadMod();
        // Puts stone under the spawn spot. join places the player at y 64, so this block at y 63
        // is the one that useblock reaches through blockPosition().below().
        level.setBlock(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState());
        join(new ServerPlayer(level, stats, out));
        // Posted after join, so handlers see the new player already wired to the client and
        // network lookups.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Sets the client side, bootstraps the vanilla registries, constructs the mod against the
     * shared bus, posts the registry, payload, GUI-layer and command events, then loads the
     * configs the mod put on its container.
     */
    private static synchronized void loadMod() {
        if (modLoaded) {
            return;
        }
        modLoaded = true;
        FMLEnvironment.dist = Dist.CLIENT;
        Bootstrap.bootStrap();
        new EarthHuman(MOD_BUS, CONTAINER);
        // Effects and items are registered before the creative tab, whose display items the tab
        // line later lists.
        MOD_BUS.post(new RegisterEvent(Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT));
        MOD_BUS.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        MOD_BUS.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new RegisterClientPayloadHandlersEvent());
        MOD_BUS.post(new RegisterGuiLayersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS.getDispatcher()));
        // Runs after every registration event, once the mod's constructor has attached its configs
        // to the container.
        CONTAINER.getConfigs().forEach(ModConfig::load);
    }

    /**
     * Makes the given player current and rewires the client to it. It closes any screen, wraps the
     * player in a fresh LocalPlayer and game mode, and points both network lookups at the new
     * pair, so packets in either direction reach this host's current player.
     */
    private void join(ServerPlayer joining) {
        player = joining;
        // Puts the player at the centre of the block above the stone placed at y 63.
        player.setPos(0.5, 64.0, 0.5);
        // Closes whatever screen the previous player had open, so a screen does not carry over a
        // death.
        minecraft.gui.setScreen(null);
        minecraft.player = new LocalPlayer(player);
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        NetworkRegistry.clientPlayer = () -> minecraft.player;
        ClientPacketDistributor.serverPlayer = () -> player;
    }

    public ServerPlayer player() {
        return player;
    }

    /**
     * Reads UTF-8 lines; blank lines are skipped and end of input also stops the loop.
     */
    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                host.run(line.trim());
            }
        }
    }

    /** Runs one line; a line it cannot read is answered with an [error] line. */
    public void run(String line) {
        // Every RuntimeException is caught, so a missing word (an index out of bounds), a bad
        // number or an unknown id becomes an [error] line and later lines still run.
        try {
            // Splits on runs of whitespace: word 0 is the verb and the words after it are its
            // arguments.
            String[] a = line.split("\\s+");
            // Sends the whole line, slash included, as the player with the current op level.
            if (line.startsWith("/")) {
                command(player, permissionLevel, line);
                return;
            }
            switch (a[0]) {
                // Drops the word console and runs the rest with no sender at level 4, so its
                // replies print as [console].
                case "console" -> command(null, 4, line.substring("console".length()).trim());
                case "op" -> permissionLevel = Integer.parseInt(a[1]);
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                // Converts blocks to whole centimetres by rounding, so 1.234 gives 123.
                case "move" -> player.awardStat(require(MOVES.get(a[1]), a[1]), (int) Math.round(Double.parseDouble(a[2]) * 100.0));
                case "player" -> setPlayer(a[1], a[2]);
                case "world" -> setWorld(a);
                case "give" -> give(a);
                case "hand" -> hand(a[1]);
                case "use" -> use();
                case "useblock" -> NeoForge.EVENT_BUS.post(
                        new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, player.blockPosition().below()));
                case "hurt" -> hurt(a);
                case "heal" -> {
                    player.heal(Float.parseFloat(a[1]));
                    out.accept("[health] " + player.getHealth() + "/" + player.getMaxHealth());
                }
                case "mine" -> mine(a[1]);
                // Only posts the event, for a target standing 1.5 blocks along +z from the player;
                // this line deals no damage itself.
                case "attack" -> NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, mobAt(new Vec3(0.0, 0.0, 1.5))));
                case "sleep" -> {
                    // Tries to sleep at the player's own block; a null problem means sleeping
                    // started.
                    Player.BedSleepingProblem problem = player.startSleepInBed(player.blockPosition());
                    out.accept(problem == null ? "[bed] sleeping" : "[bed] " + problem);
                }
                case "wake" -> player.stopSleepInBed(false, true);
                case "die" -> die();
                case "nbt" -> nbt(a[1], a[2]);
                case "bridge" -> {
                    if (a[1].equals("off")) {
                        BodyHealthBridgeApi.deactivate("example");
                    } else {
                        BodyHealthBridgeApi.configure("example", BodyHealthBridgeApi.Mode.byId(a[1]));
                    }
                    out.accept("[bridge] " + BodyHealthBridgeApi.mode().id());
                }
                case "api" -> api(a);
                case "screen" -> screen();
                case "press" -> {
                    // Presses widget n, counted from 0 as screen prints them, by clicking its
                    // centre. A widget at x 10 with width 20 is clicked at x 20.0.
                    AbstractWidget widget = openScreen().widgets().get(Integer.parseInt(a[1]));
                    minecraft.clickScreen(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
                }
                case "click" -> minecraft.clickScreen(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                case "escape" -> minecraft.pressEscape();
                case "hud" -> hud();
                case "inventory" -> minecraft.gui.setScreen(new InventoryScreen(minecraft.player));
                case "tooltip" -> tooltip(a[1]);
                // Opens the config screen from the factory registered on the container. With no
                // factory, orElseThrow throws and run reports it as an error.
                case "modconfig" -> minecraft.gui.setScreen(CONTAINER.getExtensionPoint(IConfigScreenFactory.class)
                        .orElseThrow().createScreen(CONTAINER, null));
                case "tab" -> {
                    // Looks up the mod's creative tab, then prints its name, its icon and every
                    // item it displays.
                    var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(EarthHuman.id("earth_human"));
                    out.accept("[tab] " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem());
                    tab.getDisplayItems().forEach(stack -> out.accept("[tab] " + stack + " " + stack.getHoverName().getString()));
                }
                default -> out.accept("[error] unknown line: " + line);
            }
        } catch (RuntimeException e) {
            out.accept("[error] " + line + ": " + e);
        }
    }

    /**
     * Runs a command as sender with that permission. Replies go to out tagged [error] when they
     * are failures, [chat] when a player sent the command and [console] otherwise.
     */
    private void command(ServerPlayer sender, int permission, String command) {
        COMMANDS.performPrefixedCommand(new CommandSourceStack(sender, permission, (message, failure) ->
                out.accept((failure ? "[error] " : sender != null ? "[chat] " : "[console] ") + message.getString())), command);
    }

    /**
     * Advances the given number of ticks. Each tick steps the level, then the player, then the
     * open screen if there is one; a count of 0 or less does nothing.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            player.tick();
            if (minecraft.gui.screen() != null) {
                minecraft.gui.screen().tick();
            }
        }
    }

    /**
     * Sets one player field from text. The flag fields take on, true or 1 as true and any other
     * word as false, and an unknown field is reported as an error.
     */
    private void setPlayer(String field, String value) {
        switch (field) {
            case "health" -> player.setHealth(Float.parseFloat(value));
            case "maxhealth" -> player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(Double.parseDouble(value));
            case "food" -> player.getFoodData().setFoodLevel(Integer.parseInt(value));
            case "air" -> player.setAirSupply(Integer.parseInt(value));
            case "yaw" -> player.setYRot(Float.parseFloat(value));
            case "creative", "spectator", "water", "underwater", "lava", "fire", "sprinting", "passenger",
                    "climbing", "fallflying", "swimming" -> player.setState(field, on(value));
            case "ground" -> {
                // Leaving the ground is a jump: the player rises at the jump speed.
                player.setState(field, on(value));
                // Landing clears the vertical speed.
                player.setDeltaMovement(new Vec3(0.0, on(value) ? 0.0 : 0.42, 0.0));
            }
            default -> throw new IllegalArgumentException("unknown player field " + field);
        }
    }

    private void setWorld(String[] a) {
        switch (a[1]) {
            case "time" -> level.setDefaultClockTime(Long.parseLong(a[2]));
            // Any name other than nether gives the overworld.
            case "dimension" -> level.setDimension(a[2].equals("nether") ? Level.NETHER : Level.OVERWORLD);
            case "biome" -> level.setBiomeTemperature(Float.parseFloat(a[2]));
            case "rain" -> level.setRaining(on(a[2]));
            // Places a block, by id, at an offset dx dy dz from the player's block; "world block 0
            // -1 0 <id>" replaces the stone under the feet.
            case "block" -> level.setBlock(player.blockPosition().offset(Integer.parseInt(a[2]), Integer.parseInt(a[3]),
                    Integer.parseInt(a[4])), new Block(Identifier.parse(a[5])).defaultBlockState());
            default -> throw new IllegalArgumentException("unknown world field " + a[1]);
        }
    }

    private void give(String[] a) {
        // The count defaults to 1. An unknown id or a bad count raises an error before anything is
        // added.
        ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
        out.accept("[give] " + stack);
        player.getInventory().add(stack);
    }

    /** Swaps the first stack of that item (or an empty slot) into the selected slot. */
    private void hand(String id) {
        Inventory inventory = player.getInventory();
        Item wanted = id.equals("empty") ? Items.AIR : item(id);
        // Scans the slots from 0, so the first match wins. If the wanted stack is already in the
        // selected slot, it swaps with itself and nothing changes.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).getItem() == wanted) {
                ItemStack selected = inventory.getItem(inventory.getSelectedSlot());
                inventory.setItem(inventory.getSelectedSlot(), inventory.getItem(slot));
                inventory.setItem(slot, selected);
                out.accept("[hand] " + player.getMainHandItem());
                return;
            }
        }
        // No slot matched, so the selection is left unchanged.
        throw new IllegalArgumentException("no " + id + " in the inventory");
    }

    /**
     * Starts using the main-hand item, then ticks one at a time while the player is still using
     * it, so an item that takes several ticks finishes within this one line.
     */
    private void use() {
        out.accept("[use] " + player.useItem(InteractionHand.MAIN_HAND));
        while (player.isUsingItem()) {
            tick(1);
        }
        out.accept("[hand] " + player.getMainHandItem());
    }

    /**
     * The line reads hurt type amount [dx dy dz]; the offset counts only when all three numbers
     * are given. Without it the damage has no source entity. With it, a projectile or explosion
     * type gets a small moving entity at the offset that acts as the direct source only. Any other
     * type gets a mob there that is both the direct and the causing entity.
     */
    private void hurt(String[] a) {
        var type = DamageTypes.key(a[1]);
        Entity direct = null;
        Entity causing = null;
        if (a.length > 5) {
            Vec3 offset = new Vec3(Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]));
            // Built only to ask which tags the damage type carries.
            DamageSource probe = new DamageSource(type, null, null);
            if (probe.is(DamageTypeTags.IS_PROJECTILE) || probe.is(DamageTypeTags.IS_EXPLOSION)) {
                direct = new Entity(level, 0.5F, 0.5F, 0.25F);
                direct.setPos(player.getX() + offset.x, player.getY() + offset.y, player.getZ() + offset.z);
                // Aims the entity at the player's centre with a speed of 1.5 per tick: the
                // direction is normalised to length 1, then scaled.
                direct.setDeltaMovement(player.getBoundingBox().getCenter().subtract(direct.position()).normalize().scale(1.5));
            } else {
                direct = mobAt(offset);
                causing = direct;
            }
        }
        player.hurtServer(level, new DamageSource(type, direct, causing), Float.parseFloat(a[2]));
        out.accept("[health] " + player.getHealth() + "/" + player.getMaxHealth());
    }

    /** A zombie-sized mob standing at that offset from the player, looking at the player's centre. */
    private LivingEntity mobAt(Vec3 offset) {
        LivingEntity mob = new LivingEntity(level, 0.6F, 1.95F, 1.74F);
        mob.setPos(player.getX() + offset.x, player.getY() + offset.y, player.getZ() + offset.z);
        mob.lookAt(player.getBoundingBox().getCenter());
        return mob;
    }

    /**
     * Posts a break-speed event for a block of that id at the spot under the player, starting from
     * speed 1.0. It prints the speed left after the handlers run, so 1.0 means no handler changed
     * it.
     */
    private void mine(String id) {
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player,
                new Block(Identifier.parse(id)).defaultBlockState(), 1.0F, player.blockPosition().below()));
        out.accept("[mine] speed " + event.getNewSpeed());
    }

    /** The player dies, lies dead for a tick, and respawns; the clone keeps the inventory. */
    private void die() {
        player.setHealth(0.0F);
        out.accept("[death] the player died");
        // One tick passes at zero health before the new player replaces the old.
        tick(1);
        ServerPlayer old = player;
        // The new player shares the same level and stats, so statistics survive the death.
        join(new ServerPlayer(level, stats, out));
        player.restoreFrom(old);
        // The true flag marks this clone as a death.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        out.accept("[respawn] health " + player.getHealth() + "/" + player.getMaxHealth());
    }

    /**
     * A whole number, optionally negative, is stored as an int and anything else as a double, so 5
     * becomes an int and 5.0 a double. A whole number too large for an int fails to parse and is
     * reported as an error.
     */
    private void nbt(String key, String number) {
        if (number.matches("-?\\d+")) {
            player.getPersistentData().putInt(key, Integer.parseInt(number));
        } else {
            player.getPersistentData().putDouble(key, Double.parseDouble(number));
        }
    }

    private void api(String[] a) {
        // Extra words after the fixed arguments become a string array. recover takes two numbers,
        // so its extras start at word 4; activity takes a name and two numbers, so its extras
        // start at word 5. "api recover 1 2 a b" passes parts a and b, and with four words or
        // fewer the array is empty.
        String[] parts = a.length > 4 ? Arrays.copyOfRange(a, a[1].equals("recover") ? 4 : 5, a.length) : new String[0];
        Object result = switch (a[1]) {
            case "snapshot" -> EarthHumanApi.snapshot(player);
            case "detailed" -> EarthHumanApi.detailedSnapshot(player);
            case "air" -> EarthHumanApi.airQuality(player);
            case "version" -> EarthHumanApi.apiVersion();
            case "recover" -> EarthHumanApi.recover(player, Double.parseDouble(a[2]), Double.parseDouble(a[3]), parts);
            case "activity" -> EarthHumanApi.applyActivity(player, a[2], Double.parseDouble(a[3]), Double.parseDouble(a[4]), parts);
            default -> throw new IllegalArgumentException("unknown api call " + a[1]);
        };
        out.accept("[api] " + result);
    }

    /**
     * Throws when no screen is open, which run turns into an error line.
     */
    private Screen openScreen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return screen;
    }

    /**
     * Prints the class and title, then each widget numbered from 0 (the index press takes) with
     * inactive ones and tooltips marked. Then it extracts the screen with the mouse at 0,0 into a
     * window-sized canvas and saves it.
     */
    private void screen() {
        Screen screen = openScreen();
        out.accept("[screen] " + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString());
        List<AbstractWidget> widgets = screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            out.accept("[widget " + i + "] " + widget.getMessage().getString() + (widget.active ? "" : " (inactive)")
                    + (widget.getTooltip() == null ? "" : " - " + widget.getTooltip().message().getString()));
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WINDOW_WIDTH, Gui.WINDOW_HEIGHT);
        screen.extractRenderState(graphics, 0, 0, 0.0F);
        draw(graphics, "screen");
    }

    private void hud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WINDOW_WIDTH, Gui.WINDOW_HEIGHT);
        minecraft.gui.renderHud(graphics, DeltaTracker.ONE);
        draw(graphics, "hud");
    }

    /**
     * Prints each text the render produced, then writes the image as name.png in the working
     * directory. A failed write is reported as an error line, not thrown.
     */
    private void draw(GuiGraphicsExtractor graphics, String name) {
        graphics.texts().forEach(text -> out.accept("[" + name + " text] " + text));
        try {
            ImageIO.write(graphics.image(), "png", new File(name + ".png"));
        } catch (IOException e) {
            out.accept("[error] cannot save " + name + ".png: " + e.getMessage());
        }
    }

    private void tooltip(String id) {
        ItemStack stack = new ItemStack(item(id));
        // Copied into an ArrayList because List.of is immutable and tooltip handlers append lines
        // to this list.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, minecraft.player, lines));
        lines.forEach(line -> out.accept("[tooltip] " + line.getString()));
    }

    /** An item by id; a bare name is Earth Human's when it has one, else Minecraft's. */
    private static Item item(String id) {
        Identifier own = EarthHuman.id(id);
        Item item = BuiltInRegistries.ITEM.getValue(id.contains(":") || BuiltInRegistries.ITEM.getValue(own) == null
                ? Identifier.parse(id) : own);
        // An id that resolves to nothing becomes an unknown error.
        return require(item, id);
    }

    /**
     * Turns a null lookup into an IllegalArgumentException naming what was asked for, which run
     * reports.
     */
    private static <T> T require(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("unknown " + name);
        }
        return value;
    }

    private static boolean on(String value) {
        // Only on, true and 1 count as true, matched case-sensitively; off, false and any other
        // text give false.
        return value.equals("on") || value.equals("true") || value.equals("1");
    }
}

/*
 * Registers the mod's chat commands and turns each subcommand into either a screen-open request, a
 * text report, or a change to the player's stored state. The same tree is registered under two
 * root names, and each leaf calls one private handler that returns 1 on success and 0 on failure,
 * which Brigadier uses as the command result. Handlers that touch a player first reject non-player
 * sources, then read state through the status classes, mutate it, save it and push it to the
 * client through HumanNetwork. The reset and set branches are limited to gamemaster-level sources,
 * and the set branches clamp their numbers through Brigadier argument bounds.
 */
package com.seltedex.earthhuman;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public final class EarthHumanCommands {
    private EarthHumanCommands() {
    }

    /**
     * Entry point for the NeoForge command registration event; it only hands the event's
     * dispatcher to the private overload.
     */
    public static void register(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Both roots come from separate calls to root(), so the full alias and the short alias always
     * carry the same subcommands and permission checks.
     */
    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(root("earthhuman"));
        dispatcher.register(root("eh"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> root(String name) {
        // Builds one root literal. The bare root, status and panel all open the status screen on
        // tab 0, while care with no action opens tab 2 and settings opens tab 3. Numeric set
        // arguments are bounded by Brigadier before any handler runs, for example hydration must
        // be in 0 to 100 and temperature in 32 to 42.5, but a body part value has only a lower
        // bound of 0. The part name is a single word, checked later in setBodyPart.
        return Commands.literal(name)
                .then(Commands.literal("status").executes(ctx -> statusScreen(ctx.getSource(), 0))
                        .then(Commands.literal("text").executes(ctx -> status(ctx.getSource()))))
                .then(Commands.literal("panel").executes(ctx -> statusScreen(ctx.getSource(), 0)))
                .then(Commands.literal("body").executes(ctx -> body(ctx.getSource())))
                .then(Commands.literal("training").executes(ctx -> training(ctx.getSource())))
                .then(Commands.literal("exercise").executes(ctx -> exerciseHelp(ctx.getSource()))
                        .then(Commands.literal("push_up").executes(ctx -> exercise(ctx.getSource(), ExerciseAction.PUSH_UP)))
                        .then(Commands.literal("squat").executes(ctx -> exercise(ctx.getSource(), ExerciseAction.SQUAT)))
                        .then(Commands.literal("core").executes(ctx -> exercise(ctx.getSource(), ExerciseAction.CORE_TRAINING)))
                        .then(Commands.literal("stretch").executes(ctx -> exercise(ctx.getSource(), ExerciseAction.STRETCH)))
                        .then(Commands.literal("dumbbell").executes(ctx -> exercise(ctx.getSource(), ExerciseAction.DUMBBELL_CURL)))
                        .then(Commands.literal("band").executes(ctx -> exercise(ctx.getSource(), ExerciseAction.RESISTANCE_BAND_ROW))))
                .then(Commands.literal("settings").executes(ctx -> settings(ctx.getSource())))
                .then(Commands.literal("care").executes(ctx -> statusScreen(ctx.getSource(), 2))
                        .then(Commands.literal("hydrate").executes(ctx -> care(ctx.getSource(), CareAction.HYDRATE)))
                        .then(Commands.literal("bandage").executes(ctx -> care(ctx.getSource(), CareAction.BANDAGE)))
                        .then(Commands.literal("first_aid").executes(ctx -> care(ctx.getSource(), CareAction.FIRST_AID)))
                        .then(Commands.literal("warm").executes(ctx -> care(ctx.getSource(), CareAction.WARM)))
                        .then(Commands.literal("cool").executes(ctx -> care(ctx.getSource(), CareAction.COOL))))
                .then(Commands.literal("help").executes(ctx -> help(ctx.getSource())))
                .then(Commands.literal("drink").executes(ctx -> drink(ctx.getSource())))
                .then(Commands.literal("reset").requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                        .executes(ctx -> reset(ctx.getSource())))
                .then(Commands.literal("set")
                        .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                        .then(Commands.literal("hydration").then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                .executes(ctx -> setHydration(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "value")))))
                        .then(Commands.literal("fatigue").then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                .executes(ctx -> setFatigue(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "value")))))
                        .then(Commands.literal("temperature").then(Commands.argument("value", DoubleArgumentType.doubleArg(32.0, 42.5))
                                .executes(ctx -> setTemperature(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "value")))))
                        .then(Commands.literal("air_quality").then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                .executes(ctx -> setAirQuality(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "value")))))
                        .then(Commands.literal("body").then(Commands.argument("part", StringArgumentType.word())
                                .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0))
                                .executes(ctx -> setBodyPart(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        DoubleArgumentType.getDouble(ctx, "value")))))))
                .executes(ctx -> statusScreen(ctx.getSource(), 0));
    }

    /**
     * Shared by several branches; initialTab chooses which screen tab HumanNetwork opens on the
     * client.
     */
    private static int statusScreen(CommandSourceStack source, int initialTab) {
        // getPlayer yields null when the source is not a player, such as the server console or a
        // command block, so every player handler stops here with a failure message and result 0.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        HumanNetwork.openStatus(player, initialTab);
        return 1;
    }

    /**
     * Prints the plain-text version of the status screen, one chat line per stat, and never
     * changes any state.
     */
    private static int status(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }

        HumanStatus status = HumanStatus.get(player);
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.title"), false);
        // The shown number is rounded but the label is chosen from the unrounded value, so a
        // hydration of 44.6 prints as 45 yet is labelled low because 44.6 is under the 45
        // threshold.
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.hydration", Math.round(status.hydration), hydrationText(status.hydration)), false);
        // Locale.ROOT keeps the decimal point a dot whatever the server locale is, so 36.75 prints
        // as 36.8 rather than 36,8.
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.temperature",
                String.format(Locale.ROOT, "%.1f", status.bodyTemperature), temperatureText(status.bodyTemperature)), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.fatigue", Math.round(status.fatigue), fatigueText(status.fatigue)), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.air_quality", Math.round(status.airQuality), airQualityText(status.airQuality)), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.activity",
                Component.translatable(status.currentActivity.translationKey()), Math.round(status.exertionLoad), exertionText(status.exertionLoad)), false);
        // The preset and bridge-mode ids are appended to fixed key prefixes, so each id needs a
        // matching translation entry.
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.rules",
                Component.translatable("config.earth_human.preset." + EarthHumanConfig.preset().id),
                Component.translatable("config.earth_human.bridge." + EarthHumanConfig.healthBridgeMode().id)), false);

        HumanBodyStatus body = HumanBodyStatus.get(player);
        // Only the single worst part is reported here; percent appears to be a 0 to 1 fraction, so
        // 0.734 becomes 73.4 and prints as 73 under the %.0f format.
        BodyPart worst = body.worstPart(false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.body",
                Component.translatable(worst.translationKey()), String.format(Locale.ROOT, "%.0f", body.percent(worst) * 100.0)), false);
        source.sendSuccess(() -> body.describeSpecificInjury("leg", body.legInjury()), false);
        source.sendSuccess(() -> body.describeSpecificInjury("right_hand", body.rightHandInjury()), false);

        ArcanaHumanBridge arcana = ArcanaHumanBridge.read(player);
        // The arcana line is added only when the bridge reports any data, so players without it
        // see no extra line.
        if (arcana.hasAny()) {
            source.sendSuccess(() -> Component.translatable("message.earth_human.status.arcana",
                    arcana.cultivationLevel, arcana.magicResearchLevel, arcana.biguLevel, arcana.extraAirSupply()), false);
        }
        source.sendSuccess(() -> Component.translatable("message.earth_human.status.hint"), false);
        return 1;
    }

    /**
     * Opens the screen directly on tab 3 and also confirms in chat that the settings were opened.
     */
    private static int settings(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        HumanNetwork.openStatus(player, 3);
        source.sendSuccess(() -> Component.translatable("message.earth_human.settings.opened"), false);
        return 1;
    }

    /**
     * Passes the action's id to HumanCareActions and maps its boolean answer to the command
     * result, so a refused care action counts as a failed command.
     */
    private static int care(CommandSourceStack source, CareAction action) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        return HumanCareActions.request(player, action.id) ? 1 : 0;
    }

    /**
     * Prints one line for every BodyPart constant, the head included, followed by the leg and
     * right-hand injury lines.
     */
    private static int body(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        HumanBodyStatus body = HumanBodyStatus.get(player);
        source.sendSuccess(() -> Component.translatable("message.earth_human.body.title"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.body.vanilla_head"), false);
        for (BodyPart part : BodyPart.values()) {
            // The supplier lambda captures the loop variable, which is allowed because an enhanced
            // for loop variable is effectively final on each pass.
            source.sendSuccess(() -> body.describeLine(part), false);
        }
        source.sendSuccess(() -> body.describeSpecificInjury("leg", body.legInjury()), false);
        source.sendSuccess(() -> body.describeSpecificInjury("right_hand", body.rightHandInjury()), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.body.hint"), false);
        return 1;
    }

    /**
     * Needs no player, so it also works from the console.
     */
    private static int help(CommandSourceStack source) {
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.title"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.status"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.body"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.training"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.settings"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.thirst"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.fatigue"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.temperature"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.air_quality"), false);
        source.sendSuccess(() -> Component.translatable("message.earth_human.help.arcana"), false);
        return 1;
    }

    /**
     * Adds a flat 35 hydration and caps it at 100, so 50 becomes 85 and 80 becomes 100 rather than
     * 115.
     */
    private static int drink(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }

        HumanStatus status = HumanStatus.get(player);
        status.hydration = Math.min(100.0, status.hydration + 35.0);
        // The value is saved before it is synced, so the client receives the same number that was
        // stored.
        status.save(player);
        HumanNetwork.sync(player, status);
        source.sendSuccess(() -> Component.translatable("message.earth_human.drink.done", Math.round(status.hydration)), false);
        return 1;
    }

    /**
     * Resets the general status, the body status and the training status, saving each one in turn.
     */
    private static int reset(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        HumanStatus status = HumanStatus.get(player);
        status.reset();
        status.save(player);
        HumanBodyStatus body = HumanBodyStatus.get(player);
        body.reset();
        // After the body reset, the head limit is applied and the vanilla health is set from the
        // head before saving, so the stored body and the player's vanilla health start out
        // consistent.
        body.ensureHeadHealthLimit(player);
        body.syncVanillaFromHead(player);
        body.save(player);
        HumanTrainingStatus training = HumanTrainingStatus.get(player);
        training.reset();
        training.save(player);
        // Only the general status is pushed to the client here.
        HumanNetwork.sync(player, status);
        source.sendSuccess(() -> Component.translatable("message.earth_human.reset.done"), false);
        return 1;
    }

    /**
     * Lists training progress for every body part except the head, then adds a hint naming the
     * available exercises.
     */
    private static int training(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        HumanTrainingStatus training = HumanTrainingStatus.get(player);
        source.sendSuccess(() -> Component.translatable("message.earth_human.training.title"), false);
        for (BodyPart part : BodyPart.values()) {
            if (part == BodyPart.HEAD) {
                continue;
            }
            source.sendSuccess(() -> training.describeLine(part), false);
        }
        source.sendSuccess(() -> Component.translatable("message.earth_human.training.hint", HumanExercise.availableActionsText()), false);
        return 1;
    }

    /**
     * Reached by the exercise branch without an action; it only prints the list of actions.
     */
    private static int exerciseHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.translatable("message.earth_human.training.exercise_help", HumanExercise.availableActionsText()), false);
        return 1;
    }

    private static int exercise(CommandSourceStack source, ExerciseAction action) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        // The false flag is passed unchanged to HumanExercise.apply, and its boolean result
        // becomes the command result.
        return HumanExercise.apply(player, action, false) ? 1 : 0;
    }

    /**
     * This wrapper and the three after it pass a fixed field name, so each name they use matches a
     * case in set().
     */
    private static int setHydration(CommandSourceStack source, double value) {
        return set(source, value, "hydration");
    }

    private static int setFatigue(CommandSourceStack source, double value) {
        return set(source, value, "fatigue");
    }

    private static int setTemperature(CommandSourceStack source, double value) {
        return set(source, value, "temperature");
    }

    private static int setAirQuality(CommandSourceStack source, double value) {
        return set(source, value, "air_quality");
    }

    /**
     * Sets the stored health of one named body part; an unknown word gives a failure that echoes
     * the typed name.
     */
    private static int setBodyPart(CommandSourceStack source, String partId, double value) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }
        BodyPart part = BodyPart.byId(partId);
        if (part == null) {
            source.sendFailure(Component.translatable("message.earth_human.body.unknown_part", partId));
            return 0;
        }
        HumanBodyStatus body = HumanBodyStatus.get(player);
        // The head limit is applied before the write so setHealth works against the current limit,
        // and it is applied again after a head write.
        body.ensureHeadHealthLimit(player);
        body.setHealth(part, value);
        // Only a head change is copied to vanilla health; other parts change only the body status.
        if (part == BodyPart.HEAD) {
            body.ensureHeadHealthLimit(player);
            body.syncVanillaFromHead(player);
        }
        body.save(player);
        HumanNetwork.syncBody(player, body);
        source.sendSuccess(() -> Component.translatable("message.earth_human.body.set.done",
                Component.translatable(part.translationKey()), String.format(Locale.ROOT, "%.1f", body.health(part))), false);
        return 1;
    }

    /**
     * Writes the value into the HumanStatus field chosen by name; range checks have already been
     * done by the command arguments.
     */
    private static int set(CommandSourceStack source, double value, String field) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("message.earth_human.players_only"));
            return 0;
        }

        HumanStatus status = HumanStatus.get(player);
        switch (field) {
            case "hydration" -> status.hydration = value;
            case "fatigue" -> status.fatigue = value;
            case "temperature" -> status.bodyTemperature = value;
            case "air_quality" -> status.airQuality = value;
            // The four wrappers never pass another name, so this branch runs only if a new caller
            // passes a field that has no case here.
            default -> {
                source.sendFailure(Component.literal("Unknown field: " + field));
                return 0;
            }
        }
        status.save(player);
        HumanNetwork.sync(player, status);
        // The raw field id and the unrounded value go into the message, so a set of 12.345 is
        // reported with all its digits.
        source.sendSuccess(() -> Component.translatable("message.earth_human.set.done", field, value), false);
        return 1;
    }

    /**
     * Uses strict less-than checks: below 20 is danger, 20 up to just under 45 is low, and exactly
     * 45 or more is ok.
     */
    private static Component hydrationText(double value) {
        if (value < 20.0) {
            return Component.translatable("message.earth_human.state.thirst.danger");
        }
        if (value < 45.0) {
            return Component.translatable("message.earth_human.state.thirst.low");
        }
        return Component.translatable("message.earth_human.state.ok");
    }

    /**
     * Higher values are worse, with strict greater-than checks: 80 itself reads as high rather
     * than danger, and 55 itself reads as ok.
     */
    private static Component fatigueText(double value) {
        if (value > 80.0) {
            return Component.translatable("message.earth_human.state.fatigue.danger");
        }
        if (value > 55.0) {
            return Component.translatable("message.earth_human.state.fatigue.high");
        }
        return Component.translatable("message.earth_human.state.ok");
    }

    /**
     * Always returns one of three levels: above 70 high, above 30 up to 70 medium, and 30 or less
     * low.
     */
    private static Component exertionText(double value) {
        if (value > 70.0) {
            return Component.translatable("message.earth_human.state.exertion.high");
        }
        if (value > 30.0) {
            return Component.translatable("message.earth_human.state.exertion.medium");
        }
        return Component.translatable("message.earth_human.state.exertion.low");
    }

    /**
     * Both bounds count as normal: 35.5 and 38.2 are ok, while 35.4 is cold and 38.3 is hot.
     */
    private static Component temperatureText(double value) {
        if (value < 35.5) {
            return Component.translatable("message.earth_human.state.temperature.cold");
        }
        if (value > 38.2) {
            return Component.translatable("message.earth_human.state.temperature.hot");
        }
        return Component.translatable("message.earth_human.state.ok");
    }

    /**
     * The level name comes from AirQualityModel.stateId and is appended to the key prefix, so each
     * id it can return needs a translation entry.
     */
    private static Component airQualityText(double value) {
        return Component.translatable("message.earth_human.state.air_quality." + AirQualityModel.stateId(value));
    }
}

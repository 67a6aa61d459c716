/*
 * Runs a survival layer on top of vanilla through NeoForge player events. A per-tick handler
 * updates hydration, fatigue, exertion, body temperature and air quality once every 20 ticks and
 * applies mild effects from them; other handlers cover damage, healing, mining, attacks, item use,
 * sleep, cloning and login. Needs live in HumanStatus and per-part body health in HumanBodyStatus.
 * Handlers fetch these, change them, save them and push most changes to the client through
 * HumanNetwork. Small flags (ground state, last jump, last known health, sleep start, dust
 * exposure) are kept in the player's persistent NBT under the keys below. When the body-health
 * bridge is active, damage is routed to head, torso or limbs, and in HEAD_BAR mode the vanilla
 * health bar is read and written as the head.
 */
package com.seltedex.earthhuman;

import com.seltedex.earthhuman.api.BodyHealthBridgeApi;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Holds only static handlers; the private constructor keeps it from being instantiated.
 */
public final class HumanEvents {
    /**
     * Keys in the player's persistent data; the prefixes keep movement, sleep and exposure entries
     * grouped and apart from other entries on the same tag.
     */
    private static final String MOVEMENT_PREFIX = "earth_human.movement.";
    private static final String LAST_ON_GROUND = MOVEMENT_PREFIX + "last_on_ground";
    private static final String LAST_JUMP_TIME = MOVEMENT_PREFIX + "last_jump_game_time";
    /**
     * Package-visible so other classes here can read or reset the health baseline that
     * bridgePassiveVanillaHealthChange compares against.
     */
    static final String LAST_TRACKED_HEALTH = MOVEMENT_PREFIX + "last_tracked_health";
    private static final String SLEEP_PREFIX = "earth_human.sleep.";
    /**
     * The sleep keys exist only while a sleep is being tracked; clearSleepTracking removes all
     * four, so an absent SLEEP_ACTIVE means no sleep is in progress.
     */
    private static final String SLEEP_ACTIVE = SLEEP_PREFIX + "active";
    private static final String SLEEP_NAP = SLEEP_PREFIX + "nap";
    private static final String SLEEP_START_GAME_TIME = SLEEP_PREFIX + "start_game_time";
    private static final String SLEEP_START_CLOCK_TIME = SLEEP_PREFIX + "start_clock_time";
    /**
     * Holds a game time up to which the player counts as breathing dust; onBreakSpeed pushes it
     * forward and sampleAirExposure compares it with now.
     */
    private static final String DUST_EXPOSURE_UNTIL = "earth_human.exposure.dust_until";

    /**
     * Vanilla fall damage is scaled by this before reaching the limbs, so 4 points of fall damage
     * become 5.4 before any config multiplier.
     */
    private static final double FALL_LEG_DAMAGE_MULTIPLIER = 1.35;
    /**
     * Length of the ray cast from a melee attacker's eyes when finding where a hit lands.
     */
    private static final double MELEE_REACH = 3.25;
    /**
     * Ticks in one day-night cycle, used to fold clock time into a time of day.
     */
    private static final long DAY_TICKS = 24_000L;
    /**
     * A daytime nap is ended once the sleep timer reaches this many ticks, four seconds.
     */
    private static final int DAY_NAP_WAKE_TICKS = 80;
    /**
     * Recovery from one sleep is never computed from more than a full day of ticks, which also
     * bounds the credit when the clock jumps.
     */
    private static final long MAX_SLEEP_RECOVERY_TICKS = DAY_TICKS;

    private HumanEvents() {
    }

    /**
     * Runs each tick on the server only. Care actions and the sleep, passive-heal and jump checks
     * run every tick, while needs, body use and effects update once per 20 ticks. Rates such as
     * the 0.01 hydration below are therefore per second.
     */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Care actions tick first, even for creative or spectator players.
        HumanCareActions.tick(player);

        // Creative and spectator players are not drained. Every 20 ticks their needs drift back
        // toward defaults instead: hydration +0.05, fatigue −0.15, exertion −0.12, temperature 3%
        // of the way to 37, and air +0.30.
        if (player.isCreative() || player.isSpectator()) {
            // The ground flag is still kept current, so switching back to survival in mid-air is
            // not read as a fresh takeoff by handleJumpTakeoff.
            markGroundState(player);
            if (player.tickCount % 20 != 0) {
                return;
            }

            // The returned sample is not used on this path.
            HumanActivityTracker.sample(player);
            HumanStatus status = HumanStatus.get(player);
            if (EarthHumanConfig.hydrationEnabled()) {
                status.hydration = Math.min(100.0, status.hydration + 0.05);
            }
            if (EarthHumanConfig.fatigueEnabled()) {
                status.fatigue = Math.max(0.0, status.fatigue - 0.15);
            }
            // With fatigue off, exertion is forced to zero rather than decayed.
            status.exertionLoad = EarthHumanConfig.fatigueEnabled() ? Math.max(0.0, status.exertionLoad - 0.12) : 0.0;
            status.currentActivity = HumanActivityType.IDLE;
            if (EarthHumanConfig.temperatureEnabled()) {
                status.bodyTemperature += (37.0 - status.bodyTemperature) * 0.03;
            }
            if (EarthHumanConfig.airQualityEnabled()) {
                status.airQuality = Math.min(100.0, status.airQuality + 0.30);
            }
            status.save(player);
            HumanNetwork.sync(player, status);
            return;
        }

        // Sleep tracking runs every tick, so a sleep started without the CanPlayerSleep handler
        // marking it is still caught. With fatigue off, leftover sleep keys are dropped so a later
        // wake-up grants no recovery.
        if (EarthHumanConfig.fatigueEnabled()) {
            trackSleepStart(player);
        } else {
            clearSleepTracking(player.getPersistentData());
        }

        HumanBodyStatus body = HumanBodyStatus.get(player);
        // Catches healing that reached vanilla health without a LivingHealEvent by comparing
        // current health with the stored baseline.
        if (BodyHealthBridgeApi.active()) {
            bridgePassiveVanillaHealthChange(player, body);
        }
        // Jump handling runs before the per-second block, so exertion it saves is already present
        // when status is fetched below.
        if (EarthHumanConfig.bodyHealthEnabled() && handleJumpTakeoff(player, body)) {
            body.applyFunctionalEffects(player);
            body.save(player);
            HumanNetwork.syncBody(player, body);
        }

        // Everything below runs once every 20 ticks.
        if (player.tickCount % 20 != 0) {
            return;
        }

        HumanStatus status = HumanStatus.get(player);
        if (BodyHealthBridgeApi.active()) {
            // The head limit is re-applied once a second while the bridge is active, not only at
            // login.
            body.ensureHeadHealthLimit(player);
        }
        HumanActivitySample activity = HumanActivityTracker.sample(player);
        // Resting means no sampled movement while on the ground, not riding, not in water and not
        // on a climbable block.
        boolean resting = !activity.hasMovement()
                && player.onGround()
                && !player.isPassenger()
                && !player.isInWater()
                && !player.onClimbable();
        boolean sleeping = player.isSleeping();
        // updateExertionLoad also sets currentActivity and may stamp lastActiveGameTime.
        // recentExertion is read after it, so it includes exertion from this second.
        double exertionLoad = updateExertionLoad(player, status, activity, sleeping, resting);
        boolean recentExertion = status.hasRecentExertion(player.level().getGameTime());

        applyActivityUse(player, body, activity);
        body.applyFunctionalEffects(player);

        ArcanaHumanBridge arcana = ArcanaHumanBridge.read(player);
        arcana.applyPassiveBodySupport(player);

        // Exercise recovery counts the player as resting only when there was no recent exertion.
        HumanExercise.recover(player, sleeping, resting && !recentExertion);
        // Specific injuries heal 0.015 per second asleep, 0.002 at rest, and not at all otherwise.
        // For example, asleep with a recovery multiplier of 2 gives 0.03.
        double injuryRecovery = sleeping ? 0.015 : resting ? 0.002 : 0.0;
        if (injuryRecovery > 0.0) {
            body.recoverSpecificInjuries(injuryRecovery * EarthHumanConfig.recoveryMultiplier());
        }

        if (EarthHumanConfig.hydrationEnabled()) {
            // Example: standing still in the Nether with no extra loss and both multipliers at 1
            // costs 0.04 hydration per second, 2.4 per minute.
            double hydrationLoss = 0.01 + activity.hydrationExtraLoss();
            if (player.level().dimension() == Level.NETHER) {
                hydrationLoss += 0.03;
            }
            status.hydration -= hydrationLoss
                    * arcana.hydrationLossMultiplier()
                    * EarthHumanConfig.hydrationLossMultiplier();
        }

        if (EarthHumanConfig.fatigueEnabled()) {
            double gainMultiplier = arcana.fatigueGainMultiplier() * EarthHumanConfig.fatigueGainMultiplier();
            double recoveryMultiplier = arcana.recoveryMultiplier() * EarthHumanConfig.recoveryMultiplier();
            // Only one branch applies: sleep wins over movement, and movement over rest. A player
            // who neither moves nor rests, such as a still passenger, gets no change from this
            // step.
            if (sleeping) {
                status.fatigue -= 1.25 * recoveryMultiplier;
            } else if (activity.hasMovement()) {
                status.fatigue += activity.fatigueGain(exertionLoad) * gainMultiplier;
            } else if (resting) {
                // After recent exertion, rest recovers 0.025 per second instead of 0.14, so rest
                // right after effort is slow.
                if (recentExertion) {
                    status.fatigue -= 0.025 * recoveryMultiplier;
                } else {
                    status.fatigue -= 0.14 * recoveryMultiplier;
                }
            }
            // Low hydration and muscle strain each add fatigue on top of whichever branch ran
            // above.
            if (EarthHumanConfig.hydrationEnabled() && status.hydration < 25.0) {
                status.fatigue += 0.055 * gainMultiplier;
            }
            if (player.hasEffect(EarthHumanEffects.MUSCLE_STRAIN)) {
                status.fatigue += 0.07 * gainMultiplier;
            }
        }

        if (EarthHumanConfig.temperatureEnabled()) {
            double targetTemperature = sampleTargetTemperature(player, status);
            // Drift is 0.018 per second, scaled by arcana's temperature-stress multiplier when the
            // target is more than 0.05 from 37, and by its recovery multiplier otherwise. For
            // example, body 37, target 30 and all multipliers 1 give −0.126 this second.
            double temperatureDrift = Math.abs(targetTemperature - 37.0) > 0.05
                    ? 0.018 * arcana.temperatureStressMultiplier()
                    : 0.018 * arcana.recoveryMultiplier();
            status.bodyTemperature += (targetTemperature - status.bodyTemperature)
                    * temperatureDrift
                    * EarthHumanConfig.temperatureRateMultiplier();
        }

        if (EarthHumanConfig.airQualityEnabled()) {
            AirQualityModel.Exposure exposure = sampleAirExposure(player);
            // AirQualityModel combines the exposure flags, the mask's filter strength and the
            // config loss and recovery multipliers into the new air value.
            status.airQuality = AirQualityModel.next(
                    status.airQuality,
                    exposure.smoke(),
                    exposure.dust(),
                    exposure.underwater(),
                    exposure.nether(),
                    PpeMaskItem.filterStrength(player),
                    EarthHumanConfig.airQualityLossMultiplier(),
                    EarthHumanConfig.airQualityRecoveryMultiplier());
        }

        // Warnings and effects read the values just updated. The save below also persists any
        // lastWarningGameTime set by warnIfNeeded.
        warnIfNeeded(player, status);
        applyGentleConsequences(player, status, arcana);

        // Body and status are persisted together once all of this second's changes are done.
        body.save(player);
        status.save(player);
        HumanNetwork.sync(player, status);
    }

    /**
     * In HEAD_BAR bridge mode, intercepts damage before vanilla applies it. Fall, full-body and
     * non-head hits are charged to body parts and the vanilla damage is set to zero, while hits
     * chosen for the head pass through to the vanilla bar. Other modes and bypassing sources are
     * left alone.
     */
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isCreative() || player.isSpectator()) {
            return;
        }
        if (!EarthHumanConfig.bodyHealthEnabled()
                || !BodyHealthBridgeApi.active()
                || BodyHealthBridgeApi.mode() != BodyHealthBridgeApi.Mode.HEAD_BAR
                || shouldBypassBodySystem(event.getSource())) {
            return;
        }

        float damage = event.getNewDamage();
        // Non-finite or non-positive damage is ignored, so NaN or zero never reaches the body.
        if (!Float.isFinite(damage) || damage <= 0.0F) {
            return;
        }

        HumanBodyStatus body = HumanBodyStatus.get(player);
        // The head limit is enforced before routing, so the vanilla bar and the head's maximum
        // agree.
        body.ensureHeadHealthLimit(player);
        // Fall-like damage goes wholly to the limbs at the boosted fall multiplier and none of it
        // reaches vanilla health.
        if (isFallLike(event.getSource())) {
            applyFallDamageToLegs(player, body, damage);
            body.applyFunctionalEffects(player);
            body.save(player);
            HumanNetwork.syncBody(player, body);
            event.setNewDamage(0.0F);
            return;
        }
        // Full-body damage hits every part, head included. syncVanillaFromHead then carries the
        // head result back to the vanilla bar, and the vanilla damage is still zeroed.
        if (event.getSource().is(HumanDamageTags.FULL_BODY)) {
            applyHeadBarFullBodyDamage(player, body, damage);
            body.applyFunctionalEffects(player);
            body.save(player);
            HumanNetwork.syncBody(player, body);
            event.setNewDamage(0.0F);
            return;
        }

        BodyPart part = chooseDamagedPart(player, event.getSource(), damage);
        // Head hits are not rerouted: vanilla applies them, and onLivingDamagePost pulls the
        // result into the head.
        if (part == BodyPart.HEAD) {
            return;
        }

        // Non-head damage here is scaled only by the config multiplier, not converted by
        // BodyHealthMath as in the compatible path.
        double routedDamage = damage * EarthHumanConfig.bodyDamageMultiplier();
        double before = body.health(part);
        body.damage(part, routedDamage);
        // before is read before damage so the spread and the warning can see how much health the
        // part had.
        body.spreadFromImpact(player, part, routedDamage, before);
        body.warnDirectDamage(player, part, before);
        body.applyFunctionalEffects(player);
        body.save(player);
        HumanNetwork.syncBody(player, body);

        event.setNewDamage(0.0F);
    }

    /**
     * Runs after vanilla health has changed and works from the health actually taken. Without the
     * bridge, the injury service decides. In HEAD_BAR mode, the head is only refreshed from
     * vanilla. In other bridge modes, vanilla keeps its damage and a converted share is added to
     * the chosen part.
     */
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The baseline is reset for every server player, creative included, so the next tick's
        // passive-heal check measures from post-damage health.
        player.getPersistentData().putFloat(LAST_TRACKED_HEALTH, player.getHealth());
        if (player.isCreative() || player.isSpectator() || !EarthHumanConfig.bodyHealthEnabled()) {
            return;
        }

        HumanBodyStatus body = HumanBodyStatus.get(player);
        float damage = event.getHealthDamage();
        if (!Float.isFinite(damage) || damage <= 0.0F) {
            return;
        }

        if (!BodyHealthBridgeApi.active()) {
            // Body data is saved and synced only when the injury service reports a change.
            if (HumanInjuryService.applyCoreDamage(player, body, event.getSource(), damage)) {
                body.applyFunctionalEffects(player);
                body.save(player);
                HumanNetwork.syncBody(player, body);
            }
            return;
        }
        if (BodyHealthBridgeApi.mode() == BodyHealthBridgeApi.Mode.HEAD_BAR) {
            // The Pre handler already routed non-head damage, so whatever reached vanilla health
            // belongs to the head.
            body.pullHeadFromVanilla(player);
            body.save(player);
            HumanNetwork.syncBody(player, body);
            return;
        }
        if (shouldBypassBodySystem(event.getSource())) {
            return;
        }

        // headBefore is taken before the pull, so a head hit can still be warned about after its
        // damage has been copied in.
        double headBefore = body.health(BodyPart.HEAD);
        body.pullHeadDamageFromVanilla(player);

        // Vanilla health was already reduced in this mode, so BodyHealthMath converts the same
        // damage to each part's scale. Full-body damage skips the head because the pull above
        // already covers it.
        if (isFallLike(event.getSource())) {
            applyCompatibleFallDamageToLegs(player, body, damage);
        } else if (event.getSource().is(HumanDamageTags.FULL_BODY)) {
            applyCompatibleFullBodyDamage(player, body, damage);
        } else {
            BodyPart part = chooseDamagedPart(player, event.getSource(), damage);
            if (part == BodyPart.HEAD) {
                body.warnDirectDamage(player, BodyPart.HEAD, headBefore);
            } else {
                applyCompatiblePartDamage(player, body, part, damage);
            }
        }

        body.applyFunctionalEffects(player);
        body.save(player);
        HumanNetwork.syncBody(player, body);
    }

    /**
     * Mirrors vanilla healing into the body while the bridge is active. In HEAD_BAR mode, the
     * vanilla heal is cancelled after the body has received it.
     */
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isCreative() || player.isSpectator()) {
            return;
        }
        if (!BodyHealthBridgeApi.active()) {
            return;
        }

        float amount = event.getAmount();
        // Non-finite or non-positive heals are ignored and leave the baseline untouched.
        if (!Float.isFinite(amount) || amount <= 0.0F) {
            return;
        }

        // The expected post-heal health becomes the new baseline, so the next tick's passive
        // bridge does not count this heal again. For example, 14 health plus a 3 heal with max 20
        // stores 17.
        float expectedHealth = Math.min(player.getMaxHealth(), player.getHealth() + amount);
        if (EarthHumanConfig.bodyHealthEnabled()) {
            HumanBodyStatus body = HumanBodyStatus.get(player);
            if (body.bridgeVanillaHealing(player, amount)) {
                body.save(player);
                HumanNetwork.syncBody(player, body);
            }

            // Because the heal is zeroed, vanilla health will not change, and the current value is
            // the right baseline.
            if (BodyHealthBridgeApi.mode() == BodyHealthBridgeApi.Mode.HEAD_BAR) {
                event.setAmount(0.0F);
                expectedHealth = player.getHealth();
            }
        }
        player.getPersistentData().putFloat(LAST_TRACKED_HEALTH, expectedHealth);
    }

    /**
     * Called with the pending break speed while the player mines. Adds limb wear and exercise,
     * records dust exposure and may lower the speed.
     */
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isCreative() || player.isSpectator()) {
            return;
        }

        HumanBodyStatus body = HumanBodyStatus.get(player);
        if (EarthHumanConfig.bodyHealthEnabled()) {
            body.spreadFromUse(player, BodyPart.LIMBS, 0.18);
            // Bare-handed mining of pickaxe blocks adds a separate injury through the injury
            // service.
            if (player.getMainHandItem().isEmpty() && event.getState().is(BlockTags.MINEABLE_WITH_PICKAXE)) {
                HumanInjuryService.applyBareHandHardMining(player, body);
            }
        }
        if (EarthHumanConfig.airQualityEnabled() && event.getState().is(HumanExposureTags.DUST_SOURCES)) {
            // Exposure lasts 40 ticks past the latest call, so dust stays counted for two seconds
            // after mining of a dust source stops.
            player.getPersistentData().putLong(DUST_EXPOSURE_UNTIL, player.level().getGameTime() + 40L);
        }
        // Exercise is applied whatever the body-health setting.
        HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.03, 0.038);
        if (EarthHumanConfig.bodyEffectsEnabled()) {
            // Speed changes only when the combined factor is below 0.99. For example, a factor of
            // 1.0 with muscle strain becomes 0.86, a 14% slower break.
            float multiplier = HumanInjuryService.rightHandMiningSpeedMultiplier(body);
            if (player.hasEffect(EarthHumanEffects.MUSCLE_STRAIN)) {
                multiplier *= 0.86F;
            }
            if (multiplier < 0.99F) {
                event.setNewSpeed(event.getNewSpeed() * multiplier);
            }
        }
        // The body is saved here without a syncBody call.
        body.save(player);
    }

    /**
     * A melee swing wears the limbs, trains limbs and torso, then refreshes body effects.
     */
    public static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isCreative() || player.isSpectator()) {
            return;
        }

        HumanBodyStatus body = HumanBodyStatus.get(player);
        if (EarthHumanConfig.bodyHealthEnabled()) {
            body.spreadFromUse(player, BodyPart.LIMBS, 0.26);
        }
        HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.045, 0.055);
        HumanExercise.applyPassiveUse(player, BodyPart.TORSO, 0.020, 0.030);
        body.applyFunctionalEffects(player);
        body.save(player);
    }

    /**
     * Item and block right-clicks share one path and differ only in the limb-use amount.
     */
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        handleInteractionUse(event.getEntity(), 0.10);
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        handleInteractionUse(event.getEntity(), 0.12);
    }

    /**
     * Accepts any Player, so it can run on both logical sides. Each side saves its own copy, but
     * only the server syncs and sends a message.
     */
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player) || !EarthHumanConfig.hydrationEnabled()) {
            return;
        }

        double restored = hydrationRestoredBy(event.getItem());
        if (restored <= 0.0) {
            return;
        }

        HumanStatus status = HumanStatus.get(player);
        double before = status.hydration;
        status.hydration = Math.min(100.0, status.hydration + restored);
        status.save(player);

        // The sync and message are skipped when hydration barely rose, as when drinking at 100
        // where the cap leaves no gain.
        if (!player.level().isClientSide() && player instanceof ServerPlayer serverPlayer && status.hydration > before + 0.1) {
            HumanNetwork.sync(serverPlayer, status);
            serverPlayer.sendSystemMessage(Component.translatable("message.earth_human.hydration_restored", Math.round(status.hydration)));
        }
    }

    /**
     * Marks the start of a normal sleep, or turns a daytime bed-rule refusal into a nap by
     * clearing the problem and setting SLEEP_NAP.
     */
    public static void onCanPlayerSleep(CanPlayerSleepEvent event) {
        ServerPlayer player = event.getEntity();
        if (player.isCreative() || player.isSpectator() || !EarthHumanConfig.fatigueEnabled()) {
            return;
        }

        Player.BedSleepingProblem problem = event.getProblem();
        // A null problem means vanilla allows sleeping, so this is a full sleep rather than a nap.
        if (problem == null) {
            markSleepStart(player, false);
            return;
        }

        // Any other refusal stays in place.
        if (isDaytimeRest(player) && isDaytimeBedRuleFailure(event)) {
            event.setProblem(null);
            markSleepStart(player, true);
            player.sendSystemMessage(Component.translatable("message.earth_human.sleep.nap_start"));
        }
    }

    /**
     * Lets a marked nap continue where the bed would otherwise stop it, and ends the nap once
     * DAY_NAP_WAKE_TICKS is reached.
     */
    public static void onCanContinueSleeping(CanContinueSleepingEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!player.getPersistentData().getBooleanOr(SLEEP_NAP, false)) {
            return;
        }
        // The nap is ended here; recovery comes when the wake-up is seen by onPlayerWakeUp or by
        // the next tick's trackSleepStart.
        if (player.getSleepTimer() >= DAY_NAP_WAKE_TICKS) {
            player.stopSleepInBed(true, true);
            return;
        }

        Player.BedSleepingProblem problem = event.getProblem();
        // Only a null problem or OTHER_PROBLEM is overridden to keep the player in bed.
        if (canUseBedForRest(problem)) {
            event.setContinueSleeping(true);
        }
    }

    /**
     * Grants recovery once per tracked sleep. finishSleepRecovery clears SLEEP_ACTIVE, so the tick
     * check that follows finds nothing left to finish.
     */
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!player.getPersistentData().getBooleanOr(SLEEP_ACTIVE, false)) {
            return;
        }
        finishSleepRecovery(player);
    }

    /**
     * Copies needs, body and training from the old player to the new one. After a death,
     * stabilizeAfterDeathRespawn runs before the body is copied.
     */
    public static void onPlayerClone(PlayerEvent.Clone event) {
        HumanStatus.get(event.getOriginal()).copyTo(event.getEntity());
        HumanBodyStatus body = HumanBodyStatus.get(event.getOriginal());
        if (event.isWasDeath()) {
            body.stabilizeAfterDeathRespawn(event.getEntity());
        }
        body.copyTo(event.getEntity());
        HumanTrainingStatus.get(event.getOriginal()).copyTo(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer player) {
            HumanActivityTracker.initialize(player);
        }
    }

    /**
     * Initialises activity tracking and persists status and body. Sets the health baseline to
     * current health so the first tick sees no passive heal, then syncs and sends two chat
     * messages.
     */
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        HumanActivityTracker.initialize(player);
        HumanStatus status = HumanStatus.get(player);
        status.save(player);
        HumanBodyStatus body = HumanBodyStatus.get(player);
        if (!player.isCreative() && !player.isSpectator()) {
            body.ensureHeadHealthLimit(player);
        }
        body.save(player);
        player.getPersistentData().putFloat(LAST_TRACKED_HEALTH, player.getHealth());
        HumanNetwork.sync(player);
        player.sendSystemMessage(Component.translatable("message.earth_human.loaded"));
        player.sendSystemMessage(Component.translatable("message.earth_human.quick_help"));
    }

    /**
     * Public lookup of how much hydration a finished item gives. Any potion item counts, and
     * unlisted items give 0, which onUseItemFinish ignores.
     */
    public static double hydrationRestoredBy(ItemStack stack) {
        if (stack.is(Items.POTION)) {
            return 35.0;
        }
        if (stack.is(Items.MILK_BUCKET)) {
            return 25.0;
        }
        if (stack.is(Items.HONEY_BOTTLE)) {
            return 12.0;
        }
        if (stack.is(Items.MUSHROOM_STEW) || stack.is(Items.RABBIT_STEW) || stack.is(Items.BEETROOT_SOUP) || stack.is(Items.SUSPICIOUS_STEW)) {
            return 18.0;
        }
        return 0.0;
    }

    /**
     * Collects inputs for ThermalModel: biome base temperature at the player's block, Nether flag,
     * wetness from water or rain, night, height, nearby heat and being in water. Hydration is
     * passed alongside.
     */
    private static double sampleTargetTemperature(ServerPlayer player, HumanStatus status) {
        double biomeTemperature = player.level().getBiome(player.blockPosition()).value().getBaseTemperature();
        long dayTime = Math.floorMod(clockTime(player.level()), DAY_TICKS);
        // Night runs from 13000 to 23000 of the 24000-tick day. floorMod keeps the time of day in
        // 0 to 23999 even for negative clock values.
        boolean night = dayTime >= 13_000L && dayTime < 23_000L;
        boolean wet = player.isInWaterOrRain() || player.level().isRainingAt(player.blockPosition());
        return ThermalModel.target(new ThermalModel.Inputs(
                biomeTemperature,
                player.level().dimension() == Level.NETHER,
                wet,
                night,
                player.getY(),
                nearbyHeatSource(player),
                player.isInWater()), status.hydration);
    }

    /**
     * Dust comes from the timestamp set while mining. Smoke comes from any fire or campfire block
     * in a 5 by 4 by 5 box (two blocks to each side, one below to two above, 100 positions),
     * stopping at the first hit.
     */
    private static AirQualityModel.Exposure sampleAirExposure(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        long now = player.level().getGameTime();
        boolean dust = data.getLongOr(DUST_EXPOSURE_UNTIL, -1L) >= now;
        boolean smoke = false;
        BlockPos center = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-2, -1, -2), center.offset(2, 2, 2))) {
            BlockState state = player.level().getBlockState(pos);
            if (state.is(BlockTags.FIRE) || state.is(BlockTags.CAMPFIRES)) {
                smoke = true;
                break;
            }
        }
        return new AirQualityModel.Exposure(
                smoke,
                dust,
                player.isUnderWater(),
                player.level().dimension() == Level.NETHER);
    }

    /**
     * Uses the same 100-block box as the smoke check and also counts lava. If none is found,
     * burning or standing in lava still counts as heat.
     */
    private static boolean nearbyHeatSource(ServerPlayer player) {
        BlockPos center = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-2, -1, -2), center.offset(2, 2, 2))) {
            BlockState state = player.level().getBlockState(pos);
            if (state.is(BlockTags.FIRE) || state.is(BlockTags.CAMPFIRES) || state.is(Blocks.LAVA)) {
                return true;
            }
        }
        return player.isOnFire() || player.isInLava();
    }

    /**
     * Sends at most one warning per 600 ticks (30 seconds), taking the first match in order:
     * thirst, fatigue, cold, heat, air. A lower warning waits until the higher conditions clear.
     */
    private static void warnIfNeeded(ServerPlayer player, HumanStatus status) {
        long now = player.level().getGameTime();
        if (now - status.lastWarningGameTime < 600L) {
            return;
        }

        if (EarthHumanConfig.hydrationEnabled() && status.hydration < 20.0) {
            player.sendSystemMessage(Component.translatable("message.earth_human.warning.thirst"));
            status.lastWarningGameTime = now;
        } else if (EarthHumanConfig.fatigueEnabled() && status.fatigue > 80.0) {
            player.sendSystemMessage(Component.translatable("message.earth_human.warning.fatigue"));
            status.lastWarningGameTime = now;
        } else if (EarthHumanConfig.temperatureEnabled() && status.bodyTemperature < 35.5) {
            player.sendSystemMessage(Component.translatable("message.earth_human.warning.cold"));
            status.lastWarningGameTime = now;
        } else if (EarthHumanConfig.temperatureEnabled() && status.bodyTemperature > 38.2) {
            player.sendSystemMessage(Component.translatable("message.earth_human.warning.heat"));
            status.lastWarningGameTime = now;
        } else if (EarthHumanConfig.airQualityEnabled() && status.airQuality < 35.0) {
            player.sendSystemMessage(Component.translatable("message.earth_human.warning.air_quality"));
            status.lastWarningGameTime = now;
        }
    }

    /**
     * Catches sleeps the CanPlayerSleep handler did not mark and ends naps that run too long.
     * Finishes recovery once the player is out of bed while a sleep is still recorded.
     */
    private static void trackSleepStart(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (player.isSleeping()) {
            if (!data.getBooleanOr(SLEEP_ACTIVE, false)) {
                markSleepStart(player, isDaytimeRest(player));
            }
            if (data.getBooleanOr(SLEEP_NAP, false) && player.getSleepTimer() >= DAY_NAP_WAKE_TICKS) {
                player.stopSleepInBed(true, true);
            }
        } else if (data.getBooleanOr(SLEEP_ACTIVE, false)) {
            finishSleepRecovery(player);
        }
    }

    /**
     * Stores both game time and clock time because skipping the night moves clock time without
     * game ticks passing.
     */
    private static void markSleepStart(ServerPlayer player, boolean nap) {
        CompoundTag data = player.getPersistentData();
        data.putBoolean(SLEEP_ACTIVE, true);
        data.putBoolean(SLEEP_NAP, nap);
        data.putLong(SLEEP_START_GAME_TIME, player.level().getGameTime());
        data.putLong(SLEEP_START_CLOCK_TIME, clockTime(player.level()));
    }

    /**
     * Turns the tracked sleep into fatigue recovery, saves, syncs and clears tracking, then
     * reports the result if at least 0.5 was recovered.
     */
    private static void finishSleepRecovery(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!EarthHumanConfig.fatigueEnabled()) {
            clearSleepTracking(data);
            return;
        }

        // Missing keys default to now, giving zero elapsed time rather than a huge gap.
        long startGameTime = data.getLongOr(SLEEP_START_GAME_TIME, player.level().getGameTime());
        long startClockTime = data.getLongOr(SLEEP_START_CLOCK_TIME, clockTime(player.level()));
        boolean nap = data.getBooleanOr(SLEEP_NAP, false);

        long elapsedTicks = Math.max(0L, player.level().getGameTime() - startGameTime);
        long clockDelta = positiveClockDelta(startClockTime, clockTime(player.level()));
        // The longest of the three measures wins, capped at one day. For example, a night skip
        // from clock 13000 to 24000 after 100 game ticks gives 11000 ticks: 550 seconds, and 66
        // fatigue for a full sleep.
        long recoveryTicks = Math.max(elapsedTicks, clockDelta);
        recoveryTicks = Math.max(recoveryTicks, player.getSleepTimer());
        recoveryTicks = Math.min(recoveryTicks, MAX_SLEEP_RECOVERY_TICKS);

        HumanStatus status = HumanStatus.get(player);
        double before = status.fatigue;
        ArcanaHumanBridge arcana = ArcanaHumanBridge.read(player);
        // Recovery is scaled by the arcana and config multipliers, then fatigue is clamped to
        // 0–100.
        double recovery = sleepRecoveryForTicks(recoveryTicks, nap)
                * arcana.recoveryMultiplier()
                * EarthHumanConfig.recoveryMultiplier();
        status.fatigue = HumanStatus.clamp(status.fatigue - recovery, 0.0, 100.0);
        status.save(player);
        HumanNetwork.sync(player, status);
        clearSleepTracking(data);

        double recovered = before - status.fatigue;
        if (recovered >= 0.5) {
            player.sendSystemMessage(Component.translatable(
                    "message.earth_human.sleep.recovered",
                    Math.round(recovered),
                    Math.round(status.fatigue)));
        }
    }

    /**
     * OTHER_PROBLEM is treated as no obstacle to resting in the bed.
     */
    private static boolean canUseBedForRest(Player.BedSleepingProblem problem) {
        return problem == null || problem == Player.BedSleepingProblem.OTHER_PROBLEM;
    }

    /**
     * True only when the refusal comes from the bed rule itself. The rule must not explode, must
     * let the bed set spawn, must forbid sleeping here, and its problem must equal the one
     * reported.
     */
    private static boolean isDaytimeBedRuleFailure(CanPlayerSleepEvent event) {
        BedRule rule = event.getLevel().environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, event.getPos());
        Player.BedSleepingProblem problem = event.getProblem();
        return problem != null
                && !rule.explodes()
                && rule.canSetSpawn(event.getLevel())
                && !rule.canSleep(event.getLevel())
                && problem.equals(rule.asProblem());
    }

    /**
     * Naps are allowed from 1000 to 12500 of the day; a rest outside that window is a normal
     * sleep.
     */
    private static boolean isDaytimeRest(ServerPlayer player) {
        long dayTime = Math.floorMod(clockTime(player.level()), DAY_TICKS);
        return dayTime >= 1000L && dayTime < 12_500L;
    }

    /**
     * The single place that reads the level's default clock, used for time-of-day tests and sleep
     * duration.
     */
    private static long clockTime(ServerLevel level) {
        return level.getDefaultClockTime();
    }

    /**
     * A non-negative difference is used as is. If the clock went backwards, only the time-of-day
     * difference modulo a day counts; for example, start 23000 and end 1000 give 2000.
     */
    private static long positiveClockDelta(long start, long end) {
        long raw = end - start;
        if (raw >= 0L) {
            return raw;
        }
        long startDay = Math.floorMod(start, DAY_TICKS);
        long endDay = Math.floorMod(end, DAY_TICKS);
        return Math.floorMod(endDay - startDay, DAY_TICKS);
    }

    /**
     * A full sleep recovers 0.12 per second up to 100. A nap recovers 0.45 per second up to 10,
     * reached after about 22 seconds; for example, an 80-tick nap gives 4 s × 0.45 = 1.8.
     */
    private static double sleepRecoveryForTicks(long ticks, boolean nap) {
        double seconds = ticks / 20.0;
        double perSecond = nap ? 0.45 : 0.12;
        double cap = nap ? 10.0 : 100.0;
        return Math.min(cap, seconds * perSecond);
    }

    /**
     * Removing all four keys ends tracking; an absent SLEEP_ACTIVE is the signal checked
     * elsewhere.
     */
    private static void clearSleepTracking(CompoundTag data) {
        data.remove(SLEEP_ACTIVE);
        data.remove(SLEEP_NAP);
        data.remove(SLEEP_START_GAME_TIME);
        data.remove(SLEEP_START_CLOCK_TIME);
    }

    /**
     * Effects last 120 ticks and are reapplied each second, so they hold while a condition lasts
     * and fade within about six seconds after it clears. The flags make them ambient, hide
     * particles and keep the icon.
     */
    private static void applyGentleConsequences(ServerPlayer player, HumanStatus status, ArcanaHumanBridge arcana) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        if (EarthHumanConfig.hydrationEnabled() && status.hydration < 18.0) {
            player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 120, status.hydration < 8.0 ? 1 : 0, true, false, true));
            player.causeFoodExhaustion((float) (0.08F * arcana.foodExhaustionMultiplier()));
            // This runs only on ticks divisible by 20, so tickCount % 100 matches every 100 ticks,
            // giving 1 dry-out damage every five seconds below 5 hydration.
            if (status.hydration < 5.0 && player.tickCount % 100 == 0) {
                player.hurtServer(level, level.damageSources().dryOut(), 1.0F);
            }
        }

        if (EarthHumanConfig.fatigueEnabled() && status.fatigue > 75.0) {
            // Adaptation lowers the fatigue used for severity by twice its score. For example,
            // fatigue 90 with adaptation 2 gives 86: mining fatigue at amplifier 0 and no
            // weakness, which needs more than 88.
            double bufferedFatigue = status.fatigue - arcana.adaptationScore() * 2.0;
            int amplifier = bufferedFatigue > 92.0 ? 1 : 0;
            player.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 120, amplifier, true, false, true));
            if (bufferedFatigue > 88.0) {
                player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0, true, false, true));
            }
        }

        // Cold and heat are exclusive. Below 34.8 the player is slowed, below 34.0 at amplifier 1,
        // and below 33.5 takes 1 freeze damage every 120 ticks.
        if (EarthHumanConfig.temperatureEnabled() && status.bodyTemperature < 34.8) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 120, status.bodyTemperature < 34.0 ? 1 : 0, true, false, true));
            if (status.bodyTemperature < 33.5 && player.tickCount % 120 == 0) {
                player.hurtServer(level, level.damageSources().freeze(), 1.0F);
            }
        } else if (EarthHumanConfig.temperatureEnabled() && status.bodyTemperature > 39.0) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, status.bodyTemperature > 40.0 ? 1 : 0, true, false, true));
            player.causeFoodExhaustion((float) (0.06F * arcana.foodExhaustionMultiplier()));
            if (status.bodyTemperature > 40.5 && player.tickCount % 120 == 0) {
                player.hurtServer(level, level.damageSources().hotFloor(), 1.0F);
            }
        }

        // Air below 25 weakens the player. Below 10 the amplifier is 1 and exhaustion is added
        // every 120 ticks, without arcana scaling.
        if (EarthHumanConfig.airQualityEnabled() && status.airQuality < 25.0) {
            int amplifier = status.airQuality < 10.0 ? 1 : 0;
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, amplifier, true, false, true));
            if (status.airQuality < 10.0 && player.tickCount % 120 == 0) {
                player.causeFoodExhaustion(0.08F);
            }
        }
    }

    /**
     * Any rise of more than 0.05 over the stored value is treated as healing that bypassed
     * onLivingHeal and is passed to the body. The baseline is then reset to current health even
     * when nothing was bridged, so drops only move the baseline.
     */
    private static void bridgePassiveVanillaHealthChange(ServerPlayer player, HumanBodyStatus body) {
        CompoundTag data = player.getPersistentData();
        float current = player.getHealth();
        float previous = data.getFloatOr(LAST_TRACKED_HEALTH, current);

        if (EarthHumanConfig.bodyHealthEnabled()
                && current > previous + 0.05F
                && body.bridgeVanillaHealing(player, current - previous)) {
            body.save(player);
            HumanNetwork.syncBody(player, body);
        }

        data.putFloat(LAST_TRACKED_HEALTH, player.getHealth());
    }

    /**
     * These sources leave the body system alone, so falling out of the world and generic kills go
     * straight to vanilla health.
     */
    private static boolean shouldBypassBodySystem(DamageSource source) {
        return source.is(HumanDamageTags.BYPASSES_BODY)
                || source.is(DamageTypes.FELL_OUT_OF_WORLD)
                || source.is(DamageTypes.GENERIC_KILL);
    }

    /**
     * Flying into a wall is handled like a fall and lands on the limbs.
     */
    private static boolean isFallLike(DamageSource source) {
        return source.is(DamageTypeTags.IS_FALL) || source.is(DamageTypes.FLY_INTO_WALL);
    }

    /**
     * Picks the hit part from the source's DamageProfile. A projectile or melee hit whose geometry
     * gives no part, or any profile without its own case, reaches the roll below.
     */
    private static BodyPart chooseDamagedPart(ServerPlayer player, DamageSource source, float damage) {
        // Vanilla damage sources rarely tell us which limb was hit directly.
        // When no impact point can be derived, a deterministic roll picks the part.
        DamageProfile profile = DamageProfile.classify(source);
        switch (profile) {
            // FALL and ENVIRONMENT share a case: falls go to the limbs, and other environmental
            // hits go to chooseEnvironmentalContactPart.
            case FALL, ENVIRONMENT -> {
                return profile == DamageProfile.FALL
                        ? BodyPart.LIMBS
                        : chooseEnvironmentalContactPart(player, source);
            }
            case HEAD -> {
                return BodyPart.HEAD;
            }
            case FULL_BODY -> {
                return BodyPart.TORSO;
            }
            // chooseExplosionImpactPart never returns null, so explosions do not reach the roll.
            case EXPLOSION -> {
                BodyPart explosionPart = chooseExplosionImpactPart(player, source);
                if (explosionPart != null) {
                    return explosionPart;
                }
            }
            case LOW_CONTACT -> {
                return chooseLowContactPart(player, source);
            }
            case PROJECTILE -> {
                BodyPart projectilePart = chooseProjectileImpactPart(player, source);
                if (projectilePart != null) {
                    return projectilePart;
                }
            }
            case MELEE -> {
                BodyPart meleePart = chooseMeleeImpactPart(player, source);
                if (meleePart != null) {
                    return meleePart;
                }
            }
            default -> {
            }
        }

        // Roll bands: 0–9 head, 10–44 torso, 45–99 limbs. For example, a sum of 3157 gives 57,
        // which picks the limbs.
        int roll = Math.floorMod(player.tickCount * 31 + source.getMsgId().hashCode() + Math.round(damage * 10.0F), 100);
        if (roll < 10) {
            return BodyPart.HEAD;
        }
        if (roll < 45) {
            return BodyPart.TORSO;
        }
        return BodyPart.LIMBS;
    }

    /**
     * Uses the projectile's position. If it lies outside the player box widened by 0.20, a 4-block
     * segment centred on it along its velocity is clipped against the box, with
     * estimateImpactPoint as fallback; a still projectile uses the nearest box point. Living
     * direct entities return null so the roll decides.
     */
    private static BodyPart chooseProjectileImpactPart(ServerPlayer player, DamageSource source) {
        Entity direct = source.getDirectEntity();
        if (direct == null || direct == player || direct instanceof LivingEntity) {
            return null;
        }

        AABB playerBox = player.getBoundingBox().inflate(0.20);
        Vec3 hit = direct.position();
        if (!playerBox.contains(hit)) {
            Vec3 velocity = direct.getDeltaMovement();
            if (velocity.lengthSqr() > 1.0E-6) {
                Vec3 start = hit.subtract(velocity.normalize().scale(2.0));
                Vec3 end = hit.add(velocity.normalize().scale(2.0));
                hit = playerBox.clip(start, end).orElseGet(() -> estimateImpactPoint(player, start, end));
            } else {
                hit = closestPointOnPlayerBox(player, hit);
            }
        }
        return bodyPartFromImpactPoint(player, hit);
    }

    /**
     * Casts a 3.25-block ray from the attacker's eyes along its view and clips it against the
     * player box widened by 0.12. Attackers farther than 5 blocks, non-living attackers and
     * self-damage return null.
     */
    private static BodyPart chooseMeleeImpactPart(ServerPlayer player, DamageSource source) {
        Entity attacker = source.getDirectEntity();
        if (attacker == null) {
            attacker = source.getEntity();
        }
        if (!(attacker instanceof LivingEntity livingAttacker) || attacker == player) {
            return null;
        }
        if (attacker.distanceToSqr(player) > 25.0) {
            return null;
        }

        Vec3 start = livingAttacker.getEyePosition();
        Vec3 look = livingAttacker.getViewVector(1.0F).normalize();
        Vec3 end = start.add(look.scale(MELEE_REACH));
        AABB playerBox = player.getBoundingBox().inflate(0.12);
        Vec3 hit = playerBox.clip(start, end).orElseGet(() -> estimateImpactPoint(player, start, end));
        return bodyPartFromImpactPoint(player, hit);
    }

    /**
     * Without a usable origin, or with a blast closer than 1.75 blocks, the torso is hit.
     * Otherwise the box point nearest the blast decides: from 0.78 of height up is head, below
     * 0.38 is limbs, more than 0.24 to the side is limbs, else torso. For example, a 1.8-tall box
     * and a blast 1.5 above the feet gives 0.83, the head.
     */
    private static BodyPart chooseExplosionImpactPart(ServerPlayer player, DamageSource source) {
        Entity direct = source.getDirectEntity();
        Entity owner = source.getEntity();
        Entity origin = direct != null && direct != player ? direct : owner;
        if (origin == null || origin == player) {
            return BodyPart.TORSO;
        }

        Vec3 blast = origin.position();
        Vec3 hit = closestPointOnPlayerBox(player, blast);
        double vertical = verticalRatio(player, hit);
        double distance = Math.sqrt(Math.max(0.0, origin.distanceToSqr(player)));
        if (distance < 1.75) {
            return BodyPart.TORSO;
        }
        if (vertical >= 0.78) {
            return BodyPart.HEAD;
        }
        if (vertical < 0.38) {
            return BodyPart.LIMBS;
        }
        if (Math.abs(localRightOffset(player, hit)) > 0.24) {
            return BodyPart.LIMBS;
        }
        return BodyPart.TORSO;
    }

    /**
     * Freezing hits the limbs and drying out the torso; floor heat and fire hit the limbs. Lava
     * hits the torso when the player is in it, else the limbs. Anything else hits the limbs on the
     * ground and the torso in the air.
     */
    private static BodyPart chooseEnvironmentalContactPart(ServerPlayer player, DamageSource source) {
        if (source.is(DamageTypeTags.IS_FREEZING) || source.is(DamageTypes.DRY_OUT)) {
            return source.is(DamageTypeTags.IS_FREEZING) ? BodyPart.LIMBS : BodyPart.TORSO;
        }
        if (source.is(DamageTypes.HOT_FLOOR)
                || source.is(DamageTypes.IN_FIRE)
                || source.is(DamageTypes.ON_FIRE)
                || source.is(DamageTypes.CAMPFIRE)) {
            return BodyPart.LIMBS;
        }
        if (source.is(DamageTypes.LAVA)) {
            return player.isInLava() ? BodyPart.TORSO : BodyPart.LIMBS;
        }
        return player.onGround() ? BodyPart.LIMBS : BodyPart.TORSO;
    }

    /**
     * Uses the box point nearest the direct entity; without one, it falls back to ground contact.
     */
    private static BodyPart chooseLowContactPart(ServerPlayer player, DamageSource source) {
        Entity direct = source.getDirectEntity();
        if (direct == null || direct == player) {
            return player.onGround() ? BodyPart.LIMBS : BodyPart.TORSO;
        }
        Vec3 hit = closestPointOnPlayerBox(player, direct.position());
        return bodyPartFromImpactPoint(player, hit);
    }

    /**
     * Projects the box centre onto the segment, clamping t to 0–1 so the point stays between start
     * and end, then clamps that point into the box. For example, a segment from x 0 to 4 past a
     * centre at x 2 gives t 0.5. A near-zero segment returns the centre.
     */
    private static Vec3 estimateImpactPoint(ServerPlayer player, Vec3 start, Vec3 end) {
        AABB box = player.getBoundingBox();
        Vec3 center = box.getCenter();
        Vec3 line = end.subtract(start);
        double lineLenSqr = line.lengthSqr();
        if (lineLenSqr <= 1.0E-6) {
            return center;
        }
        double t = HumanStatus.clamp(center.subtract(start).dot(line) / lineLenSqr, 0.0, 1.0);
        Vec3 projected = start.add(line.scale(t));
        return new Vec3(
                HumanStatus.clamp(projected.x, box.minX, box.maxX),
                HumanStatus.clamp(projected.y, box.minY, box.maxY),
                HumanStatus.clamp(projected.z, box.minZ, box.maxZ));
    }

    private static BodyPart bodyPartFromImpactPoint(ServerPlayer player, Vec3 hit) {
        double vertical = verticalRatio(player, hit);
        double side = localRightOffset(player, hit);
        return BodyHitResolver.fromImpactPoint(vertical, side);
    }

    /**
     * Gives the hit height as a fraction of box height, 0 at the feet and 1 at the top. The 0.1
     * minimum avoids dividing by zero for a flat box.
     */
    private static double verticalRatio(ServerPlayer player, Vec3 hit) {
        AABB box = player.getBoundingBox();
        double height = Math.max(0.1, box.getYsize());
        return HumanStatus.clamp((hit.y - box.minY) / height, 0.0, 1.0);
    }

    /**
     * Sideways offset of the hit from the box centre in the player's own frame, computed from the
     * horizontal offset and yaw.
     */
    private static double localRightOffset(ServerPlayer player, Vec3 hit) {
        Vec3 center = player.getBoundingBox().getCenter();
        Vec3 relative = hit.subtract(center);
        return BodyHitResolver.localRightOffset(relative.x, relative.z, player.getYRot());
    }

    /**
     * Clamps each axis into the box, giving the point in or on the box nearest the given point.
     */
    private static Vec3 closestPointOnPlayerBox(ServerPlayer player, Vec3 point) {
        AABB box = player.getBoundingBox();
        return new Vec3(
                HumanStatus.clamp(point.x, box.minX, box.maxX),
                HumanStatus.clamp(point.y, box.minY, box.maxY),
                HumanStatus.clamp(point.z, box.minZ, box.maxZ));
    }

    private static void markGroundState(ServerPlayer player) {
        player.getPersistentData().putInt(LAST_ON_GROUND, player.onGround() ? 1 : 0);
    }

    /**
     * A jump is a change from on-ground last tick to airborne now, with upward speed above 0.18
     * and more than 6 ticks since the last jump. The ground flag is written every tick whether or
     * not a jump is found.
     */
    private static boolean handleJumpTakeoff(ServerPlayer player, HumanBodyStatus body) {
        CompoundTag data = player.getPersistentData();
        boolean onGround = player.onGround();
        // A missing flag defaults to the current state, so the first tick cannot count as a
        // takeoff; the −1,000,000 default lets the first real jump pass the gap test.
        boolean wasOnGround = data.getIntOr(LAST_ON_GROUND, onGround ? 1 : 0) != 0;
        boolean jumped = wasOnGround
                && !onGround
                && player.getDeltaMovement().y > 0.18
                && player.level().getGameTime() - data.getLongOr(LAST_JUMP_TIME, -1_000_000L) > 6;
        data.putInt(LAST_ON_GROUND, onGround ? 1 : 0);
        if (!jumped) {
            return false;
        }

        data.putLong(LAST_JUMP_TIME, player.level().getGameTime());
        // A sprint jump adds 1.35 exertion and 0.060 base leg damage; a walking jump adds 0.85 and
        // 0.036.
        addExertion(player, player.isSprinting() ? 1.35 : 0.85);
        HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.024, 0.040);
        double base = player.isSprinting() ? 0.030 : 0.018;
        // The result tells the caller whether to refresh effects, save and sync the body.
        boolean changed = damageLegFromJump(player, body, BodyPart.LIMBS, base * 2.0);
        changed |= body.spreadFromUse(player, BodyPart.LIMBS, 0.16);
        return changed;
    }

    /**
     * Damage grows as the part weakens: amount = base × (1 + (1 − percent) × 2) × config
     * multiplier. For example, base 0.036 at percent 0.5 gives 0.072. A warning is sent only when
     * more than 0.001 was applied.
     */
    private static boolean damageLegFromJump(ServerPlayer player, HumanBodyStatus body, BodyPart leg, double base) {
        double healthPercent = body.percent(leg);
        double amount = base * (1.0 + (1.0 - healthPercent) * 2.0) * EarthHumanConfig.bodyDamageMultiplier();
        double before = body.health(leg);
        boolean changed = body.damage(leg, amount) > 0.001;
        if (changed) {
            body.warnDirectDamage(player, leg, before);
        }
        return changed;
    }

    /**
     * Used in HEAD_BAR mode: vanilla damage × 1.35 × config multiplier, with negative input
     * treated as 0.
     */
    private static void applyFallDamageToLegs(ServerPlayer player, HumanBodyStatus body, double vanillaDamage) {
        double total = Math.max(0.0, vanillaDamage)
                * FALL_LEG_DAMAGE_MULTIPLIER
                * EarthHumanConfig.bodyDamageMultiplier();
        applyLegImpact(player, body, BodyPart.LIMBS, total);
    }

    /**
     * Stops when almost nothing was applied to a leg that still had health. A leg already at about
     * zero still spreads the impact to other parts, and a warning is sent only when damage was
     * applied.
     */
    private static void applyLegImpact(ServerPlayer player, HumanBodyStatus body, BodyPart leg, double amount) {
        double before = body.health(leg);
        double applied = body.damage(leg, amount);
        if (applied <= 0.01 && before > 0.01) {
            return;
        }
        body.spreadFromImpact(player, leg, amount, before);
        if (applied > 0.01) {
            body.warnDirectDamage(player, leg, before);
        }
    }

    /**
     * Scales fall damage by 1.35 only; conversion to the part's scale and the config multiplier
     * happen in applyCompatiblePartDamage.
     */
    private static void applyCompatibleFallDamageToLegs(ServerPlayer player, HumanBodyStatus body, double vanillaDamage) {
        double strengthened = Math.max(0.0, vanillaDamage) * FALL_LEG_DAMAGE_MULTIPLIER;
        applyCompatiblePartDamage(player, body, BodyPart.LIMBS, strengthened);
    }

    /**
     * The head is skipped because the caller already pulled head damage from vanilla health.
     */
    private static void applyCompatibleFullBodyDamage(ServerPlayer player, HumanBodyStatus body, double vanillaDamage) {
        for (BodyPart part : BodyPart.values()) {
            if (part != BodyPart.HEAD) {
                applyCompatiblePartDamage(player, body, part, vanillaDamage);
            }
        }
    }

    /**
     * Gives every part, head included, its share converted by BodyHealthMath, skipping shares of
     * 0.001 or less, then sets vanilla health from the head.
     */
    private static void applyHeadBarFullBodyDamage(ServerPlayer player, HumanBodyStatus body, double vanillaDamage) {
        for (BodyPart part : BodyPart.values()) {
            double routedDamage = BodyHealthMath.compatiblePartDamage(
                    vanillaDamage,
                    body.maxHealth(part),
                    player.getMaxHealth(),
                    EarthHumanConfig.bodyDamageMultiplier());
            if (routedDamage <= 0.001) {
                continue;
            }
            double before = body.health(part);
            body.damage(part, routedDamage);
            body.warnDirectDamage(player, part, before);
        }
        body.syncVanillaFromHead(player);
    }

    /**
     * Converts vanilla damage to the part's scale using the part's max health, the player's max
     * health and the config multiplier, then damages, spreads and warns. Shares of 0.001 or less
     * are dropped.
     */
    private static void applyCompatiblePartDamage(ServerPlayer player, HumanBodyStatus body, BodyPart part, double vanillaDamage) {
        double routedDamage = BodyHealthMath.compatiblePartDamage(
                vanillaDamage,
                body.maxHealth(part),
                player.getMaxHealth(),
                EarthHumanConfig.bodyDamageMultiplier());
        if (routedDamage <= 0.001) {
            return;
        }
        double before = body.health(part);
        body.damage(part, routedDamage);
        body.spreadFromImpact(player, part, routedDamage, before);
        body.warnDirectDamage(player, part, before);
    }

    /**
     * Limb wear needs body health enabled, while exercise always runs; the body is saved without
     * syncBody.
     */
    private static void handleInteractionUse(Player player, double baseAmount) {
        if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.isCreative() || serverPlayer.isSpectator()) {
            return;
        }

        HumanBodyStatus body = HumanBodyStatus.get(serverPlayer);
        if (EarthHumanConfig.bodyHealthEnabled()) {
            body.spreadFromUse(serverPlayer, BodyPart.LIMBS, baseAmount);
        }
        HumanExercise.applyPassiveUse(serverPlayer, BodyPart.LIMBS, 0.010, 0.018);
        body.save(serverPlayer);
    }

    /**
     * Wear and exercise follow the dominant activity, scaled by its factor. Wear needs body health
     * enabled and exercise does not. Types not listed in the switches add nothing.
     */
    private static void applyActivityUse(ServerPlayer player, HumanBodyStatus body, HumanActivitySample activity) {
        HumanActivityType type = activity.dominantType();
        double factor = activity.factor(type);
        if (factor <= 0.0) {
            return;
        }

        if (EarthHumanConfig.bodyHealthEnabled()) {
            switch (type) {
                case WALKING -> body.spreadFromUse(player, 0.12 * factor, BodyPart.LIMBS);
                case SPRINTING -> body.spreadFromUse(player, 0.28 * factor, BodyPart.LIMBS);
                case SWIMMING -> body.spreadFromUse(player, 0.16 * factor, BodyPart.TORSO, BodyPart.LIMBS);
                case CLIMBING -> body.spreadFromUse(player, 0.20 * factor, BodyPart.TORSO, BodyPart.LIMBS);
                case RIDING -> body.spreadFromUse(player, 0.025 * factor, BodyPart.TORSO, BodyPart.LIMBS);
                case ELYTRA, FLYING -> body.spreadFromUse(player, 0.08 * factor, BodyPart.TORSO, BodyPart.LIMBS);
                default -> {
                }
            }
        }

        switch (type) {
            case WALKING -> HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.030 * factor, 0.030 * factor);
            case SPRINTING -> HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.065 * factor, 0.070 * factor);
            case SWIMMING -> {
                HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.060 * factor, 0.090 * factor);
                HumanExercise.applyPassiveUse(player, BodyPart.TORSO, 0.030 * factor, 0.040 * factor);
            }
            case CLIMBING -> {
                HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.080 * factor, 0.105 * factor);
                HumanExercise.applyPassiveUse(player, BodyPart.TORSO, 0.025 * factor, 0.040 * factor);
            }
            case RIDING -> {
                HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.002 * factor, 0.003 * factor);
                HumanExercise.applyPassiveUse(player, BodyPart.TORSO, 0.004 * factor, 0.006 * factor);
            }
            case ELYTRA -> {
                HumanExercise.applyPassiveUse(player, BodyPart.LIMBS, 0.012 * factor, 0.018 * factor);
                HumanExercise.applyPassiveUse(player, BodyPart.TORSO, 0.018 * factor, 0.025 * factor);
            }
            case FLYING -> HumanExercise.applyPassiveUse(player, BodyPart.TORSO, 0.006 * factor, 0.008 * factor);
            default -> {
            }
        }
    }

    /**
     * Sets currentActivity and updates exertion (0 to 100) for one second. Sleep: −1.6. Physical
     * exertion: adds its gain and stamps lastActiveGameTime. Other movement: −0.015 plus its gain.
     * Rest: −0.035 if active within 1800 ticks or load is above 35, else −0.12. Riding: −0.020.
     * Otherwise unchanged.
     */
    private static double updateExertionLoad(
            ServerPlayer player,
            HumanStatus status,
            HumanActivitySample activity,
            boolean sleeping,
            boolean resting) {
        status.currentActivity = resolveActivityType(player, activity, sleeping, resting);
        if (!EarthHumanConfig.fatigueEnabled()) {
            status.exertionLoad = 0.0;
            return 0.0;
        }

        double load = HumanStatus.clamp(status.exertionLoad, 0.0, 100.0);
        if (sleeping) {
            load = Math.max(0.0, load - 1.6);
        } else if (activity.hasPhysicalExertion()) {
            load = Math.min(100.0, load + activity.exertionGain());
            status.lastActiveGameTime = player.level().getGameTime();
        } else if (activity.hasMovement()) {
            load = HumanStatus.clamp(load - 0.015 + activity.exertionGain(), 0.0, 100.0);
        } else if (resting) {
            boolean recent = player.level().getGameTime() - status.lastActiveGameTime < 1800L;
            // For example, a load of 40 at rest long after activity still falls only 0.035 a
            // second, because a heavy load alone keeps the slow rate.
            load = Math.max(0.0, load - (recent || load > 35.0 ? 0.035 : 0.12));
        } else if (player.isPassenger()) {
            load = Math.max(0.0, load - 0.020);
        }

        status.exertionLoad = load;
        return load;
    }

    /**
     * Checks in priority order: sleeping, dominant movement, resting, riding, elytra, water,
     * climbing, then idle. A still player in water or on a ladder is not resting, so they get the
     * later labels.
     */
    private static HumanActivityType resolveActivityType(
            ServerPlayer player,
            HumanActivitySample activity,
            boolean sleeping,
            boolean resting) {
        if (sleeping) {
            return HumanActivityType.SLEEPING;
        }
        if (activity.hasMovement()) {
            return activity.dominantType();
        }
        if (resting) {
            return HumanActivityType.RESTING;
        }
        if (player.isPassenger()) {
            return HumanActivityType.RIDING;
        }
        if (player.isFallFlying()) {
            return HumanActivityType.ELYTRA;
        }
        if (player.isSwimming() || player.isInWater()) {
            return HumanActivityType.SWIMMING;
        }
        if (player.onClimbable()) {
            return HumanActivityType.CLIMBING;
        }
        return HumanActivityType.IDLE;
    }

    /**
     * Adds a one-off burst of exertion, ignoring negative amounts and clamping to 100. Stamps
     * activity so the following rest counts as recent, and saves at once since it runs outside the
     * per-second block.
     */
    private static void addExertion(ServerPlayer player, double amount) {
        if (!EarthHumanConfig.fatigueEnabled()) {
            return;
        }
        HumanStatus status = HumanStatus.get(player);
        status.exertionLoad = HumanStatus.clamp(status.exertionLoad + Math.max(0.0, amount), 0.0, 100.0);
        status.lastActiveGameTime = player.level().getGameTime();
        status.save(player);
    }
}

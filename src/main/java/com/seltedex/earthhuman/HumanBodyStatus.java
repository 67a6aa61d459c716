/*
 * Keeps a per-player model of body health with three parts (HEAD, TORSO and LIMBS) plus leg and
 * right-hand injury severities from 0 to 1, all persisted in the player's persistent NBT under one
 * key prefix. get builds a fresh object from that tag each time, migrating older layouts, and
 * changes made on the object reach the player only after save. Part maxima scale with the player's
 * vanilla max health against a base of 20, and syncCapacityFromVanillaMax rescales stored health
 * whenever that max changes. Heals, use strain and impacts move health between adjacent parts. In
 * the bridge's HEAD_BAR mode the head's fraction is mirrored onto the vanilla health bar.
 */
package com.seltedex.earthhuman;

import com.seltedex.earthhuman.api.BodyHealthBridgeApi;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class HumanBodyStatus {
    private static final String PREFIX = "earth_human.body.";
    private static final String INIT = PREFIX + "initialized";
    private static final String INIT_MODEL = PREFIX + "init_model";
    private static final String LAST_WARN_TIME = PREFIX + "last_warning_game_time";
    private static final String LAST_USE_SPREAD_TIME = PREFIX + "last_use_spread_game_time";
    private static final String LAST_VANILLA_MAX_HEALTH = PREFIX + "last_vanilla_max_health";
    private static final String LEG_INJURY = PREFIX + "injury.leg";
    private static final String RIGHT_HAND_INJURY = PREFIX + "injury.right_hand";
    /**
     * Saved data whose model number is lower than this is migrated in get and then written back
     * with this number.
     */
    private static final int CURRENT_INIT_MODEL = 5;
    /**
     * Reference vanilla max health: at a vanilla max of 40 the scale is 2, so every part's maximum
     * doubles.
     */
    private static final double BASE_VANILLA_HEALTH = 20.0D;

    /**
     * Indexed by BodyPart ordinal, so its length follows the enum.
     */
    private final double[] health = new double[BodyPart.values().length];
    /**
     * Last vanilla max seen; a difference of more than 0.01 from the player's current max triggers
     * a rescale of every part.
     */
    private double vanillaMaxHealth = BASE_VANILLA_HEALTH;
    private double legInjury;
    private double rightHandInjury;
    /**
     * Both timestamps default to -1,000,000 so the first cooldown check (gap of 20, 80 or 120
     * ticks) always passes; lastWarningGameTime is shared by all warning kinds.
     */
    public long lastWarningGameTime;
    public long lastUseSpreadGameTime;

    /**
     * Private; instances come only from get, and reset leaves every part at its base maximum with
     * no injuries.
     */
    private HumanBodyStatus() {
        reset();
    }

    /**
     * Returns a new object on every call, so two calls in a row do not share changes unless save
     * runs in between.
     */
    public static HumanBodyStatus get(Player player) {
        CompoundTag data = player.getPersistentData();
        HumanBodyStatus status = new HumanBodyStatus();
        // An absent or zero flag means first contact: each part starts at the player's current
        // vanilla health fraction and is saved at once.
        if (data.getIntOr(INIT, 0) == 0) {
            status.initializeFromVanillaHealth(player);
            status.save(player);
        } else {
            // Data saved before the model key existed reads as model 1 and takes the oldest
            // migration path.
            int model = data.getIntOr(INIT_MODEL, 1);
            // Loaded before the loop because maxHealth(part), used to clamp each value, depends on
            // the stored vanilla max.
            status.vanillaMaxHealth = Math.max(1.0D, data.getDoubleOr(LAST_VANILLA_MAX_HEALTH, BASE_VANILLA_HEALTH));
            for (BodyPart part : BodyPart.values()) {
                status.health[part.ordinal()] = model < CURRENT_INIT_MODEL ? status.migrateHealth(data, part, model) : HumanStatus.clamp(status.readCurrentHealth(data, part), 0.0D, status.maxHealth(part));
            }
            // Rescales the loaded values from the saved vanilla max to the player's current one,
            // in case attributes changed while the data sat on disk.
            status.syncCapacityFromVanillaMax(player);
            status.legInjury = HumanStatus.clamp(data.getDoubleOr(LEG_INJURY, 0.0D), 0.0D, 1.0D);
            status.rightHandInjury = HumanStatus.clamp(data.getDoubleOr(RIGHT_HAND_INJURY, 0.0D), 0.0D, 1.0D);
            status.lastWarningGameTime = data.getLongOr(LAST_WARN_TIME, -1_000_000L);
            status.lastUseSpreadGameTime = data.getLongOr(LAST_USE_SPREAD_TIME, -1_000_000L);
            // Migrated values are written back so later reads take the current-model branch.
            if (model < CURRENT_INIT_MODEL) {
                status.save(player);
            }
        }
        return status;
    }

    /**
     * Syncs capacity first so the stored vanilla max and the clamped healths describe the same
     * scale.
     */
    public void save(Player player) {
        syncCapacityFromVanillaMax(player);
        CompoundTag data = player.getPersistentData();
        data.putInt(INIT, 1);
        data.putInt(INIT_MODEL, CURRENT_INIT_MODEL);
        data.putDouble(LAST_VANILLA_MAX_HEALTH, vanillaMaxHealth);
        data.putDouble(LEG_INJURY, HumanStatus.clamp(legInjury, 0.0D, 1.0D));
        data.putDouble(RIGHT_HAND_INJURY, HumanStatus.clamp(rightHandInjury, 0.0D, 1.0D));
        for (BodyPart part : BodyPart.values()) {
            data.putDouble(healthKey(part), HumanStatus.clamp(health(part), 0.0D, maxHealth(part)));
        }
        data.putLong(LAST_WARN_TIME, this.lastWarningGameTime);
        data.putLong(LAST_USE_SPREAD_TIME, this.lastUseSpreadGameTime);
    }

    /**
     * Writes this status into the given player's tag exactly as save does, which lets a status
     * read from one player be stored on another.
     */
    public void copyTo(Player player) {
        save(player);
    }

    /**
     * Changes only the in-memory object; nothing reaches NBT until save.
     */
    public void reset() {
        this.vanillaMaxHealth = BASE_VANILLA_HEALTH;
        for (BodyPart part : BodyPart.values()) {
            this.health[part.ordinal()] = baseMaxHealth(part);
        }
        this.lastWarningGameTime = -1_000_000L;
        this.lastUseSpreadGameTime = -1_000_000L;
        this.legInjury = 0.0D;
        this.rightHandInjury = 0.0D;
    }

    /**
     * Raises any part below a configured fraction of its maximum, with a separate fraction for the
     * head, and never lowers one; for example, a maximum of 16 and a ratio of 0.25 lift a part
     * below 4 up to 4.
     */
    public void stabilizeAfterDeathRespawn(Player player) {
        syncCapacityFromVanillaMax(player);
        for (BodyPart part : BodyPart.values()) {
            double minimumRatio = part == BodyPart.HEAD ? EarthHumanConfig.respawnHeadMinimumRatio() : EarthHumanConfig.respawnOtherMinimumRatio();
            double minimum = maxHealth(part) * minimumRatio;
            if (health(part) < minimum) {
                setHealth(part, minimum);
            }
        }
    }

    /**
     * Every part takes the same fraction as vanilla health: 15 of 20 gives each part 75% of its
     * scaled maximum.
     */
    private void initializeFromVanillaHealth(Player player) {
        this.vanillaMaxHealth = Math.max(1.0D, player.getMaxHealth());
        // The clamp keeps the ratio in range even if current health exceeds the reported max.
        double ratio = HumanStatus.clamp(player.getHealth() / vanillaMaxHealth, 0.0D, 1.0D);
        for (BodyPart part : BodyPart.values()) {
            this.health[part.ordinal()] = maxHealth(part) * ratio;
        }
        this.lastWarningGameTime = -1_000_000L;
        this.lastUseSpreadGameTime = -1_000_000L;
    }

    /**
     * Reads the old value against the old layout's maximum and hands both, with today's scaled
     * maximum, to BodyHealthMath.migratePreservingRatio.
     */
    private double migrateHealth(CompoundTag data, BodyPart part, int oldModel) {
        double oldMax = oldMaxHealth(part, oldModel);
        double oldValue = part == BodyPart.LIMBS ? oldStoredLimbHealth(data, oldModel) : data.getDoubleOr(healthKey(part), oldMax);
        return BodyHealthMath.migratePreservingRatio(oldValue, oldMax, maxHealth(part));
    }

    /**
     * Models 1 and 2 used fixed maxima; the LIMBS value of 44 is the sum of two arms at 10 and two
     * legs at 12, matching oldStoredLimbHealth.
     */
    private double oldMaxHealth(BodyPart part, int oldModel) {
        if (oldModel <= 2) {
            return switch (part) {
                case HEAD -> 10.0D;
                case TORSO -> 16.0D;
                case LIMBS -> 44.0D;
            };
        }
        // Later old models stored the four limbs at 2 points each, 8 in total.
        return part == BodyPart.LIMBS ? 8.0D : part.maxHealth;
    }

    /**
     * Head and torso read their own key, falling back to full; LIMBS may exist only as the four
     * split limb keys, which are then summed.
     */
    private double readCurrentHealth(CompoundTag data, BodyPart part) {
        double fallback = maxHealth(part);
        if (part != BodyPart.LIMBS) {
            return data.getDoubleOr(healthKey(part), fallback);
        }
        // A present combined LIMBS key wins over any split keys still lying in the tag.
        if (data.contains(healthKey(part))) {
            return data.getDoubleOr(healthKey(part), fallback);
        }
        return oldStoredLimbHealth(data, CURRENT_INIT_MODEL);
    }

    /**
     * Any missing limb key counts as full for its old layout, so a tag with none of them yields 8
     * under the later layouts and 44 under models 1 and 2.
     */
    private static double oldStoredLimbHealth(CompoundTag data, int oldModel) {
        double armMax = oldModel <= 2 ? 10.0D : 2.0D;
        double legMax = oldModel <= 2 ? 12.0D : 2.0D;
        double leftArm = data.getDoubleOr(PREFIX + "left_arm.health", armMax);
        double rightArm = data.getDoubleOr(PREFIX + "right_arm.health", armMax);
        double leftLeg = data.getDoubleOr(PREFIX + "left_leg.health", legMax);
        double rightLeg = data.getDoubleOr(PREFIX + "right_leg.health", legMax);
        return leftArm + rightArm + leftLeg + rightLeg;
    }

    public double health(BodyPart part) {
        return health[part.ordinal()];
    }

    /**
     * Base maximum times the vanilla scale, which is at least 1/20 because vanillaMaxScale clamps
     * the vanilla max to 1 or more.
     */
    public double maxHealth(BodyPart part) {
        return baseMaxHealth(part) * vanillaMaxScale();
    }

    /**
     * Fraction of the current scaled maximum; setHealth keeps it within 0 to 1.
     */
    public double percent(BodyPart part) {
        return health(part) / maxHealth(part);
    }

    public double legInjury() {
        return legInjury;
    }

    public double rightHandInjury() {
        return rightHandInjury;
    }

    /**
     * The small threshold ignores floating-point residue left after recovery.
     */
    public boolean hasSpecificInjury() {
        return legInjury > 0.001D || rightHandInjury > 0.001D;
    }

    /**
     * Returns the change actually made by SpecificInjuryMath.addSeverity, which the caller can
     * compare with the amount it asked for.
     */
    public double damageLegInjury(double amount) {
        double before = legInjury;
        this.legInjury = SpecificInjuryMath.addSeverity(before, amount);
        return legInjury - before;
    }

    public double damageRightHandInjury(double amount) {
        double before = rightHandInjury;
        this.rightHandInjury = SpecificInjuryMath.addSeverity(before, amount);
        return rightHandInjury - before;
    }

    /**
     * Negative amounts count as zero; returns true if either severity moved by more than 0.0001.
     */
    public boolean recoverSpecificInjuries(double amount) {
        double recovery = Math.max(0.0D, amount);
        double beforeLeg = legInjury;
        double beforeHand = rightHandInjury;
        this.legInjury = SpecificInjuryMath.recoverSeverity(legInjury, recovery);
        this.rightHandInjury = SpecificInjuryMath.recoverSeverity(rightHandInjury, recovery);
        return Math.abs(beforeLeg - legInjury) > 0.0001D || Math.abs(beforeHand - rightHandInjury) > 0.0001D;
    }

    /**
     * Every health write goes through this clamp to [0, scaled maximum].
     */
    public void setHealth(BodyPart part, double value) {
        this.health[part.ordinal()] = HumanStatus.clamp(value, 0.0D, maxHealth(part));
    }

    /**
     * Returns the health actually lost: at health 3, damage 5 leaves 0 and returns 3.
     */
    public double damage(BodyPart part, double amount) {
        double applied = Math.max(0.0D, amount);
        double before = health(part);
        setHealth(part, before - applied);
        return before - health(part);
    }

    /**
     * Picks the lowest fraction, keeping the earlier enum constant on ties because the comparison
     * is strict.
     */
    public BodyPart worstPart(boolean includeHead) {
        BodyPart worst = null;
        double worstRatio = Double.MAX_VALUE;
        for (BodyPart part : BodyPart.values()) {
            if (!includeHead && part == BodyPart.HEAD) {
                continue;
            }
            double ratio = percent(part);
            if (ratio < worstRatio) {
                worstRatio = ratio;
                worst = part;
            }
        }
        // If no part ever compares lower, for instance when every ratio is NaN, HEAD is returned
        // instead of null.
        return worst == null ? BodyPart.HEAD : worst;
    }

    public boolean healWorst(ServerPlayer player, double amount, boolean includeHead) {
        syncCapacityFromVanillaMax(player);
        BodyPart part = worstPart(includeHead);
        // When the worst part is full, every considered part is full, so the amount goes to
        // specific injuries at a quarter rate: 4 points recover 1.0 of severity.
        if (health(part) >= maxHealth(part)) {
            return recoverSpecificInjuries(Math.max(0.0D, amount) / 4.0D);
        }
        return healPart(player, part, amount);
    }

    /**
     * Returns true when the part rose by more than 0.01 or an injury changed.
     */
    public boolean healPart(ServerPlayer player, BodyPart part, double amount) {
        syncCapacityFromVanillaMax(player);
        double before = health(part);
        setHealth(part, before + Math.max(0.0D, amount));
        boolean injuryChanged = false;
        if (part == BodyPart.LIMBS) {
            // Healing limbs also treats injuries in proportion: 4 points on a limb maximum of 8
            // recover 0.5 severity; the divisor is at least 1.
            injuryChanged = recoverSpecificInjuries(Math.max(0.0D, amount) / Math.max(1.0D, maxHealth(part)));
        }
        if (part == BodyPart.HEAD) {
            syncVanillaFromHead(player);
        }
        return health(part) > before + 0.01D || injuryChanged;
    }

    /**
     * Does nothing unless the bridge is active; otherwise removes any leftover max-health modifier
     * with this class's id and, in HEAD_BAR mode, pushes the head fraction to the vanilla bar.
     */
    public void ensureHeadHealthLimit(ServerPlayer player) {
        if (!BodyHealthBridgeApi.active()) {
            return;
        }
        syncCapacityFromVanillaMax(player);
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null && maxHealth.getModifier(HEAD_HEALTH_LIMIT_ID) != null) {
            maxHealth.removeModifier(HEAD_HEALTH_LIMIT_ID);
        }
        if (BodyHealthBridgeApi.mode() == BodyHealthBridgeApi.Mode.HEAD_BAR) {
            syncVanillaFromHead(player);
        }
    }

    /**
     * Sets the head to the vanilla fraction in either direction: 10 of 20 vanilla health gives
     * half the head maximum.
     */
    public void pullHeadFromVanilla(ServerPlayer player) {
        syncCapacityFromVanillaMax(player);
        double max = Math.max(1.0D, player.getMaxHealth());
        double ratio = HumanStatus.clamp(player.getHealth() / max, 0.0D, 1.0D);
        setHealth(BodyPart.HEAD, maxHealth(BodyPart.HEAD) * ratio);
    }

    /**
     * Like pullHeadFromVanilla but only ever lowers the head, so vanilla damage reaches it while
     * vanilla healing does not.
     */
    public void pullHeadDamageFromVanilla(ServerPlayer player) {
        syncCapacityFromVanillaMax(player);
        double max = Math.max(1.0D, player.getMaxHealth());
        double ratio = HumanStatus.clamp(player.getHealth() / max, 0.0D, 1.0D);
        double reflected = maxHealth(BodyPart.HEAD) * ratio;
        if (reflected < health(BodyPart.HEAD)) {
            setHealth(BodyPart.HEAD, reflected);
        }
    }

    /**
     * The incoming amount is in vanilla points, scaled by the configured multiplier; the head is
     * filled first, converted by its maximum per vanilla point.
     */
    public boolean bridgeVanillaHealing(ServerPlayer player, double vanillaHealAmount) {
        syncCapacityFromVanillaMax(player);
        double remaining = Math.max(0.0D, vanillaHealAmount) * EarthHumanConfig.healingMultiplier();
        // Non-finite or negligible amounts change nothing.
        if (!Double.isFinite(remaining) || remaining <= 0.01D) {
            return false;
        }

        boolean changed = false;
        double headBodyPerVanilla = maxHealth(BodyPart.HEAD) / Math.max(1.0D, player.getMaxHealth());
        double headMissing = Math.max(0.0D, maxHealth(BodyPart.HEAD) - health(BodyPart.HEAD));
        if (headMissing > 0.0D && headBodyPerVanilla > 0.0D) {
            // With a head maximum of 10 and vanilla max 20, one vanilla point is 0.5 head points;
            // 3 missing head points use 6 of 8 vanilla points, leaving 2.
            double vanillaUsed = Math.min(remaining, headMissing / headBodyPerVanilla);
            setHealth(BodyPart.HEAD, health(BodyPart.HEAD) + vanillaUsed * headBodyPerVanilla);
            remaining -= vanillaUsed;
            changed = vanillaUsed > 0.01D;
        }

        // The leftover amount is handed to torso and then limbs as it stands, each step returning
        // what it could not use.
        for (BodyPart part : HEALING_SPREAD_ORDER) {
            if (remaining <= 0.01D) {
                break;
            }
            double before = remaining;
            remaining = healWithOverflow(part, remaining);
            changed |= remaining < before - 0.01D;
        }

        if (changed) {
            syncVanillaFromHead(player);
        }
        return changed;
    }

    /**
     * Only in HEAD_BAR mode: vanilla health becomes the head fraction times the vanilla max,
     * skipped when within 0.05 to avoid needless updates.
     */
    public void syncVanillaFromHead(ServerPlayer player) {
        if (!BodyHealthBridgeApi.active() || BodyHealthBridgeApi.mode() != BodyHealthBridgeApi.Mode.HEAD_BAR) {
            return;
        }
        double ratio = HumanStatus.clamp(percent(BodyPart.HEAD), 0.0D, 1.0D);
        float target = (float) HumanStatus.clamp(player.getMaxHealth() * ratio, 0.0D, player.getMaxHealth());
        if (Math.abs(player.getHealth() - target) > 0.05F) {
            player.setHealth(target);
            // The value written is what the player reports after setHealth, stored under
            // HumanEvents.LAST_TRACKED_HEALTH.
            player.getPersistentData().putFloat(HumanEvents.LAST_TRACKED_HEALTH, player.getHealth());
        }
    }

    /**
     * Chooses whichever part has the lower fraction, primary on a tie; the cooldown is checked
     * again in the delegate.
     */
    public boolean spreadFromUse(ServerPlayer player, BodyPart primary, BodyPart secondary, double baseAmount) {
        if (player.level().getGameTime() - this.lastUseSpreadGameTime < 20L) {
            return false;
        }
        BodyPart part = percent(primary) <= percent(secondary) ? primary : secondary;
        return spreadFromUse(player, part, baseAmount);
    }

    /**
     * Chooses the first of the parts with the lowest fraction; a null or empty array returns
     * false.
     */
    public boolean spreadFromUse(ServerPlayer player, double baseAmount, BodyPart... parts) {
        if (parts == null || parts.length == 0 || player.level().getGameTime() - this.lastUseSpreadGameTime < 20L) {
            return false;
        }
        BodyPart selected = parts[0];
        for (int i = 1; i < parts.length; i++) {
            if (percent(parts[i]) < percent(selected)) {
                selected = parts[i];
            }
        }
        return spreadFromUse(player, selected, baseAmount);
    }

    /**
     * Only failed parts (severity 1) or parts under 30% (severity 0.35) strain their neighbours;
     * base 2 with severity 0.35 and a multiplier of 1 spreads 0.7.
     */
    public boolean spreadFromUse(ServerPlayer player, BodyPart part, double baseAmount) {
        if (player.level().getGameTime() - this.lastUseSpreadGameTime < 20L) {
            return false;
        }
        double severity = useSeverity(part);
        if (severity <= 0.0D) {
            return false;
        }
        // The 20-tick cooldown restarts once severity is positive, even if no neighbour ends up
        // damaged.
        this.lastUseSpreadGameTime = player.level().getGameTime();
        double spreadMultiplier = EarthHumanConfig.bodySpreadMultiplier();
        boolean changed = spreadToAdjacent(player, part, Math.max(0.0D, baseAmount) * severity * spreadMultiplier, true);
        // A weak torso also strains its own neighbours at a quarter of the base amount.
        if (part != BodyPart.TORSO && useSeverity(BodyPart.TORSO) > 0.0D) {
            changed |= spreadToAdjacent(player, BodyPart.TORSO, Math.max(0.0D, baseAmount) * 0.25D * useSeverity(BodyPart.TORSO) * spreadMultiplier, true);
        }
        if (changed) {
            syncVanillaFromHead(player);
        }
        return changed;
    }

    /**
     * beforeHealth is the part's health before the hit, and the part's current health is read as
     * the after value; head hits never spread.
     */
    public boolean spreadFromImpact(ServerPlayer player, BodyPart part, double incomingDamage, double beforeHealth) {
        if (part == BodyPart.HEAD || incomingDamage <= 0.0D) {
            return false;
        }

        double afterHealth = health(part);
        // Damage beyond what the part had: 5 damage at 2 health gives 3 overkill.
        double overkill = Math.max(0.0D, incomingDamage - beforeHealth);
        double amount;
        if (beforeHealth <= 0.01D) {
            amount = incomingDamage * 0.45D;
        } else if (afterHealth <= 0.01D) {
            // A part just failed by that hit spreads 3 × 0.55 + 5 × 0.10 = 2.15.
            amount = overkill * 0.55D + incomingDamage * 0.10D;
        } else if (percent(part) < 0.30D) {
            amount = incomingDamage * 0.060D;
        } else {
            amount = incomingDamage * 0.025D;
        }

        boolean changed = spreadToAdjacent(player, part, amount * EarthHumanConfig.bodySpreadMultiplier(), false);
        if (changed) {
            syncVanillaFromHead(player);
        }
        return changed;
    }

    /**
     * Effects last 120 ticks and are built as ambient, without particles and with an icon;
     * slowness rises to amplifier 1 at a leg severity of 0.75 or more.
     */
    public void applyFunctionalEffects(ServerPlayer player) {
        if (!EarthHumanConfig.bodyEffectsEnabled()) {
            return;
        }
        if (legInjury >= 0.75D) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 120, 1, true, false, true));
        } else if (legInjury >= 0.30D) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 120, 0, true, false, true));
        }
        // A failed torso gives weakness at amplifier 1, one under 25% at amplifier 0, and each
        // call also adds 0.05 exhaustion.
        if (health(BodyPart.TORSO) <= 0.01D || percent(BodyPart.TORSO) < 0.25D) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, health(BodyPart.TORSO) <= 0.01D ? 1 : 0, true, false, true));
            player.causeFoodExhaustion(0.05F);
        }
    }

    /**
     * Compares before and after against the current maximum; reaching zero takes precedence over
     * crossing below 30%, and each warning only fires when its threshold is crossed.
     */
    public void warnDirectDamage(ServerPlayer player, BodyPart part, double before) {
        if (player.level().getGameTime() - this.lastWarningGameTime < 80L) {
            return;
        }
        double after = health(part);
        if (after <= 0.01D && before > 0.01D) {
            player.sendSystemMessage(Component.translatable("message.earth_human.body.failed", Component.translatable(part.translationKey())));
            this.lastWarningGameTime = player.level().getGameTime();
        } else if (after / maxHealth(part) < 0.30D && before / maxHealth(part) >= 0.30D) {
            player.sendSystemMessage(Component.translatable("message.earth_human.body.critical", Component.translatable(part.translationKey())));
            this.lastWarningGameTime = player.level().getGameTime();
        }
    }

    /**
     * Warns only on crossing 0.30 or 0.75 upward, with the higher threshold taking precedence; the
     * id becomes part of the message key.
     */
    public void warnSpecificInjury(ServerPlayer player, String id, double before, double after) {
        if (player.level().getGameTime() - this.lastWarningGameTime < 80L) {
            return;
        }
        String key = null;
        if (after >= 0.75D && before < 0.75D) {
            key = "message.earth_human.injury." + id + ".serious";
        } else if (after >= 0.30D && before < 0.30D) {
            key = "message.earth_human.injury." + id + ".started";
        }
        if (key != null) {
            player.sendSystemMessage(Component.translatable(key));
            this.lastWarningGameTime = player.level().getGameTime();
        }
    }

    public Component describeLine(BodyPart part) {
        double value = health(part);
        // Locale.ROOT keeps a dot as the decimal separator whatever the server's locale.
        return Component.translatable("message.earth_human.body.line", Component.translatable(part.translationKey()), String.format(Locale.ROOT, "%.1f", value), String.format(Locale.ROOT, "%.1f", maxHealth(part)), stateText(part));
    }

    /**
     * Shows the remaining function as a percentage: a severity of 0.3 displays 70.
     */
    public Component describeSpecificInjury(String id, double severity) {
        return Component.translatable("message.earth_human.body.injury.line",
                Component.translatable("bodyinjury.earth_human." + id),
                Math.round(HumanStatus.clamp(1.0D - severity, 0.0D, 1.0D) * 100.0D),
                injuryStateText(severity));
    }

    private Component injuryStateText(double severity) {
        if (severity >= 0.75D) {
            return Component.translatable("message.earth_human.body.state.critical");
        }
        if (severity >= 0.30D) {
            return Component.translatable("message.earth_human.body.state.injured");
        }
        return Component.translatable("message.earth_human.body.state.ok");
    }

    /**
     * Failed at 0.01 or less, then critical under 30%, injured under 70%, otherwise ok.
     */
    private Component stateText(BodyPart part) {
        double value = health(part);
        if (value <= 0.01D) {
            return Component.translatable("message.earth_human.body.state.failed");
        }
        if (percent(part) < 0.30D) {
            return Component.translatable("message.earth_human.body.state.critical");
        }
        if (percent(part) < 0.70D) {
            return Component.translatable("message.earth_human.body.state.injured");
        }
        return Component.translatable("message.earth_human.body.state.ok");
    }

    /**
     * Uses a 120-tick gap against the same timestamp the 80-tick warnings use, so any recent
     * warning also holds back spread messages.
     */
    private void warnSpread(ServerPlayer player, BodyPart from, BodyPart to, boolean fromUse) {
        if (player.level().getGameTime() - this.lastWarningGameTime < 120L) {
            return;
        }
        player.sendSystemMessage(Component.translatable(fromUse ? "message.earth_human.body.spread.use" : "message.earth_human.body.spread.impact", Component.translatable(from.translationKey()), Component.translatable(to.translationKey())));
        this.lastWarningGameTime = player.level().getGameTime();
    }

    /**
     * The origin starts as visited so damage never flows back into it.
     */
    private boolean spreadToAdjacent(ServerPlayer player, BodyPart from, double totalAmount, boolean fromUse) {
        if (totalAmount <= 0.01D) {
            return false;
        }
        Set<BodyPart> visited = new HashSet<>();
        visited.add(from);
        return spreadToAdjacent(player, from, totalAmount, fromUse, visited, 0);
    }

    /**
     * Depth runs 0 to 2, so spread reaches at most three levels.
     */
    private boolean spreadToAdjacent(ServerPlayer player, BodyPart from, double totalAmount, boolean fromUse, Set<BodyPart> visited, int depth) {
        if (totalAmount <= 0.01D || depth > 2) {
            return false;
        }
        BodyPart[] adjacent = adjacentParts(from);
        // The share is divided over all neighbours, including visited ones whose share is then
        // dropped: from a failed torso, 0.55 splits between HEAD and already visited LIMBS, so the
        // head gets 0.275 × 0.70 = 0.1925.
        double amount = totalAmount / adjacent.length;
        boolean changed = false;
        for (BodyPart to : adjacent) {
            if (!visited.add(to)) {
                continue;
            }

            double adjusted = to == BodyPart.HEAD ? amount * 0.70D : amount;
            // A part already at zero takes no damage and passes 55% of its share onward.
            if (health(to) <= 0.01D) {
                changed |= spreadToAdjacent(player, to, adjusted * 0.55D, fromUse, visited, depth + 1);
                continue;
            }

            double applied = damage(to, adjusted);
            if (applied > 0.01D) {
                changed = true;
                warnSpread(player, from, to, fromUse);
                // A part failed by this spread passes 35% of its share to its own neighbours.
                if (health(to) <= 0.01D) {
                    changed |= spreadToAdjacent(player, to, adjusted * 0.35D, fromUse, visited, depth + 1);
                }
            }
        }
        return changed;
    }

    /**
     * Maps a part's condition to the multiplier for use strain; parts at 30% or more give 0, so
     * nothing spreads.
     */
    private double useSeverity(BodyPart part) {
        double ratio = percent(part);
        if (health(part) <= 0.01D) {
            return 1.0D;
        }
        if (ratio < 0.30D) {
            return 0.35D;
        }
        return 0.0D;
    }

    /**
     * Adjacency forms the chain head–torso–limbs, so head and limbs reach each other only through
     * the torso.
     */
    private static BodyPart[] adjacentParts(BodyPart part) {
        return switch (part) {
            case HEAD -> new BodyPart[]{BodyPart.TORSO};
            case TORSO -> new BodyPart[]{BodyPart.HEAD, BodyPart.LIMBS};
            case LIMBS -> new BodyPart[]{BodyPart.TORSO};
        };
    }

    /**
     * Changing the vanilla max from 20 to 40 moves a part's maximum from base to twice base, and
     * BodyHealthMath.rescalePreservingRatio maps its health between those two maxima.
     */
    private void syncCapacityFromVanillaMax(Player player) {
        double currentMax = Math.max(1.0D, player.getMaxHealth());
        if (Math.abs(currentMax - vanillaMaxHealth) <= 0.01D) {
            return;
        }

        double oldScale = vanillaMaxScale();
        this.vanillaMaxHealth = currentMax;
        double newScale = vanillaMaxScale();
        for (BodyPart part : BodyPart.values()) {
            double oldMaximum = baseMaxHealth(part) * oldScale;
            double newMaximum = baseMaxHealth(part) * newScale;
            this.health[part.ordinal()] = BodyHealthMath.rescalePreservingRatio(health(part), oldMaximum, newMaximum);
        }
    }

    /**
     * Returns the part of the amount that did not fit, which the next part in the heal order
     * receives.
     */
    private double healWithOverflow(BodyPart part, double amount) {
        BodyHealthMath.HealingStep step = BodyHealthMath.applyHealing(health(part), maxHealth(part), amount);
        setHealth(part, step.health());
        return step.remaining();
    }

    private double vanillaMaxScale() {
        return Math.max(1.0D, vanillaMaxHealth) / BASE_VANILLA_HEALTH;
    }

    private static double baseMaxHealth(BodyPart part) {
        return part.maxHealth;
    }

    /**
     * Per-part key built from the prefix and the part's id, shared by save, migration and
     * readCurrentHealth.
     */
    private static String healthKey(BodyPart part) {
        return PREFIX + part.id + ".health";
    }

    /**
     * Id of a max-health modifier that ensureHeadHealthLimit removes if present.
     */
    private static final Identifier HEAD_HEALTH_LIMIT_ID = EarthHuman.id("head_health_limit");
    /**
     * Torso is healed before limbs once the head is full.
     */
    private static final BodyPart[] HEALING_SPREAD_ORDER = {BodyPart.TORSO, BodyPart.LIMBS};

    @Override
    public String toString() {
        // Lists part health in ordinal order, without maxima or injuries.
        return "HumanBodyStatus" + Arrays.toString(this.health);
    }
}

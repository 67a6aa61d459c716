/*
 * A consumable whose finished use shifts the player's hydration, body temperature and fatigue by
 * fixed deltas, applies a list of mob effects and, for three medical items, heals the worst body
 * part or eases specific injuries. finishUsingItem runs applyStatusEffects on the server only,
 * then uses up one item outside creative and gives back an optional remainder item.
 * wouldHaveEffect repeats the same checks without changing anything, so callers can tell whether
 * use would do something. The tooltip shows the deltas with signs.
 */
package com.seltedex.earthhuman;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.Level;

public class StatusConsumableItem extends Item implements EarthHumanTooltipProvider {
    private final String tooltipKey;
    private final ItemUseAnimation animation;
    private final double hydrationDelta;
    private final double temperatureDelta;
    private final double fatigueDelta;
    /**
     * When null, nothing is given back; the Supplier is resolved only at use time.
     */
    private final Supplier<? extends Item> remainder;
    private final EffectSpec[] effects;

    public StatusConsumableItem(
            Properties properties,
            String tooltipKey,
            ItemUseAnimation animation,
            double hydrationDelta,
            double temperatureDelta,
            double fatigueDelta,
            Supplier<? extends Item> remainder,
            EffectSpec... effects
    ) {
        super(properties);
        this.tooltipKey = tooltipKey;
        this.animation = animation;
        this.hydrationDelta = hydrationDelta;
        this.temperatureDelta = temperatureDelta;
        this.fatigueDelta = fatigueDelta;
        this.remainder = remainder;
        this.effects = effects;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only starts the use; the effects land in finishUsingItem once getUseDuration ticks have
        // passed.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Status changes happen only for a server player, while the stack is shrunk on both sides.
        if (entity instanceof ServerPlayer serverPlayer) {
            applyStatusEffects(serverPlayer, stack);
        }

        if (entity instanceof Player player && !player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        // If the last item was used up, the remainder replaces the stack in hand; otherwise it
        // goes into the inventory, or is dropped at the player when that fails.
        if (remainder != null && entity instanceof Player player && !player.getAbilities().instabuild) {
            ItemStack remainderStack = new ItemStack(remainder.get());
            if (stack.isEmpty()) {
                return remainderStack;
            }
            if (!player.getInventory().add(remainderStack)) {
                player.drop(remainderStack, false);
            }
        }
        return stack;
    }

    public void applyStatusEffects(ServerPlayer player, ItemStack stack) {
        // Bounds are 0–100 for hydration and fatigue and 32–42.5 °C for temperature, the same
        // range ThermalModel clamps to.
        HumanStatus status = HumanStatus.get(player);
        status.hydration = HumanStatus.clamp(status.hydration + hydrationDelta, 0.0, 100.0);
        status.bodyTemperature = HumanStatus.clamp(status.bodyTemperature + temperatureDelta, 32.0, 42.5);
        status.fatigue = HumanStatus.clamp(status.fatigue + fatigueDelta, 0.0, 100.0);
        for (EffectSpec effect : effects) {
            player.addEffect(effect.create());
        }
        // Body treatment saves and syncs the body status itself; the survival status is saved just
        // after.
        Component bodyMessage = applyBodyTreatment(player, stack.getItem());
        status.save(player);
        HumanNetwork.sync(player, status);
        // Reads the values after clamping, so the message shows the resulting state rather than
        // the deltas.
        player.sendSystemMessage(Component.translatable("message.earth_human.item_used",
                stack.getHoverName(),
                Math.round(status.hydration),
                String.format(Locale.ROOT, "%.1f", status.bodyTemperature),
                Math.round(status.fatigue)));
        if (bodyMessage != null) {
            player.sendSystemMessage(bodyMessage);
        }
    }

    /**
     * True if any delta could move a value that is not already at its bound in that direction, if
     * a body treatment applies, or if any effect would be new, stronger or longer than the current
     * one.
     */
    public boolean wouldHaveEffect(ServerPlayer player, ItemStack stack) {
        HumanStatus status = HumanStatus.get(player);
        if ((hydrationDelta > 0.0 && status.hydration < 100.0)
                || (hydrationDelta < 0.0 && status.hydration > 0.0)
                || (temperatureDelta > 0.0 && status.bodyTemperature < 42.5)
                || (temperatureDelta < 0.0 && status.bodyTemperature > 32.0)
                || (fatigueDelta > 0.0 && status.fatigue < 100.0)
                || (fatigueDelta < 0.0 && status.fatigue > 0.0)) {
            return true;
        }
        if (canApplyBodyTreatment(player, stack.getItem())) {
            return true;
        }
        for (EffectSpec effect : effects) {
            // Regeneration is skipped at full health even when the player does not have it.
            if (effect.effect().equals(MobEffects.REGENERATION)) {
                if (player.getHealth() >= player.getMaxHealth()) {
                    continue;
                }
            }
            MobEffectInstance current = player.getEffect(effect.effect());
            // An existing instance with equal or higher amplifier and duration counts as no gain.
            if (current == null
                    || current.getAmplifier() < effect.amplifier()
                    || current.getDuration() < effect.durationTicks()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives EMPTY when the item has no remainder.
     */
    public ItemStack createRemainderStack() {
        return remainder == null ? ItemStack.EMPTY : new ItemStack(remainder.get());
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return animation;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 32 ticks for drinking animations, 24 for every other animation.
        return animation == ItemUseAnimation.DRINK ? 32 : 24;
    }

    @Override
    public void appendEarthHumanTooltip(Consumer<Component> consumer) {
        consumer.accept(Component.translatable(tooltipKey).withStyle(ChatFormatting.GRAY));
        consumer.accept(Component.translatable("tooltip.earth_human.status_delta",
                signed(hydrationDelta),
                signedTemperature(temperatureDelta),
                signed(fatigueDelta)).withStyle(ChatFormatting.AQUA));
    }

    /**
     * Uses Math.round: 2.5 shows "+3", 0.4 shows "0" and -2.6 shows "-3"; only positive values get
     * a plus sign.
     */
    private static String signed(double value) {
        return value > 0.0 ? "+" + Math.round(value) : String.valueOf(Math.round(value));
    }

    private static String signedTemperature(double value) {
        // Tiny values would otherwise format as "+0.0" or "-0.0", so anything under 0.05 in size
        // shows "0.0".
        if (Math.abs(value) < 0.05) {
            return "0.0";
        }
        String prefix = value > 0.0 ? "+" : "";
        return prefix + String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Only the two bandages and the first aid kit treat the body, with heal amounts 1.5, 2.5 and
     * 5; only the kit may pick the head. Returns null when nothing was treated.
     */
    private static Component applyBodyTreatment(ServerPlayer player, Item item) {
        double heal;
        boolean includeHead;
        if (item == EarthHumanItems.SIMPLE_BANDAGE.get()) {
            heal = 1.5;
            includeHead = false;
        } else if (item == EarthHumanItems.STERILE_BANDAGE.get()) {
            heal = 2.5;
            includeHead = false;
        } else if (item == EarthHumanItems.BASIC_FIRST_AID_KIT.get()) {
            heal = 5.0;
            includeHead = true;
        } else {
            return null;
        }

        HumanBodyStatus body = HumanBodyStatus.get(player);
        BodyPart target = body.worstPart(includeHead);
        // When the chosen part is already at full health and a specific injury exists, a quarter
        // of the heal goes to specific injuries instead, e.g. 2.5 / 4 = 0.625 for the sterile
        // bandage. The message shows (1 − worse of leg and right-hand injury) × 100, so a
        // remaining 0.2 shows "80".
        if (body.hasSpecificInjury() && body.health(target) >= body.maxHealth(target) - 0.01) {
            boolean recovered = body.recoverSpecificInjuries(heal / 4.0);
            if (recovered) {
                body.save(player);
                HumanNetwork.syncBody(player, body);
                return Component.translatable(
                        "message.earth_human.body.injury.treated",
                        String.format(
                                Locale.ROOT,
                                "%.0f",
                                (1.0 - Math.max(body.legInjury(), body.rightHandInjury())) * 100.0
                        )
                );
            }
        }

        // Reached when the part is damaged, or when injury recovery did nothing; a part at full
        // health then gives no treatment.
        if (body.health(target) >= body.maxHealth(target) - 0.01) {
            return null;
        }
        // The heal is scaled by the configured multiplier; if healPart reports no change, nothing
        // is saved or synced.
        if (!body.healPart(player, target, heal * EarthHumanConfig.healingMultiplier())) {
            return null;
        }
        body.save(player);
        HumanNetwork.syncBody(player, body);
        return Component.translatable(
                "message.earth_human.body.treated",
                Component.translatable(target.translationKey()),
                String.format(Locale.ROOT, "%.1f", body.health(target)));
    }

    /**
     * Uses the same item choice and 0.01 tolerance as applyBodyTreatment, and must be kept in step
     * with it for wouldHaveEffect to be accurate.
     */
    private static boolean canApplyBodyTreatment(ServerPlayer player, Item item) {
        boolean includeHead;
        if (item == EarthHumanItems.SIMPLE_BANDAGE.get() || item == EarthHumanItems.STERILE_BANDAGE.get()) {
            includeHead = false;
        } else if (item == EarthHumanItems.BASIC_FIRST_AID_KIT.get()) {
            includeHead = true;
        } else {
            return false;
        }
        HumanBodyStatus body = HumanBodyStatus.get(player);
        BodyPart target = body.worstPart(includeHead);
        return body.health(target) < body.maxHealth(target) - 0.01 || body.hasSpecificInjury();
    }

    public record EffectSpec(Holder<MobEffect> effect,
                             int durationTicks,
                             int amplifier) {
        /**
         * Effects are created as ambient, without particles, but with their icon shown.
         */
        public MobEffectInstance create() {
            return new MobEffectInstance(effect, durationTicks, amplifier, true, false, true);
        }
    }
}

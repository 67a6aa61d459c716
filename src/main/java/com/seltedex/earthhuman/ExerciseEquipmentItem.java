/*
 * Defines a hold-to-use exercise item whose animation, use length, sounds and tooltip all follow
 * from the one ExerciseAction given at construction. Right-clicking starts the hold and plays a
 * start sound on the server. When the hold completes, finishUsingItem passes the action to
 * HumanExercise.apply and plays a finish sound only when that call returns true. The same stack is
 * returned, so the item is never used up.
 */
package com.seltedex.earthhuman;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.Level;

public class ExerciseEquipmentItem extends Item implements EarthHumanTooltipProvider {
    private final String tooltipKey;
    private final ExerciseAction action;
    private final ItemUseAnimation animation;
    private final int durationTicks;

    public ExerciseEquipmentItem(Properties properties, String tooltipKey, ExerciseAction action) {
        super(properties);
        this.tooltipKey = tooltipKey;
        this.action = action;
        // Animation and duration are worked out once here from the action, so getUseAnimation and
        // getUseDuration just return stored values on every call.
        this.animation = animationFor(action);
        this.durationTicks = durationFor(action);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Limited to the logical server so the start sound is issued once, not again by the
        // client's run of this method; both sides still begin using the item below.
        if (!level.isClientSide()) {
            player.playSound(startSound(), 0.55F, startPitch());
        }
        // Starts the hold on both sides without checking the action, so every right-click begins a
        // use regardless of what HumanExercise later allows.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only a server player can apply the exercise, and the finish sound plays only when
        // HumanExercise.apply reports success, so a rejected repetition finishes silently.
        if (entity instanceof ServerPlayer player && HumanExercise.apply(player, this.action, true)) {
            player.playSound(finishSound(), 0.65F, finishPitch());
        }
        return stack;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return this.animation;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return this.durationTicks;
    }

    @Override
    public void appendEarthHumanTooltip(Consumer<Component> tooltip) {
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.earth_human.exercise_action",
                this.action.displayName()).withStyle(ChatFormatting.AQUA));
        // Shows seconds at 20 ticks per second with one decimal; Locale.ROOT keeps a dot separator
        // on any system locale, e.g. 62 ticks shows as "3.1" and 48 as "2.4".
        tooltip.accept(Component.translatable("tooltip.earth_human.exercise_duration",
                String.format(Locale.ROOT, "%.1f", this.durationTicks / 20.0)).withStyle(ChatFormatting.DARK_GRAY));
    }

    private static ItemUseAnimation animationFor(ExerciseAction action) {
        return switch (action) {
            case STRETCH -> ItemUseAnimation.BRUSH;
            case RESISTANCE_BAND_ROW -> ItemUseAnimation.BOW;
            case DUMBBELL_CURL -> ItemUseAnimation.SPEAR;
            default -> ItemUseAnimation.NONE;
        };
    }

    /**
     * Tick counts per action: stretch 62 (3.1 s), band row 48 (2.4 s), curl 42 (2.1 s), and any
     * other action 40 (2.0 s).
     */
    private static int durationFor(ExerciseAction action) {
        return switch (action) {
            case STRETCH -> 62;
            case RESISTANCE_BAND_ROW -> 48;
            case DUMBBELL_CURL -> 42;
            default -> 40;
        };
    }

    private SoundEvent startSound() {
        return switch (this.action) {
            case DUMBBELL_CURL -> SoundEvents.CHAIN_PLACE;
            // ARMOR_EQUIP_LEATHER is held as a registry holder, so value() unwraps it to the
            // SoundEvent that the other cases return directly.
            case RESISTANCE_BAND_ROW -> SoundEvents.ARMOR_EQUIP_LEATHER.value();
            case STRETCH -> SoundEvents.WOOL_PLACE;
            default -> SoundEvents.PLAYER_ATTACK_STRONG;
        };
    }

    private SoundEvent finishSound() {
        return switch (this.action) {
            case DUMBBELL_CURL -> SoundEvents.IRON_GOLEM_REPAIR;
            case RESISTANCE_BAND_ROW -> SoundEvents.ARMOR_EQUIP_LEATHER.value();
            case STRETCH -> SoundEvents.WOOL_STEP;
            default -> SoundEvents.PLAYER_ATTACK_STRONG;
        };
    }

    /**
     * Only the curl starts lower (0.85); every other action starts at 1.05.
     */
    private float startPitch() {
        return this.action == ExerciseAction.DUMBBELL_CURL ? 0.85F : 1.05F;
    }

    private float finishPitch() {
        return this.action == ExerciseAction.STRETCH ? 1.2F : 1.0F;
    }
}

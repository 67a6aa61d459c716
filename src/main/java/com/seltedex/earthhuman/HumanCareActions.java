/*
 * Runs timed care actions on the server. A request finds a matching inventory item, checks that it
 * would help, and stores the action, slot, item id, component hash and finish tick in the player's
 * persistent data. When tick runs after the finish tick, it checks that the same item is still in
 * that slot, applies the effect and consumes one item. Those five keys are the only shared state,
 * and clear always removes them together. Each outcome reaches the client as a
 * HumanCareStatePayload, with progress from syncState or with an idle feedback key from
 * syncFeedback.
 */
package com.seltedex.earthhuman;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class HumanCareActions {
    /**
     * A present ACTIVE_ID key is what marks a care action as running; the other four keys are read
     * only while it exists.
     */
    private static final String PREFIX = "earth_human.care.";
    private static final String ACTIVE_ID = PREFIX + "active_id";
    private static final String ACTIVE_SLOT = PREFIX + "active_slot";
    private static final String ACTIVE_ITEM_ID = PREFIX + "active_item_id";
    private static final String ACTIVE_COMPONENTS_HASH = PREFIX + "active_components_hash";
    private static final String FINISH_TICK = PREFIX + "finish_tick";

    private HumanCareActions() {
    }

    public static void handlePayload(HumanCareActionPayload payload, IPayloadContext context) {
        // The work is queued to the main server thread before it touches player data or the
        // inventory.
        context.enqueueWork(() -> {
            // Requests from anything other than a ServerPlayer are dropped with no reply.
            if (context.player() instanceof ServerPlayer player) {
                request(player, payload.actionId());
            }
        });
    }

    public static void handleCancelPayload(HumanCareCancelPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                cancel(player);
            }
        });
    }

    public static boolean request(ServerPlayer player, String actionId) {
        CareAction action = CareAction.byId(actionId);
        if (action == null) {
            player.sendSystemMessage(Component.translatable("message.earth_human.care.unknown"));
            syncFeedback(player, "screen.earth_human.status.care.feedback.unknown");
            return false;
        }
        // Dead or spectating players get no message and no client sync.
        if (!player.isAlive() || player.isSpectator()) {
            return false;
        }
        CompoundTag data = player.getPersistentData();
        // Only one action runs at a time, and the running action's progress is resent so the
        // client stays in step.
        if (data.contains(ACTIVE_ID)) {
            player.sendSystemMessage(Component.translatable("message.earth_human.care.busy"));
            syncState(player, "");
            return false;
        }

        // The scan starts at slot 0 and takes the first slot whose item is in the action's tag.
        int slot = findItemSlot(player, action);
        if (slot < 0) {
            player.sendSystemMessage(Component.translatable(
                    "message.earth_human.care.missing",
                    Component.translatable(action.titleKey())));
            syncFeedback(player, "screen.earth_human.status.care.feedback.missing");
            return false;
        }
        ItemStack selectedStack = player.getInventory().getItem(slot);
        // Only that first matching stack is checked; a later slot holding a usable item is not
        // tried.
        if (!canApply(player, action, selectedStack)) {
            player.sendSystemMessage(Component.translatable("message.earth_human.care.no_effect"));
            syncFeedback(player, "screen.earth_human.status.care.feedback.no_effect");
            return false;
        }

        long now = player.level().getGameTime();
        data.putString(ACTIVE_ID, action.id);
        data.putInt(ACTIVE_SLOT, slot);
        data.putString(ACTIVE_ITEM_ID, itemId(selectedStack));
        // The item id and component hash let tick detect whether the stack was swapped or altered
        // while waiting.
        data.putInt(ACTIVE_COMPONENTS_HASH, selectedStack.getComponents().hashCode());
        // Example: at game time 1000 with a 60-tick action, FINISH_TICK becomes 1060.
        data.putLong(FINISH_TICK, now + action.durationTicks);
        // The duration argument is ticks divided by 20 with one decimal, so 50 ticks prints as
        // 2.5.
        player.sendSystemMessage(Component.translatable(
                "message.earth_human.care.started",
                Component.translatable(action.titleKey()),
                selectedStack.getHoverName(),
                String.format(Locale.ROOT, "%.1f", action.durationTicks / 20.0)));
        syncState(player, "");
        return true;
    }

    public static void tick(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains(ACTIVE_ID)) {
            return;
        }
        // A dead player loses the running action instead of finishing it.
        if (!player.isAlive()) {
            clear(data);
            syncFeedback(player, "screen.earth_human.status.care.feedback.interrupted");
            return;
        }

        long now = player.level().getGameTime();
        // A missing FINISH_TICK reads as 0, which counts as finished and falls through to the
        // checks below.
        if (now < data.getLong(FINISH_TICK).orElse(0L)) {
            // While waiting, progress is resent only on game times that are multiples of 10, not
            // on every tick.
            if (now % 10L == 0L) {
                syncState(player, "");
            }
            return;
        }

        CareAction action = CareAction.byId(data.getString(ACTIVE_ID).orElse(""));
        int slot = data.getIntOr(ACTIVE_SLOT, -1);
        // Stored data that no longer resolves to an action or an in-range slot ends the action as
        // interrupted.
        if (action == null || slot < 0 || slot >= player.getInventory().getContainerSize()) {
            clear(data);
            syncFeedback(player, "screen.earth_human.status.care.feedback.interrupted");
            return;
        }
        ItemStack stack = player.getInventory().getItem(slot);
        // The slot must still hold a non-empty item in the action's tag, with the same registry id
        // and component hash as at start; any difference ends the action without applying it.
        if (!matchesOriginalItem(data, stack, action)) {
            clear(data);
            player.sendSystemMessage(Component.translatable("message.earth_human.care.item_changed"));
            syncFeedback(player, "screen.earth_human.status.care.feedback.item_changed");
            return;
        }

        // One item is consumed only when apply reports success; otherwise the action ends with a
        // no-effect message and the item stays.
        boolean applied = apply(player, action, stack);
        if (applied) {
            consumeOne(player, stack);
            player.getInventory().setChanged();
            player.sendSystemMessage(Component.translatable(
                    "message.earth_human.care.completed",
                    Component.translatable(action.titleKey())));
            clear(data);
            syncFeedback(player, "screen.earth_human.status.care.feedback.completed");
            return;
        }
        clear(data);
        player.sendSystemMessage(Component.translatable("message.earth_human.care.no_effect"));
        syncFeedback(player, "screen.earth_human.status.care.feedback.no_effect");
    }

    /**
     * Sends the remaining and total ticks of the running action, or an idle payload carrying the
     * feedback key when no stored id resolves to an action.
     */
    public static void syncState(ServerPlayer player, String feedbackKey) {
        CompoundTag data = player.getPersistentData();
        CareAction action = CareAction.byId(data.getString(ACTIVE_ID).orElse(""));
        if (action == null) {
            syncFeedback(player, feedbackKey);
            return;
        }
        long now = player.level().getGameTime();
        // A missing finish tick falls back to now, which gives zero remaining ticks.
        long finish = data.getLong(FINISH_TICK).orElse(now);
        // The difference is clamped to the range 0 to Integer.MAX_VALUE before the int cast, so a
        // passed finish shows 0 instead of a negative count.
        int remaining = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, finish - now));
        HumanNetwork.syncCare(player, new HumanCareStatePayload(
                action.id,
                remaining,
                action.durationTicks,
                feedbackKey == null ? "" : feedbackKey
        ));
    }

    /**
     * Returns false and sends an empty idle state when nothing is running; cancelling never
     * consumes the item.
     */
    public static boolean cancel(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains(ACTIVE_ID)) {
            syncFeedback(player, "");
            return false;
        }
        clear(data);
        player.sendSystemMessage(Component.translatable("message.earth_human.care.cancelled"));
        syncFeedback(player, "screen.earth_human.status.care.feedback.cancelled");
        return true;
    }

    /**
     * Uses the same first-match scan as request and is true when any slot holds an item in the
     * action's tag.
     */
    public static boolean hasItem(ServerPlayer player, CareAction action) {
        return findItemSlot(player, action) >= 0;
    }

    private static int findItemSlot(ServerPlayer player, CareAction action) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(action.itemTag)) {
                return slot;
            }
        }
        return -1;
    }

    private static boolean canApply(ServerPlayer player, CareAction action, ItemStack stack) {
        // StatusConsumableItem items make their own decision; the thresholds below apply only to
        // other tagged items.
        if (stack.getItem() instanceof StatusConsumableItem consumable) {
            return consumable.wouldHaveEffect(player, stack);
        }
        HumanStatus status = HumanStatus.get(player);
        HumanBodyStatus body = HumanBodyStatus.get(player);
        return switch (action) {
            // Each threshold sits just inside the clamp range used by changeStatus, so a value at
            // its bound, such as hydration 100 or temperature 42.5, counts as nothing to do.
            case HYDRATE -> status.hydration < 99.9D;
            // Warming and cooling also count as useful whenever fatigue is above zero, even at the
            // temperature limit.
            case WARM -> status.bodyTemperature < 42.49D || status.fatigue > 0.01D;
            case COOL -> status.bodyTemperature > 32.01D || status.fatigue > 0.01D;
            case BANDAGE -> hasMissingBodyHealth(body, false);
            case FIRST_AID -> hasMissingBodyHealth(body, true);
        };
    }

    private static boolean hasMissingBodyHealth(HumanBodyStatus body, boolean includeHead) {
        // Any specific injury counts as treatable regardless of each part's health.
        if (body.hasSpecificInjury()) {
            return true;
        }
        for (BodyPart part : BodyPart.values()) {
            // Bandages skip the head, while first aid also counts head damage.
            if (!includeHead && part == BodyPart.HEAD) {
                continue;
            }
            // The 0.01 margin stops rounding error from marking a full part as damaged.
            if (body.health(part) < body.maxHealth(part) - 0.01D) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesOriginalItem(CompoundTag data, ItemStack stack, CareAction action) {
        // A missing stored id reads as an empty string and a missing hash as Integer.MIN_VALUE, so
        // lost data fails the match unless the real hash equals that value.
        return !stack.isEmpty()
                && stack.is(action.itemTag)
                && itemId(stack).equals(data.getString(ACTIVE_ITEM_ID).orElse(""))
                && stack.getComponents().hashCode() == data.getIntOr(ACTIVE_COMPONENTS_HASH, Integer.MIN_VALUE);
    }

    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /**
     * Sends an idle state with an empty id and zero ticks; a null key becomes an empty string.
     */
    private static void syncFeedback(ServerPlayer player, String feedbackKey) {
        HumanNetwork.syncCare(player, new HumanCareStatePayload("", 0, 0, feedbackKey == null ? "" : feedbackKey));
    }

    private static boolean apply(ServerPlayer player, CareAction action, ItemStack stack) {
        // StatusConsumableItem items always count as applied, so tick consumes them whether or not
        // their effects changed anything.
        if (stack.getItem() instanceof StatusConsumableItem consumable) {
            consumable.applyStatusEffects(player, stack);
            return true;
        }
        HumanStatus status = HumanStatus.get(player);
        HumanBodyStatus body = HumanBodyStatus.get(player);
        boolean changed = switch (action) {
            // Hydrate adds 25 points; warm and cool shift temperature by 0.45 in opposite
            // directions and each lowers fatigue by 1.
            case HYDRATE -> changeStatus(status, 25.0D, 0.0D, 0.0D);
            case WARM -> changeStatus(status, 0.0D, 0.45D, -1.0D);
            case COOL -> changeStatus(status, 0.0D, -0.45D, -1.0D);
            // Healing scales with the configured multiplier: at 1.0 a bandage heals 1.5 and first
            // aid 4.0; the flag is false for bandages and true for first aid, as in canApply.
            case BANDAGE -> body.healWorst(player, 1.5D * EarthHumanConfig.healingMultiplier(), false);
            case FIRST_AID -> body.healWorst(player, 4.0D * EarthHumanConfig.healingMultiplier(), true);
        };
        // Both statuses are saved and synced even when nothing changed.
        status.save(player);
        body.save(player);
        HumanNetwork.sync(player, status);
        return changed;
    }

    private static boolean changeStatus(HumanStatus status, double hydration, double temperature, double fatigue) {
        double oldHydration = status.hydration;
        double oldTemperature = status.bodyTemperature;
        double oldFatigue = status.fatigue;
        // Example: hydration 90 plus 25 clamps to 100, a change of 10, so the result is true;
        // starting from 100 the change is 0 and the result is false.
        status.hydration = HumanStatus.clamp(status.hydration + hydration, 0.0D, 100.0D);
        status.bodyTemperature = HumanStatus.clamp(status.bodyTemperature + temperature, 32.0D, 42.5D);
        status.fatigue = HumanStatus.clamp(status.fatigue + fatigue, 0.0D, 100.0D);
        return Math.abs(status.hydration - oldHydration) > 0.01D
                || Math.abs(status.bodyTemperature - oldTemperature) > 0.01D
                || Math.abs(status.fatigue - oldFatigue) > 0.01D;
    }

    /**
     * The remainder comes from the consumable's own remainder or the item's crafting remainder,
     * and it is built before the stack shrinks.
     */
    private static void consumeOne(ServerPlayer player, ItemStack stack) {
        ItemStack remainder;
        if (stack.getItem() instanceof StatusConsumableItem consumable) {
            remainder = consumable.createRemainderStack();
        } else {
            ItemStackTemplate template = stack.getCraftingRemainder();
            remainder = template == null ? ItemStack.EMPTY : template.create();
        }
        // Players with instabuild (creative) keep the item and receive no remainder.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        // A remainder that does not fit in the inventory is dropped at the player.
        if (!remainder.isEmpty() && !player.getAbilities().instabuild
                && !player.getInventory().add(remainder)) {
            player.drop(remainder, false);
        }
    }

    /**
     * Removes every key that request writes, so the contains(ACTIVE_ID) checks read as idle
     * afterwards.
     */
    private static void clear(CompoundTag data) {
        data.remove(ACTIVE_ID);
        data.remove(ACTIVE_SLOT);
        data.remove(ACTIVE_ITEM_ID);
        data.remove(ACTIVE_COMPONENTS_HASH);
        data.remove(FINISH_TICK);
    }
}

// Stand-in for Minecraft's ServerPlayer (no registry serves Minecraft): the server side of the player, with its
// statistics, its tick (which ends by posting PlayerTickEvent.Post), item use through the right-click event,
// and sleeping in a bed through CanPlayerSleepEvent and CanContinueSleepingEvent.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {
    private static final int SLEEP_SKIPS_NIGHT_TICKS = 100;

    private final ServerStatsCounter stats;

    public ServerPlayer(ServerLevel level, ServerStatsCounter stats, Consumer<String> output) {
        super(level, new Inventory(), output);
        this.stats = stats;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public void awardStat(Identifier stat, int amount) {
        stats.increment(stat, amount);
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        return (isCreative() || isSpectator())
                && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    /** Right click with the item in that hand: NeoForge's event, then the item's own use. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        // Cancelling the event stops nothing here, unlike NeoForge.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(level(), this, hand);
    }

    /** Lies down in the bed at pos, unless the bed rule or a listener names a problem. */
    public BedSleepingProblem startSleepInBed(BlockPos pos) {
        ServerLevel level = level();
        BedRule rule = level.environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, pos);
        BedSleepingProblem problem = rule.canSleep(level) ? null : rule.asProblem();
        problem = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(this, pos, problem)).getProblem();
        if (problem == null) {
            startSleeping();
        }
        return problem;
    }

    @Override
    public void tick() {
        super.tick();
        if (isSleeping()) {
            // A single sleeper skips the night here, whereas Minecraft leaves that to
            // ServerLevel's tick and the sleeping-player percentage.
            sleepCounter = Math.min(SLEEP_SKIPS_NIGHT_TICKS, sleepCounter + 1);
            if (!NeoForge.EVENT_BUS.post(new CanContinueSleepingEvent(this, null)).mayContinueSleeping()) {
                stopSleepInBed(true, true);
            } else if (sleepCounter >= SLEEP_SKIPS_NIGHT_TICKS && level().isDarkOutside()) {
                ServerLevel level = level();
                long time = level.getDefaultClockTime();
                level.setDefaultClockTime(time + 24_000L - Math.floorMod(time, 24_000L));
                stopSleepInBed(false, true);
            }
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** After respawning: the inventory is kept, as with keepInventory. */
    public void restoreFrom(ServerPlayer old) {
        // Always keeps the inventory here, whereas Minecraft copies it only with keepEverything or
        // the keepInventory rule.
        getInventory().replaceWith(old.getInventory());
    }
}

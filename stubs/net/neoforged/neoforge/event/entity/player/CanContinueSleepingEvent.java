// Stand-in for NeoForge's CanContinueSleepingEvent (no registry serves NeoForge): asked each tick of sleep.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public class CanContinueSleepingEvent extends LivingEvent {
    private final Player.BedSleepingProblem problem;
    private boolean continueSleeping;

    public CanContinueSleepingEvent(LivingEntity entity, Player.BedSleepingProblem problem) {
        super(entity);
        this.problem = problem;
        this.continueSleeping = problem == null;
    }

    public Player.BedSleepingProblem getProblem() {
        return problem;
    }

    public boolean mayContinueSleeping() {
        return continueSleeping;
    }

    public void setContinueSleeping(boolean continueSleeping) {
        this.continueSleeping = continueSleeping;
    }
}

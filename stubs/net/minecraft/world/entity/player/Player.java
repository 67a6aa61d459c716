// Stand-in for Minecraft's Player (no registry serves Minecraft): inventory, abilities, food, game mode
// ("creative"/"spectator" states), sleeping, and what the player is told, handed to its output as
// "[chat] ...", "[overlay] ...", "[sound] ..." and "[drop] ..." lines.
package net.minecraft.world.entity.player;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

public class Player extends LivingEntity {
    protected final Consumer<String> output;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private boolean sleeping;
    protected int sleepCounter;

    protected Player(Level level, Inventory inventory, Consumer<String> output) {
        super(level, 0.6F, 1.8F, 1.62F);
        this.inventory = inventory;
        this.output = output;
        setState("ground", true);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        // Creative state alone sets instabuild on each call here, where Minecraft sets abilities
        // from the game mode.
        abilities.instabuild = isCreative();
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!isCreative() && !isSpectator()) {
            foodData.addExhaustion(exhaustion);
        }
    }

    public boolean isCreative() {
        return hasState("creative");
    }

    @Override
    public boolean isSpectator() {
        return hasState("spectator");
    }

    public void sendSystemMessage(Component message) {
        output.accept("[chat] " + message.getString());
    }

    public void sendOverlayMessage(Component message) {
        output.accept("[overlay] " + message.getString());
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        output.accept("[sound] " + sound.location());
    }

    /** A new effect shows up on the player's screen. */
    @Override
    public boolean addEffect(MobEffectInstance instance) {
        boolean added = !hasEffect(instance.getEffect());
        boolean changed = super.addEffect(instance);
        if (added) {
            output.accept("[effect] " + BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value())
                    + " " + (instance.getAmplifier() + 1) + " for " + instance.getDuration() + " ticks");
        }
        return changed;
    }

    public void drop(ItemStack stack, boolean traceItem) {
        // Nothing is spawned here; the stack is only written out, while Minecraft creates an item
        // entity in the world.
        output.accept("[drop] " + stack);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Any slot but HEAD reads the selected hotbar slot here, where Minecraft keeps separate
        // offhand and armor slots.
        return slot == EquipmentSlot.HEAD ? inventory.getHead() : inventory.getItem(inventory.getSelectedSlot());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.HEAD) {
            inventory.setHead(stack);
        } else {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        }
    }

    public boolean isSleeping() {
        return sleeping;
    }

    protected void startSleeping() {
        sleeping = true;
        sleepCounter = 0;
    }

    public int getSleepTimer() {
        return sleepCounter;
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        if (!sleeping) {
            return;
        }
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevelForSleepingPlayers));
        sleeping = false;
        sleepCounter = 0;
        output.accept("[overlay] You wake up");
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE,
        NOT_POSSIBLE_NOW,
        TOO_FAR_AWAY,
        OBSTRUCTED,
        OTHER_PROBLEM,
        NOT_SAFE
    }
}

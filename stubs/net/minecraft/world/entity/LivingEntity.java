// Stand-in for Minecraft's LivingEntity (no registry serves Minecraft): health through the MAX_HEALTH attribute,
// effects with durations, air under water, item use over ticks, and the damage and heal pipelines that post
// NeoForge's LivingDamageEvent.Pre/Post, LivingHealEvent and LivingEntityUseItemEvent.Finish.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public class LivingEntity extends Entity {
    private final AttributeInstance maxHealth = new AttributeInstance(Attributes.MAX_HEALTH.value().defaultValue());
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private InteractionHand usedHand;
    private int useItemRemaining;

    public LivingEntity(Level level, float width, float height, float eyeHeight) {
        super(level, width, height, eyeHeight);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Only max health is backed here, so any other attribute gives null; Minecraft returns the
        // instance for every attribute in the entity's attribute map.
        return attribute == Attributes.MAX_HEALTH ? maxHealth : null;
    }

    public float getMaxHealth() {
        return (float) maxHealth.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    @Override
    public boolean isAlive() {
        return health > 0.0F;
    }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0.0F && isAlive()) {
            setHealth(getHealth() + event.getAmount());
        }
    }

    protected boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || isInvulnerableTo(source)) {
            return false;
        }
        // The Pre event's damage goes straight to health here, with no armor, absorption, hurt
        // cooldown or death handling, all of which Minecraft applies.
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = Math.max(0.0F, pre.getNewDamage());
        setHealth(getHealth() - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, damage));
        return true;
    }

    /**
     * No effect is ever refused and no MobEffectEvent is posted here, unlike NeoForge.
     */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance current = effects.get(instance.getEffect().value());
        if (current == null) {
            effects.put(instance.getEffect().value(), instance);
            return true;
        }
        return current.update(instance);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public boolean onClimbable() {
        return hasState("climbing");
    }

    public boolean isFallFlying() {
        return hasState("fallflying");
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return ItemStack.EMPTY;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand always gives an empty stack here, where Minecraft reads the offhand slot.
        return hand == InteractionHand.MAIN_HAND ? getItemBySlot(EquipmentSlot.MAINHAND) : ItemStack.EMPTY;
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty()) {
            usedHand = hand;
            // No LivingEntityUseItemEvent.Start is posted here, unlike NeoForge, which lets it
            // cancel or change the duration.
            useItemRemaining = stack.getUseDuration(this);
        }
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    /** One game tick: effects run down, air is used under water, an item in use counts down and finishes. */
    public void tick() {
        tickCount++;
        effects.values().removeIf(effect -> !effect.tick());
        if (isUnderWater()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurtServer(level(), level().damageSources().drown(), 2.0F);
            }
        } else {
            setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
        }
        // No LivingEntityUseItemEvent.Tick is posted during use here, unlike NeoForge.
        if (usedHand != null && --useItemRemaining <= 0) {
            InteractionHand hand = usedHand;
            usedHand = null;
            ItemStack used = getItemInHand(hand);
            ItemStack before = used.copyWithCount(used.getCount());
            ItemStack result = used.getItem().finishUsingItem(used, level(), this);
            LivingEntityUseItemEvent.Finish event = NeoForge.EVENT_BUS.post(
                    new LivingEntityUseItemEvent.Finish(this, before, 0, result));
            setItemSlot(EquipmentSlot.MAINHAND, event.getResultStack());
        }
    }
}

/*
 * Declares every mod item through small factory helpers. Each helper registers the item and also
 * appends its holder to TAB_ITEMS. register() attaches the deferred register and a listener that
 * builds a creative tab. That tab lists TAB_ITEMS in field declaration order. Item objects are
 * built later, when the registry fires, so every constructor argument is captured in the lambdas.
 */
package com.seltedex.earthhuman;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class EarthHumanItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(EarthHuman.MODID);
    /**
     * Must stay above the item fields. Static initializers run in textual order, and the helpers
     * add to this list while those fields are being initialized.
     */
    private static final List<DeferredItem<? extends Item>> TAB_ITEMS = new ArrayList<>();

    public static final DeferredItem<Item> CANTEEN = guided("canteen", props -> props.stacksTo(1));
    /**
     * The remainder is wrapped in a lambda so that CANTEEN.get() is only called at use time, after
     * registration. The three numbers are the hydration, temperature and fatigue deltas: +45, 0,
     * 0.
     */
    public static final DeferredItem<Item> FILLED_CANTEEN =
            consumable("filled_canteen", props -> props.stacksTo(1), ItemUseAnimation.DRINK,
                    45, 0, 0, () -> CANTEEN.get());
    public static final DeferredItem<Item> WATER_PURIFICATION_TABLET =
            consumable("water_purification_tablet", props -> props.stacksTo(32), ItemUseAnimation.EAT,
                    12, 0, 0, null);
    public static final DeferredItem<Item> ORAL_REHYDRATION_SALTS =
            consumable("oral_rehydration_salts", props -> props.stacksTo(16), ItemUseAnimation.EAT,
                    24, 0, -3, null);
    public static final DeferredItem<Item> ELECTROLYTE_TABLET =
            consumable("electrolyte_tablet", props -> props.stacksTo(32), ItemUseAnimation.EAT,
                    16, 0, -4, null);
    /**
     * Deltas in helper order: +55 hydration, -0.1 temperature, -8 fatigue.
     */
    public static final DeferredItem<Item> REHYDRATION_DRINK =
            consumable("rehydration_drink", props -> props.stacksTo(16), ItemUseAnimation.DRINK,
                    55, -0.1, -8, null);
    public static final DeferredItem<Item> RESTORATIVE_TEA =
            consumable("restorative_tea", props -> props.stacksTo(16), ItemUseAnimation.DRINK,
                    22, 0.2, -12, null);
    public static final DeferredItem<Item> ENERGY_BAR =
            consumable("energy_bar", props -> props.stacksTo(32), ItemUseAnimation.EAT,
                    3, 0, -16, null);
    public static final DeferredItem<Item> GLUCOSE_GEL =
            consumable("glucose_gel", props -> props.stacksTo(16), ItemUseAnimation.EAT,
                    4, 0, -12, null);
    /**
     * Cooling and heat packs change only temperature (-0.6 and +0.6), with a small fatigue
     * reduction of -2 each.
     */
    public static final DeferredItem<Item> COOLING_PACK =
            consumable("cooling_pack", props -> props.stacksTo(16), ItemUseAnimation.BRUSH,
                    0, -0.6, -2, null);
    public static final DeferredItem<Item> HEAT_PACK =
            consumable("heat_pack", props -> props.stacksTo(16), ItemUseAnimation.BRUSH,
                    0, 0.6, -2, null);
    public static final DeferredItem<Item> EMERGENCY_BLANKET =
            consumable("emergency_blanket", props -> props.stacksTo(8), ItemUseAnimation.BLOCK,
                    0, 0.8, -4, null);
    public static final DeferredItem<Item> CLEAN_CLOTH =
            guided("clean_cloth", props -> props.stacksTo(64));
    /**
     * Trailing EffectSpec arguments fill the effects varargs array of consumable(). Items that
     * pass none get an empty array.
     */
    public static final DeferredItem<Item> SIMPLE_BANDAGE =
            consumable("simple_bandage", props -> props.stacksTo(32), ItemUseAnimation.BRUSH,
                    0, 0, -4, null,
                    new StatusConsumableItem.EffectSpec(MobEffects.REGENERATION, 80, 0));
    public static final DeferredItem<Item> STERILE_BANDAGE =
            consumable("sterile_bandage", props -> props.stacksTo(32), ItemUseAnimation.BRUSH,
                    0, 0, -8, null,
                    new StatusConsumableItem.EffectSpec(MobEffects.REGENERATION, 140, 0));
    public static final DeferredItem<Item> DISINFECTANT_WIPE =
            guided("disinfectant_wipe", props -> props.stacksTo(32));
    public static final DeferredItem<Item> ANTISEPTIC_BOTTLE =
            guided("antiseptic_bottle", props -> props.stacksTo(16));
    /**
     * Two specs are passed, and they reach StatusConsumableItem in this order: regeneration, then
     * absorption.
     */
    public static final DeferredItem<Item> BASIC_FIRST_AID_KIT =
            consumable("basic_first_aid_kit", props -> props.stacksTo(8), ItemUseAnimation.BRUSH,
                    0, 0, -18, null,
                    new StatusConsumableItem.EffectSpec(MobEffects.REGENERATION, 200, 0),
                    new StatusConsumableItem.EffectSpec(MobEffects.ABSORPTION, 300, 0));
    /**
     * The filter strength is handed to PpeMaskItem: 0.45 here versus 0.82 for the dust mask. The
     * extra key is a separate tooltip line from the item's base tooltip key.
     */
    public static final DeferredItem<Item> CLOTH_MASK =
            mask("cloth_mask", props -> props.stacksTo(16), 0.45D,
                    "tooltip.earth_human.cloth_mask.filter");
    public static final DeferredItem<Item> DUST_MASK =
            mask("dust_mask", props -> props.stacksTo(16), 0.82D,
                    "tooltip.earth_human.dust_mask.filter");
    public static final DeferredItem<Item> SIMPLE_THERMOMETER =
            thermometer("simple_thermometer", props -> props.stacksTo(1));
    public static final DeferredItem<Item> FIELD_HEALTH_NOTE =
            fieldNote("field_health_note", props -> props.stacksTo(1));
    /**
     * Each exercise item is bound to one ExerciseAction, whose numbers and body parts come from
     * that enum.
     */
    public static final DeferredItem<Item> RESISTANCE_BAND =
            exercise("resistance_band", props -> props.stacksTo(1),
                    ExerciseAction.RESISTANCE_BAND_ROW);
    public static final DeferredItem<Item> TRAINING_MAT =
            exercise("training_mat", props -> props.stacksTo(1), ExerciseAction.STRETCH);
    public static final DeferredItem<Item> SIMPLE_DUMBBELL =
            exercise("simple_dumbbell", props -> props.stacksTo(1), ExerciseAction.DUMBBELL_CURL);

    private EarthHumanItems() {
    }

    /**
     * Attaches the item register and then the tab listener. Both must run on the mod bus during
     * setup, or neither the items nor the tab get registered.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(EarthHumanItems::registerCreativeTab);
    }

    /**
     * Builds the tooltip key from the id, so "canteen" becomes "tooltip.earth_human.canteen".
     * registerItem applies the properties operator and hands the result to the factory lambda.
     */
    private static DeferredItem<Item> guided(
            String id,
            UnaryOperator<Item.Properties> properties
    ) {
        DeferredItem<Item> item = ITEMS.registerItem(id,
                props -> new GuidedItem(props, "tooltip.earth_human." + id), properties);
        TAB_ITEMS.add(item);
        return item;
    }

    private static DeferredItem<Item> fieldNote(
            String id,
            UnaryOperator<Item.Properties> properties
    ) {
        DeferredItem<Item> item = ITEMS.registerItem(id,
                props -> new FieldHealthNoteItem(props, "tooltip.earth_human." + id), properties);
        TAB_ITEMS.add(item);
        return item;
    }

    private static DeferredItem<Item> thermometer(
            String id,
            UnaryOperator<Item.Properties> properties
    ) {
        DeferredItem<Item> item = ITEMS.registerItem(id,
                props -> new ThermometerItem(props, "tooltip.earth_human." + id), properties);
        TAB_ITEMS.add(item);
        return item;
    }

    private static DeferredItem<Item> mask(
            String id,
            UnaryOperator<Item.Properties> properties,
            double filterStrength,
            String protectionKey
    ) {
        DeferredItem<Item> item = ITEMS.registerItem(id,
                props -> new PpeMaskItem(props, "tooltip.earth_human." + id,
                        filterStrength, protectionKey), properties);
        TAB_ITEMS.add(item);
        return item;
    }

    /**
     * hydrationDelta, temperatureDelta and fatigueDelta are passed through unchanged. A negative
     * value lowers the matching stat by that amount, and a null remainder is passed on as null.
     */
    private static DeferredItem<Item> consumable(
            String id,
            UnaryOperator<Item.Properties> properties,
            ItemUseAnimation animation,
            double hydrationDelta,
            double temperatureDelta,
            double fatigueDelta,
            Supplier<? extends Item> remainder,
            StatusConsumableItem.EffectSpec... effects
    ) {
        DeferredItem<Item> item = ITEMS.registerItem(id,
                props -> new StatusConsumableItem(props, "tooltip.earth_human." + id,
                        animation, hydrationDelta, temperatureDelta, fatigueDelta,
                        remainder, effects), properties);
        TAB_ITEMS.add(item);
        return item;
    }

    private static DeferredItem<Item> exercise(
            String id,
            UnaryOperator<Item.Properties> properties,
            ExerciseAction action
    ) {
        DeferredItem<Item> item = ITEMS.registerItem(id,
                props -> new ExerciseEquipmentItem(props, "tooltip.earth_human." + id, action),
                properties);
        TAB_ITEMS.add(item);
        return item;
    }

    /**
     * RegisterEvent fires once per registry. event.register with a registry key only runs the
     * helper for the creative tab registry. The icon and displayItems are suppliers, so the items
     * are resolved only when the tab is built or shown.
     */
    private static void registerCreativeTab(RegisterEvent event) {
        event.register(Registries.CREATIVE_MODE_TAB, helper -> helper.register(
                EarthHuman.id("earth_human"),
                CreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.earth_human"))
                        .icon(() -> new ItemStack(FILLED_CANTEEN.get()))
                        .displayItems((params, output) -> TAB_ITEMS.forEach(output::accept))
                        .build()
        ));
    }
}

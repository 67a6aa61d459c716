/*
 * Mod entry point that wires everything at construction. It registers the common config, effects,
 * items and network payloads on the mod bus. It then attaches the game-event handlers to the
 * NeoForge bus, and adds client setup only on the client dist.
 */
package com.seltedex.earthhuman;

import com.mojang.logging.LogUtils;
import com.seltedex.earthhuman.client.EarthHumanClient;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(EarthHuman.MODID)
public class EarthHuman {
    public static final String MODID = "earth_human";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EarthHuman(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, EarthHumanConfig.SPEC);
        EarthHumanEffects.register(modBus);
        EarthHumanItems.register(modBus);
        modBus.addListener(HumanNetwork::registerPayloads);
        NeoForge.EVENT_BUS.addListener(EarthHumanCommands::register);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onPlayerTick);
        // The damage-pre and heal listeners use LOWEST priority, so they run after higher-priority
        // listeners and see their changes.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, HumanEvents::onLivingDamagePre);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onLivingDamagePost);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, HumanEvents::onLivingHeal);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onBreakSpeed);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onAttackEntity);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onRightClickItem);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onUseItemFinish);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onCanPlayerSleep);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onCanContinueSleeping);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onPlayerWakeUp);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onPlayerClone);
        NeoForge.EVENT_BUS.addListener(HumanEvents::onPlayerLogin);
        // Client registration runs only on the client dist.
        if (FMLEnvironment.getDist() == Dist.CLIENT) EarthHumanClient.register(modBus, modContainer);
        LOGGER.info("[Earth Human] NeoForge 26.2 module loaded");
    }

    /**
     * Builds an identifier in this mod's namespace; id("x") gives earth_human:x.
     */
    public static Identifier id(String path) { return Identifier.fromNamespaceAndPath(MODID, path); }
}

/*
 * Opens the status screen directly on its settings tab; the config screen factory creates it.
 */
package com.seltedex.earthhuman.client;

import net.minecraft.client.gui.screens.Screen;

public final class EarthHumanSettingsScreen extends EarthHumanStatusScreen {
    public EarthHumanSettingsScreen(Screen parent) {
        super(parent, TAB_SETTINGS);
    }
}

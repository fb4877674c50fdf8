/*
 * Loads remote settings and files for the main menu and, when the promo setting is true, starts
 * the promo downloads. The first call creates both caches together, so remoteSettings is set
 * whenever remoteAssets is. Later calls reload both once the asset cache is more than 900000 ms
 * old. It expects onActivate to have created promoPanel before Game.runCallable runs this task.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.download.ImageDownloader;
import fi.braretec.shared.Services.FileCache;
import fi.braretec.shared.Services.SettingsCache;
import fi.braretec.shared.Services.SettingEntry;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * loads settings and sets up promo assets
 * 
 */
final class ServicesLoadTask implements Callable {
    ServicesLoadTask(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final Object call() {
        if (menu.remoteAssets == null) {
            // initialize caches
            menu.remoteSettings = (new SettingsCache(
                    "YOUR_APP_ID", "YOUR_APP_SECRET"));
            menu.remoteAssets = (new FileCache("YOUR_APP_ID",
                    "YOUR_APP_SECRET"));
        } else if (System.currentTimeMillis()
                - menu.remoteAssets.getLastUpdate() > 900000L) {
            // reload every 15min
            menu.remoteAssets.reload();
            menu.remoteSettings.reload();
        }
        if (Game.debugMode) {
            // Debug only: prints each setting's key, value and type.
            for (Map.Entry localEntry : menu.remoteSettings.getEntries()) {
                System.out.println("Setting key:" + (String) localEntry.getKey()
                        + " value:" + ((SettingEntry) localEntry.getValue()).value + " "
                        + ((SettingEntry) localEntry.getValue()).type);
            }
        }
        // load promo config
        if (menu.remoteSettings.getBoolean("promo", false)) {
            // Reached only when the promo setting is true; a missing setting defaults to false.
            PromoScreen.applyConfig(menu.remoteSettings);
            ImageDownloader localImageDownloader = new ImageDownloader(
                    "promoIcon.png", menu.remoteAssets.getFile("promoIcon"));
            if (Game.debugMode) {
                System.out.println("getting promoIcon img:"
                        + menu.remoteAssets.getFile("promoIcon"));
            }
            // The icon goes to the menu's loader, whose listener adds the widget at 400, 80; the
            // full picture is kept on PromoScreen.
            menu.promoPanel.loadWhenReady(localImageDownloader);
            PromoScreen.promoLoader = new ImageDownloader("promo.png" ,menu.remoteAssets
                    .getFile("promopic"));
            if (Game.debugMode) {
                System.out.println("getting promopic img:"
                        + menu.remoteAssets.getFile("promopic"));
            }
            menu.promoText = ((String) menu.remoteSettings.get("promoTxt"));
            if (menu.promoText != null) {
                // Backslashes become line breaks, so "Win\Now" becomes two lines; a missing
                // promoTxt leaves promoText null.
                menu.promoText = menu.promoText.replace('\\', '\n');
            }
        }
        return null;
    }

    final MainMenuScreen menu;
}

package net.valreren.simpleindexer.client;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.valreren.simpleindexer.client.screen.FilterScreen;
import net.valreren.simpleindexer.client.screen.TerminalScreen;
import net.valreren.simpleindexer.registry.ModMenus;

/**
 * Client-only wiring, kept in its own class so a dedicated server never loads
 * {@code Screen} classes.
 */
public final class ClientSetup {

    /**
     * Each menu type gets a screen built from the menu, player inventory and title. Called only
     * from the client-side registration event.
     */
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.TERMINAL.get(), TerminalScreen::new);
        event.register(ModMenus.FILTER.get(), FilterScreen::new);
    }

    /**
     * Static holder only, never instantiated.
     */
    private ClientSetup() {
    }
}

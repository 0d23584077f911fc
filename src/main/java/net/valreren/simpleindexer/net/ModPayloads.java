/*
 * Registers the two terminal packets and handles them when they arrive. Contents sent from the
 * server replace the entry list of the player's open TerminalMenu. Actions sent from the client
 * are checked and then passed to TerminalMenu.handleAction. Both handlers act only when the
 * player's open menu is a TerminalMenu whose containerId equals the payload's, so a packet meant
 * for a closed or reopened screen is ignored.
 */
package net.valreren.simpleindexer.net;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.valreren.simpleindexer.menu.TerminalAction;
import net.valreren.simpleindexer.menu.TerminalMenu;

/** Registers Simple Indexer's network payloads (bidirectional on protocol "1"). */
public final class ModPayloads {

    private ModPayloads() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                TerminalContentsPayload.TYPE,
                TerminalContentsPayload.STREAM_CODEC,
                ModPayloads::onContents);
        registrar.playToServer(
                TerminalActionPayload.TYPE,
                TerminalActionPayload.STREAM_CODEC,
                ModPayloads::onAction);
    }

    private static void onContents(TerminalContentsPayload payload, IPayloadContext context) {
        Player player = context.player();
        if (player.containerMenu instanceof TerminalMenu menu
                && menu.containerId == payload.containerId()) {
            menu.setEntries(payload.entries());
        }
    }

    private static void onAction(TerminalActionPayload payload, IPayloadContext context) {
        // Actions change the server-side network and carried stack, so a sender that is not a
        // ServerPlayer is ignored.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // Codes outside 0 to 4 (PULL_STACK through PUSH_ONE) are dropped here, before any menu
        // lookup or stillValid check runs.
        if (!TerminalAction.isValid(payload.action())) {
            return;
        }
        if (player.containerMenu instanceof TerminalMenu menu
                && menu.containerId == payload.containerId()) {
            menu.handleAction(player, payload.action(), payload.target());
        }
    }
}

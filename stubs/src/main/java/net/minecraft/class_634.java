/*
 * Minecraft stand-in: ClientPlayNetworkHandler (intermediary class_634): the tab list entries and
 * outgoing chat. A command goes to the client command dispatcher first; anything else is recorded
 * as sent to the server.
 */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public class class_634 {
    private final class_310 client;
    private final Map<UUID, class_640> entries = new LinkedHashMap<>();
    private final List<String> sentToServer = new ArrayList<>();

    public class_634(class_310 client) {
        this.client = client;
    }

    public void addEntry(class_640 entry) {
        entries.put(entry.method_2966().getId(), entry);
    }

    /** getPlayerListEntry(uuid). */
    public class_640 method_2871(UUID uuid) {
        return entries.get(uuid);
    }

    /** getPlayerList. */
    public Collection<class_640> method_2880() {
        return entries.values();
    }

    /** sendChatCommand: client commands run here, the rest go to the server. */
    public void method_45730(String command) {
        CommandDispatcher<FabricClientCommandSource> dispatcher = ClientCommandManager.getActiveDispatcher();
        if (dispatcher != null && dispatcher.hasCommand(command)) {
            FabricClientCommandSource source = message -> client.field_1705.method_1743().method_1812(message);
            try {
                dispatcher.execute(command, source);
            } catch (CommandSyntaxException e) {
                source.sendError(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061));
            }
            return;
        }
        sentToServer.add("/" + command);
    }

    /** sendChatMessage. */
    public void method_45729(String message) {
        if (message.startsWith("/")) method_45730(message.substring(1));
        else sentToServer.add(message);
    }

    public List<String> sentToServer() {
        return sentToServer;
    }
}

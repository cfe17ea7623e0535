/* Minecraft stand-in: ChatHud (intermediary class_338): the chat history and the visible lines. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final class_310 client;
    private final List<class_303> messages = new ArrayList<>();
    private final List<class_303> visibleMessages = new ArrayList<>();

    public class_338(class_310 client) {
        this.client = client;
    }

    /** addMessage(Text). */
    public void method_1812(class_2561 message) {
        class_303 line = new class_303(client.ticks(), message, null, null);
        method_44811(line);
        method_58745(line);
    }

    /** addMessage(ChatHudLine). */
    private void method_44811(class_303 line) {
        messages.add(0, line);
    }

    /** addVisibleMessage(ChatHudLine). */
    private void method_58745(class_303 line) {
        // Neither list is trimmed or wrapped in this stub, whereas Minecraft keeps at most 100
        // messages and stores wrapped visible lines.
        visibleMessages.add(0, line);
    }

    /** The visible lines, newest first. */
    public List<class_303> visibleMessages() {
        return visibleMessages;
    }

    /** clear. */
    public void method_1808(boolean clearHistory) {
        visibleMessages.clear();
        if (clearHistory) messages.clear();
    }
}

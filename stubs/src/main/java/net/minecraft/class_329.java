/* Minecraft stand-in: InGameHud (intermediary class_329): titles, action bar, chat and tab list. */
package net.minecraft;

public class class_329 {
    private final class_338 chatHud;
    private final class_355 playerListHud = new class_355();
    private class_2561 title;
    private class_2561 subtitle;
    private class_2561 overlayMessage;

    public class_329(class_310 client) {
        this.chatHud = new class_338(client);
    }

    /** getChatHud. */
    public class_338 method_1743() {
        return chatHud;
    }

    /** getPlayerListHud. */
    public class_355 method_1750() {
        return playerListHud;
    }

    /** setTitle. */
    public void method_34004(class_2561 title) {
        this.title = title;
    }

    /** setSubtitle. */
    public void method_34002(class_2561 subtitle) {
        this.subtitle = subtitle;
    }

    /** setOverlayMessage (the action bar). */
    public void method_1758(class_2561 message, boolean tinted) {
        // The tinted flag is ignored in this stub, whereas Minecraft uses it to make the action
        // bar text cycle through colors.
        this.overlayMessage = message;
    }

    /** setRecordPlayingOverlay. */
    public void method_1732(class_2561 description) {
        method_1758(class_2561.method_43470("Now Playing: ").method_10852(description), true);
    }

    public class_2561 title() {
        return title;
    }

    public class_2561 subtitle() {
        return subtitle;
    }

    public class_2561 overlayMessage() {
        return overlayMessage;
    }
}

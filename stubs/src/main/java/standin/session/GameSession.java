/*
 * The game session stand-in: the short example that does the host's part. It starts the game
 * stand-in with the mod (run it with the loader's agent), joins a world as "Me" at 0 0 0, starts
 * the Mojang API replacement and points the skin fetcher at it, then reads one action a line from
 * standard input and answers on standard output. See README.md for the actions.
 *
 *   java -javaagent:stubs/target/nsc-stubs.jar -cp "target/nameskinchanger.jar:target/lib/*" \
 *        standin.session.GameSession [--gameDir DIR] [--skins DIR] < example-session.txt
 */
package standin.session;

import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;

import net.minecraft.class_10055;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4597;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_8053;
import net.minecraft.class_8113;
import net.minecraft.class_9334;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

import standin.mojangapi.MojangApiServer;

public final class GameSession {
    private final class_310 mc;
    private int chatShown;
    private int sentShown;

    private GameSession(class_310 mc) {
        this.mc = mc;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        String skins = "stubs/skins";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) System.setProperty("nsc.gameDir", args[i + 1]);
            if (args[i].equals("--skins")) skins = args[i + 1];
        }
        try (MojangApiServer api = new MojangApiServer(Path.of(skins), 0).useForSkinFetcher()) {
            class_310 mc = class_310.start();
            mc.joinWorld("Me");
            GameSession session = new GameSession(mc);
            session.chatShown = mc.field_1705.method_1743().visibleMessages().size();
            System.out.println("Game started as Me at 0 0 0; mods loaded. Type actions, one a line.");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    session.perform(line.strip());
                } catch (RuntimeException e) {
                    System.out.println("  error: " + e.getMessage());
                }
                mc.runTasks();
                session.printNews();
            }
        }
    }

    private void perform(String line) throws InterruptedException {
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1] : "";
        if (line.startsWith("/")) {
            mc.field_1724.field_3944.method_45729(line);
            return;
        }
        switch (w[0]) {
            case "join" -> {
                String[] a = rest.split(" ");
                mc.addPlayer(a[0], Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            }
            case "chat" -> mc.field_1705.method_1743().method_1812(class_2561.method_43470(rest));
            case "title" -> mc.field_1705.method_34004(class_2561.method_43470(rest));
            case "subtitle" -> mc.field_1705.method_34002(class_2561.method_43470(rest));
            case "actionbar" -> mc.field_1705.method_1758(class_2561.method_43470(rest), false);
            case "display" -> mc.addTextDisplay(class_2561.method_43470(rest), 1, 1, 1);
            case "named" -> {
                class_1297 entity = new class_1297(mc.field_1687);
                entity.method_5814(1, 1, 1);
                entity.method_5665(class_2561.method_43470(rest));
                mc.field_1687.method_53875(entity);
            }
            case "suggest" -> {
                // As the chat screen does on Tab: the command without its slash, completed at its end.
                FabricClientCommandSource source = message -> mc.field_1705.method_1743().method_1812(message);
                List<String> found = ClientCommandManager.getActiveDispatcher()
                        .getCompletionSuggestions(rest.startsWith("/") ? rest.substring(1) : rest, source).join().getList();
                System.out.println("  suggestions: " + (found.isEmpty() ? "none" : String.join(", ", found)));
            }
            case "key" -> {
                int code = Integer.parseInt(rest.trim());
                mc.field_1774.method_1466(0L, 1, new class_11908(code, 0, 0));
                mc.field_1774.method_1466(0L, 0, new class_11908(code, 0, 0));
            }
            case "mouse" -> mouse(Integer.parseInt(rest.trim()));
            case "click" -> mouseOn(widget(rest));
            case "type" -> rest.chars().forEach(c -> mc.field_1774.method_1457(0L, c, 0));
            case "scroll" -> {
                String[] a = rest.trim().split(" ", 2);
                if (a.length > 1) point(widget(a[1]));
                int notches = Integer.parseInt(a[0]);
                for (int i = 0; i < Math.abs(notches); i++) mc.field_1729.method_1598(0L, 0, Math.signum(notches));
            }
            case "tick" -> {
                int n = rest.isBlank() ? 1 : Integer.parseInt(rest.trim());
                for (int i = 0; i < n; i++) {
                    Thread.sleep(50);
                    mc.method_1574();
                }
            }
            case "modmenu" -> {
                mc.method_1507(new ModsScreen(mc.field_1755));
                mouseOn(widget("Configure nameskinchanger"));
            }
            case "show" -> show();
            default -> throw new IllegalArgumentException("unknown action: " + w[0]);
        }
    }

    private void mouse(int button) {
        mc.field_1729.method_1601(0L, new class_11910(button, 0), 1);
        mc.field_1729.method_1601(0L, new class_11910(button, 0), 0);
    }

    private void mouseOn(class_339 widget) {
        point(widget);
        mouse(0);
    }

    /** Moves the pointer to the widget's centre. */
    private void point(class_339 widget) {
        mc.field_1729.method_1600(0L, widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0);
    }

    /** The open screen's first widget with that label; "label #n" picks the n-th. */
    private class_339 widget(String label) {
        if (mc.field_1755 == null) throw new IllegalStateException("no screen is open");
        int nth = 1;
        int hash = label.lastIndexOf(" #");
        if (hash > 0 && label.substring(hash + 2).matches("\\d+")) {
            nth = Integer.parseInt(label.substring(hash + 2));
            label = label.substring(0, hash);
        }
        for (class_339 w : mc.field_1755.method_25396()) {
            if (w.method_25369().getString().equals(label) && --nth == 0) return w;
        }
        throw new IllegalArgumentException("no widget labelled '" + label + "'");
    }

    /** Chat lines and server messages that appeared since the last action. */
    private void printNews() {
        List<class_303> lines = mc.field_1705.method_1743().visibleMessages();
        // New chat lines sit at the low indices, so this walks from the oldest unseen line down to
        // index 0.
        for (int i = lines.size() - chatShown - 1; i >= 0; i--) System.out.println("  [chat] " + describe(lines.get(i).comp_893()));
        chatShown = lines.size();
        List<String> sent = mc.method_1562().sentToServer();
        for (int i = sentShown; i < sent.size(); i++) System.out.println("  [sent to server] " + sent.get(i));
        sentShown = sent.size();
    }

    private void show() {
        if (mc.field_1755 != null) {
            class_332 context = new class_332();
            mc.field_1755.method_25394(context, 0, 0, 0);
            System.out.println("  screen: " + mc.field_1755.method_25440().getString() + " (" + mc.field_1755.getClass().getSimpleName() + ")");
            System.out.println("    drawn: " + String.join(" | ", context.drawn()));
            StringJoiner widgets = new StringJoiner(" ");
            for (class_339 w : mc.field_1755.method_25396()) widgets.add("[" + w.method_25369().getString() + (w.field_22763 ? "" : " (inactive)") + "]");
            System.out.println("    widgets: " + widgets);
        } else {
            System.out.println("  screen: none");
        }
        for (class_742 p : mc.field_1687.method_18456()) {
            if (p == mc.field_1724) continue;
            class_4597 drawn = new class_4597();
            class_10055 state = mc.method_1561().render(p, drawn);
            List<String> trims = new ArrayList<>();
            for (class_1799 stack : List.of(state.field_55309, state.field_53418, state.field_53419, state.field_53420)) {
                class_8053 trim = stack.method_7960() ? null : stack.method_58694(class_9334.field_49607);
                if (trim != null) trims.add(stack.item().method_12832() + "=" + trim.material().comp_349().assetName() + "/" + trim.pattern().comp_349().assetId().method_12832());
            }
            System.out.println("  player " + p.method_7334().getName() + ": name tag " + describe(drawn.labels().get(0))
                    + ", skin " + drawn.textures().get(0) + ", cape " + (state.field_53532 ? "shown" : "hidden")
                    + ", trims " + (trims.isEmpty() ? "none" : String.join(" ", trims)));
        }
        StringJoiner tab = new StringJoiner(", ");
        for (class_640 e : mc.method_1562().method_2880()) tab.add(describe(mc.field_1705.method_1750().method_1918(e)) + " (skin " + e.method_52810().comp_1626() + ")");
        System.out.println("  tab list: " + tab);
        System.out.println("  title: " + describe(mc.field_1705.title()) + " / subtitle: " + describe(mc.field_1705.subtitle()) + " / action bar: " + describe(mc.field_1705.overlayMessage()));
        for (class_1297 e : mc.field_1687.method_18112()) {
            if (e instanceof class_8113.class_8123 td) System.out.println("  text display: " + describe(td.method_48915()));
            if (e.method_5797() != null) System.out.println("  named entity: " + describe(e.method_5797()));
        }
        List<class_303> lines = mc.field_1705.method_1743().visibleMessages();
        for (int i = Math.min(lines.size(), 5) - 1; i >= 0; i--) System.out.println("  chat: " + describe(lines.get(i).comp_893()));
    }

    /** The text with its colours written as {#RRGGBB} before each coloured piece. */
    private static String describe(class_2561 text) {
        if (text == null) return "-";
        StringBuilder sb = new StringBuilder();
        Integer[] last = {null};
        text.method_27658((style, s) -> {
            if (s.isEmpty()) return Optional.empty();
            if (style.color() != null && !style.color().equals(last[0])) sb.append(String.format("{#%06X}", style.color()));
            last[0] = style.color();
            sb.append(s);
            return Optional.empty();
        }, class_2583.field_24360);
        return sb.toString();
    }
}

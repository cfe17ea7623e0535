/* Minecraft stand-in: ClientWorld (intermediary class_638): the entities near the player and the registries. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_638 {
    private final List<class_1297> entities = new ArrayList<>();
    private final class_5455 registries;

    public class_638(class_5455 registries) {
        this.registries = registries;
    }

    /** addEntity. */
    public void method_53875(class_1297 entity) {
        entities.add(entity);
    }

    /** getPlayers. */
    public List<class_742> method_18456() {
        // A new list is built on each call in this stub, whereas Minecraft returns the world's own
        // player list.
        List<class_742> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e instanceof class_742 p) out.add(p);
        }
        return out;
    }

    /** getEntities. */
    public Iterable<class_1297> method_18112() {
        return entities;
    }

    /** getPlayerByUuid. */
    public class_1657 method_18470(UUID uuid) {
        for (class_742 p : method_18456()) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    /** getEntityById. */
    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) {
            if (e.method_5628() == id) return e;
        }
        return null;
    }

    /** getRegistryManager. */
    public class_5455 method_30349() {
        return registries;
    }
}

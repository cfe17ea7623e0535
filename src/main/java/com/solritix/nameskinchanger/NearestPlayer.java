/*
 * Returns the player from method_18456, other than field_1724, with the smallest method_5858 value
 * measured from field_1724, or null if there is none.
 */
package com.solritix.nameskinchanger;

import net.minecraft.class_310;
import net.minecraft.class_742;

public final class NearestPlayer {
    private NearestPlayer() {}

    public static class_742 findNearestOtherPlayer(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null) return null;

        class_742 best = null;
        // Starting at MAX_VALUE lets the first player win; on a tie the earlier player stays
        // because the comparison is strict.
        double bestDistSq = Double.MAX_VALUE;

        for (class_742 p : mc.field_1687.method_18456()) {
            if (p == mc.field_1724) continue;
            double d = mc.field_1724.method_5858(p);
            if (d < bestDistSq) {
                bestDistSq = d;
                best = p;
            }
        }
        return best;
    }
}

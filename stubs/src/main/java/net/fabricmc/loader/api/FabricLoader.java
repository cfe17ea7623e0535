/* Stand-in for Fabric Loader's public API: the game and config folders and the entrypoints. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** The game folder: system property {@code nsc.gameDir}, else the working directory. */
    Path getGameDir();

    /** {@code <game dir>/config}. */
    Path getConfigDir();

    <T> List<T> getEntrypoints(String key, Class<T> type);
}

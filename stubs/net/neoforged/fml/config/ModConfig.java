// Stand-in for NeoForge's ModConfig (no registry serves NeoForge): a mod's config of one type, read from
// <config folder>/<modid>-<type>.toml when that file is present.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.FileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String modId) {
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public void load() {
        // Unlike NeoForge, a missing file is not created here.
        Path file = FMLPaths.CONFIGDIR.get().resolve(getFileName());
        if (Files.isRegularFile(file)) {
            try (FileConfig config = FileConfig.of(file)) {
                config.load();
                spec.acceptConfig(config);
            }
        }
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}

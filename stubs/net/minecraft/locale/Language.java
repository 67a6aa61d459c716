// Stand-in for Minecraft's Language (no registry serves Minecraft): English text from every
// assets/<namespace>/lang/en_us.json found on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Map<String, String> table;

    private Language() {
    }

    /**
     * In Minecraft this is an instance method reached through Language.getInstance(), and it reads
     * the selected language from resource packs rather than English from the classpath.
     */
    public static synchronized String getOrDefault(String key) {
        if (table == null) {
            table = load();
        }
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> entries = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources("assets"))) {
                for (String file : langFiles(root)) {
                    for (URL url : Collections.list(loader.getResources(file))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
        return entries;
    }

    private static Iterable<String> langFiles(URL assetsRoot) throws IOException, URISyntaxException {
        if (assetsRoot.getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) assetsRoot.openConnection()).getJarFile();
            return jar.stream().map(entry -> entry.getName()).filter(name -> LANG_FILE.matcher(name).matches()).toList();
        }
        Path root = Path.of(assetsRoot.toURI());
        try (Stream<Path> namespaces = Files.list(root)) {
            return namespaces.map(ns -> "assets/" + ns.getFileName() + "/lang/en_us.json")
                    .filter(name -> Files.exists(root.getParent().resolve(name))).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * The backend's state: one JSON tree per area, read from data/<area>.json. The server runs every handler while
 * holding this object's lock, so handlers read and change the trees freely. Uploaded files go to a temporary
 * folder; /files/ serves them, then data/files/.
 */
public class Store {
    public final Path dir;
    private final Path uploads;
    private final Map<String, JsonObject> areas = new TreeMap<>();
    private int fileSeq;

    public Store(Path dir) throws IOException {
        this.dir = dir;
        uploads = Files.createTempDirectory("backend-files");
        reset();
    }

    /** Reloads every area from its data file, dropping all changes. */
    public synchronized void reset() {
        areas.clear();
        try (Stream<Path> files = Files.list(dir)) {
            files.filter(f -> f.toString().endsWith(".json")).forEach(f -> {
                String name = f.getFileName().toString();
                try {
                    areas.put(name.substring(0, name.length() - 5),
                            JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The area's tree (an empty one if it has no data file). */
    public synchronized JsonObject area(String name) {
        return areas.computeIfAbsent(name, k -> new JsonObject());
    }

    public synchronized JsonObject all() {
        JsonObject o = new JsonObject();
        areas.forEach(o::add);
        return o;
    }

    /** Sets the value at a dot path (array elements by index, e.g. merchants.0.password); value is JSON or a string. */
    public synchronized void set(String area, String path, String value) {
        JsonElement v;
        try {
            v = JsonParser.parseString(value);
        } catch (RuntimeException e) {
            v = new JsonPrimitive(value);
        }
        String[] keys = path.split("\\.");
        JsonElement at = area(area);
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = at.isJsonArray() ? at.getAsJsonArray().get(Integer.parseInt(keys[i]))
                    : at.getAsJsonObject().get(keys[i]);
            if (next == null) at.getAsJsonObject().add(keys[i], next = new JsonObject());
            at = next;
        }
        String last = keys[keys.length - 1];
        if (at.isJsonArray()) {
            JsonArray a = at.getAsJsonArray();
            int i = Integer.parseInt(last);
            if (i == a.size()) a.add(v); else a.set(i, v);
        } else {
            at.getAsJsonObject().add(last, v);
        }
    }

    /** Keeps an uploaded file and returns its name under /files/. */
    public synchronized String saveFile(String ext, byte[] bytes) throws IOException {
        String name = "up" + System.currentTimeMillis() + "_" + (++fileSeq) + "." + ext;
        Files.write(uploads.resolve(name), bytes);
        return name;
    }

    /** The file served as /files/<name>, or null. */
    public Path file(String name) {
        for (Path f : new Path[]{uploads.resolve(name), dir.resolve("files").resolve(name)}) {
            if (Files.isRegularFile(f)) return f;
        }
        return null;
    }

    static Path findDataDir() {
        String p = System.getProperty("backend.data");
        if (p != null) return Paths.get(p);
        Path rel = Paths.get("stubs", "server", "backend", "data");
        if (Files.isDirectory(rel)) return rel.toAbsolutePath();
        try { // <project>/target/test-classes -> <project>/stubs/server/backend/data
            Path classes = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path d = classes.getParent().getParent().resolve(rel);
            if (Files.isDirectory(d)) return d;
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        throw new IllegalStateException("data folder not found; set -Dbackend.data=<.../stubs/server/backend/data>");
    }
}

/*
 * Holds typed settings declared in order through a Builder, fills them from a "key = value" text
 * file and writes them all back. The Builder attaches its pending comment to the next value
 * defined and then clears it. load records the path that save needs, parses each matching line
 * into every value with that key, then rewrites the whole file from the current values. Values are
 * volatile, so other threads see the latest load or set.
 */
package com.welmevex.teleportals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A small TOML-like config file with comments: "key = value" lines, with
 * lines starting with '#' or '[' ignored. Unknown keys and bad values are
 * skipped, and the file is rewritten with all values after loading (a file
 * that cannot be read is left as it is).
 */
public final class SimpleConfig {
    public static abstract class Value<T> {
        final String key;
        final String comment;
        final T defaultValue;
        /**
         * Starts at the default and changes only through a successful parse or set.
         */
        volatile T value;

        Value(String key, String comment, T defaultValue) {
            this.key = key;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T v) {
            value = v;
        }

        abstract void parse(String text);

        String text() {
            return String.valueOf(value);
        }
    }

    public static final class BooleanValue extends Value<Boolean> {
        BooleanValue(String key, String comment, boolean def) {
            super(key, comment, def);
        }

        @Override
        void parse(String text) {
            // Only exact lowercase "true" or "false" is taken; "TRUE" or "yes" keeps the current
            // value.
            if (text.equals("true") || text.equals("false")) {
                value = Boolean.parseBoolean(text);
            }
        }
    }

    public static final class IntValue extends Value<Integer> {
        final int min;
        final int max;

        IntValue(String key, String comment, int def, int min, int max) {
            super(key, comment, def);
            this.min = min;
            this.max = max;
        }

        @Override
        void parse(String text) {
            try {
                int v = Integer.parseInt(text);
                // Out-of-range numbers are clamped, not rejected: with min 1 and max 64, "100"
                // becomes 64 and "-5" becomes 1. Non-numeric text and numbers beyond int range
                // throw and keep the old value.
                value = Math.max(min, Math.min(max, v));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public static final class Builder {
        private final List<Value<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String c) {
            this.comment = c;
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            BooleanValue v = new BooleanValue(key, comment, def);
            values.add(v);
            // Cleared so a comment belongs only to the one value defined right after it.
            comment = "";
            return v;
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            // The range text is added even with no pending comment (giving " Range: 1 ~ 64"), so
            // save always writes a comment line for ranged values.
            IntValue v = new IntValue(key, comment + " Range: " + min + " ~ " + max, def, min, max);
            values.add(v);
            comment = "";
            return v;
        }

        public SimpleConfig build() {
            // The config keeps this same list as its values.
            return new SimpleConfig(values);
        }
    }

    private final List<Value<?>> values;
    private Path path;

    private SimpleConfig(List<Value<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        this.path = file;
        if (Files.exists(file)) {
            try {
                for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    String line = raw.trim();
                    if (line.startsWith("#") || line.startsWith("[")) continue;
                    int eq = line.indexOf('=');
                    // eq is -1 when there is no '=' and 0 when the key is empty; both kinds of
                    // line are skipped.
                    if (eq <= 0) continue;
                    String key = line.substring(0, eq).trim();
                    String val = line.substring(eq + 1).trim();
                    int hash = val.indexOf('#');
                    // Drops a trailing "# ..." note, so a '#' anywhere in a value also cuts it
                    // short.
                    if (hash >= 0) val = val.substring(0, hash).trim();
                    for (Value<?> v : values) {
                        // No break: every value with this key parses the text, and a later line
                        // with the same key overrides an earlier one.
                        if (v.key.equals(key)) v.parse(val);
                    }
                }
            } catch (IOException e) {
                // The file is left as it is, so the user's settings are not replaced by defaults.
                Teleportals.LOGGER.warn("Teleportals: could not read {}, using defaults", file, e);
                return;
            }
        }
        // Also reached when the file does not exist, so a first run writes the defaults out.
        save();
    }

    public void save() {
        // Does nothing until load has set the path.
        if (path == null) return;
        StringBuilder sb = new StringBuilder();
        for (Value<?> v : values) {
            if (!v.comment.isEmpty()) sb.append("#").append(v.comment.trim()).append('\n');
            // Each entry is followed by a blank line.
            sb.append(v.key).append(" = ").append(v.text()).append("\n\n");
        }
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, sb.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Teleportals.LOGGER.warn("Teleportals: could not write {}", path, e);
        }
    }
}

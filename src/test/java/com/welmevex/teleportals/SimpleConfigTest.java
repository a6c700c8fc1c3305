/*
 * Builds a spec with two int values and two boolean values, then loads a hand-written file full of
 * bad lines and checks the parsed values and the rewritten file.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleConfigTest {

    @Test
    void parsesClampsSkipsAndRewrites(@TempDir Path dir) throws Exception {
        SimpleConfig.Builder b = new SimpleConfig.Builder();
        SimpleConfig.IntValue ticks = b.comment("Charge.").defineInRange("chargeTicks", 30, 5, 200);
        SimpleConfig.IntValue shape = b.defineInRange("portalShape", 0, 0, 9);
        SimpleConfig.BooleanValue hum = b.define("portalHum", true);
        SimpleConfig.BooleanValue pics = b.define("portalPictures", true);
        SimpleConfig spec = b.build();
        Path file = dir.resolve("c.toml");
        // Expected results: the commented line is ignored; 500 is clamped to the 200 maximum;
        // "abc" keeps the default 0; "1" is not a boolean, so hum keeps true; the later
        // portalPictures line wins despite the trailing "# on"; "unknown" and the keyless "= 4"
        // are skipped.
        Files.writeString(file, "[general]\n# chargeTicks = 7\nchargeTicks = 500\nportalShape = abc\n"
                + "portalHum = 1\nportalPictures = true # on\nportalPictures=false\nunknown = 3\n= 4\n");
        spec.load(file);
        assertEquals(200, ticks.get());
        assertEquals(0, shape.get());
        assertTrue(hum.get());
        assertFalse(pics.get());
        String out = Files.readString(file);
        // On rewrite each key gets one comment line: its own comment text, if any, then its range.
        assertTrue(out.startsWith("#Charge. Range: 5 ~ 200\nchargeTicks = 200\n"));
        assertTrue(out.contains("#Range: 0 ~ 9\nportalShape = 0\n"));
        assertFalse(out.contains("unknown"));
    }
}

// Stand-in for the Repro SDK, which no registry serves: helpers of the in-app message and event
// code.
package io.repro.android;

import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class ReproHelper {
    private ReproHelper() {
    }

    /**
     * Reads a color as Color.parseColor does ("#RRGGBB", "#AARRGGBB" or a color name). Text that
     * is not a color, "" included, throws NumberFormatException, so the caller uses its default.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            throw new NumberFormatException("Unknown color: '" + color + "'");
        }
    }

    /**
     * Replaces each character other than a letter, a digit, '_', '.' or '-' by '_', so the name
     * can be part of a file name.
     */
    public static String sanitizeName(String name) {
        return name.replaceAll("[^\\p{L}\\p{N}_.-]", "_");
    }

    /**
     * Writes the JSON text to the file in UTF-8. With readOnly, the file is then made read-only,
     * which marks it as complete.
     */
    public static void writeJson(JSONObject json, File file, boolean readOnly) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json.toString());
        }
        if (readOnly && !file.setReadOnly()) {
            throw new IOException("Could not make " + file + " read-only");
        }
    }
}

package helper;

import java.text.DecimalFormat;

import app.util2.Pair;

/**
 * Byte counts for display, scaled by powers of 1024.
 */
public final class ByteFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 1536 gives "1.5 KB"; zero and negative counts give "0 B".
     */
    public static String format(long bytes) {
        Pair formatted = formatParts(bytes);
        return formatted.first + " " + formatted.second;
    }

    /**
     * The amount and the unit apart: 2048 gives ("2", "KB").
     */
    public static Pair formatParts(long bytes) {
        if (bytes <= 0L) {
            return new Pair("0", UNITS[0]);
        }
        int unit = Math.min((int) (Math.log10(bytes) / Math.log10(1024.0)), UNITS.length - 1);
        return new Pair(new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, unit)), UNITS[unit]);
    }
}

/*
 * Turns byte counts into short size strings using 1024-based units, with one decimal place from
 * 1024 bytes up.
 */
package com.pellania.removechinaapps;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StorageSize {

    private StorageSize() {
    }

    public static String formatDecimal(double size, int d) {
        // Rounds the exact binary value of size to d places with HALF_DOWN, e.g. 1.25 with d = 1
        // gives "1.2".
        return new BigDecimal(size).setScale(d, BigDecimal.ROUND_HALF_DOWN).toString();
    }
    
    /**
     * e.g. 1280 bytes gives "1.2K", 5,242,880 gives "5.0M", and 512 gives "512B"; negative sizes
     * fall through to the byte branch.
     */
    public static String formatSize(long size) {
        String fs = "B";
        if (size >= 1073741824) {
            fs = formatDecimal(size / 1024.0 / 1024 / 1024, 1) + "G";
        } else if (size >= 1048576) {
            fs = formatDecimal(size / 1024.0 / 1024, 1) + "M";
        } else if (size >= 1024) {
            fs = formatDecimal(size / 1024.0, 1) + "K";
        } else {
            DecimalFormat df = new DecimalFormat("0.#");
            fs = df.format((double) size) + fs;
        }
        return fs;
    }
    
    /**
     * Same thresholds and rounding as formatSize, with two-letter suffixes such as "KB".
     */
    public static String formatSizeFull(long size) {
        String fs = "B";
        if (size >= 1073741824) {
            fs = formatDecimal(size / 1024.0 / 1024 / 1024, 1) + "GB";
        } else if (size >= 1048576) {
            fs = formatDecimal(size / 1024.0 / 1024, 1) + "MB";
        } else if (size >= 1024) {
            fs = formatDecimal(size / 1024.0, 1) + "KB";
        } else {
            DecimalFormat df = new DecimalFormat("0.#");
            fs = df.format((double) size) + fs;
        }
        return fs;
    }
}

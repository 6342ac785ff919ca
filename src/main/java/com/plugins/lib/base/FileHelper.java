/*
 * Reads and writes whole text files as UTF-8. readFile turns any IOException or runtime failure
 * into "", so a missing file and an empty one read the same. writeFile creates or overwrites the
 * file and lets an IOException reach the caller.
 */
package com.plugins.lib.base;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelper {
    /** The file's text, or "" when it can't be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    public static void writeFile(String path, String text) throws IOException {
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

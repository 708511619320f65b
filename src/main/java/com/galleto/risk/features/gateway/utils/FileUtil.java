/*
 * Reads a whole file into one string in a single step.
 */
package com.galleto.risk.features.gateway.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

    /**
     * 读取文件全部内容（UTF-8）
     * @param path 文件路径
     * @return 文件内容
     */
    public static String readData(String path) {
        try {
            // The entire file is loaded into memory and decoded as UTF-8; malformed bytes become
            // replacement characters rather than errors.
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked, so a missing file reaches callers as UncheckedIOException
            // without a throws clause.
            throw new UncheckedIOException(e);
        }
    }
}

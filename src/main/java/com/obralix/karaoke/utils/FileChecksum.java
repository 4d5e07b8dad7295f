/*
 * Computes a file's MD5 as lowercase hex and compares it with a stored fingerprint, so a take
 * whose file has changed or cannot be read fails the check.
 */
package com.obralix.karaoke.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A take's fingerprint: the hex MD5 of the file's content. It is kept in Song.md5 (the MD5
 * column) when the take is saved, and checked before the take is listed or played.
 */
public class FileChecksum {

    /**
     * Returns null when the file cannot be read.
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 64 KB blocks keeps memory use constant however large the file is.
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and %02x gives exactly two digits per byte, so a 16-byte
                // digest always yields 32 characters; the byte 0x0a becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * True when the file still has the fingerprint saved with its take.
     */
    public static boolean isValidFile(String fingerprint, File file) {
        return fingerprint != null && fingerprint.equals(md5(file));
    }
}

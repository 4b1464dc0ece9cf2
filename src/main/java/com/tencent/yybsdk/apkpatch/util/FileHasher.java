/*
 * Hashes a zip file up to its End Of Central Directory record. The record is found by scanning the
 * last 65557 bytes backwards, and the record and its trailing comment are left out of the hash.
 */
package com.tencent.yybsdk.apkpatch.util;

import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class FileHasher {

    /** The zip End Of Central Directory record: its signature, its size without comment, and its largest comment. */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final int MAX_COMMENT = 0xffff;

    /**
     * The lower-case hex MD5 of the file's bytes before its End Of Central Directory record, which is
     * looked for from the end; "" when the file is missing, unreadable or has no such record.
     */
    public static String cutEocdMd5(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = file.length();
            // The record is 22 bytes plus up to 65535 bytes of comment. A shorter file is read
            // whole.
            int tail = (int) Math.min(length, EOCD_SIZE + MAX_COMMENT);
            byte[] end = new byte[tail];
            file.seek(length - tail);
            file.readFully(end);
            // Starts at the last place a full record fits, e.g. index 78 for a 100-byte file, so
            // the record nearest the end wins. A file under 22 bytes never enters the loop.
            for (int i = tail - EOCD_SIZE; i >= 0; i--) {
                // Zip stores the signature little-endian.
                int signature = (end[i] & 0xff) | (end[i + 1] & 0xff) << 8 | (end[i + 2] & 0xff) << 16 | (end[i + 3] & 0xff) << 24;
                if (signature == EOCD_SIGNATURE) {
                    // With a 13-character comment, the hash covers the file length minus 35 bytes.
                    return md5(file, length - tail + i);
                }
            }
        } catch (Exception e) {
            Logger.log("FileHasher", "cutEocdMd5 " + path + ": " + e);
        }
        return "";
    }

    private static String md5(RandomAccessFile file, long count) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        file.seek(0);
        for (long left = count; left > 0; ) {
            int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
            digest.update(buffer, 0, n);
            left -= n;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // 32 hex digits in all.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

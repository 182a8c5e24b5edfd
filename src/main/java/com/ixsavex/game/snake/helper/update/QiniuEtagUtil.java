package com.ixsavex.game.snake.helper.update;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The Qiniu etag of a file, which the update server gives for the package: the SHA-1 of each
 * 4 MiB block; one block gives 0x16 + its SHA-1, more give 0x96 + the SHA-1 of all block SHA-1s
 * in order; the result in URL-safe Base64.
 */
public class QiniuEtagUtil {

    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    public static String file(File file) throws IOException, NoSuchAlgorithmException {
        long length = file.length();
        // An empty file counts as one empty block.
        int blocks = (int) Math.max(1, (length + BLOCK_SIZE - 1) / BLOCK_SIZE);
        byte[] buffer = new byte[(int) Math.min(BLOCK_SIZE, length)];
        MessageDigest blockDigest = MessageDigest.getInstance("SHA-1");
        MessageDigest allDigest = MessageDigest.getInstance("SHA-1");
        byte[] blockHash = null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            for (int i = 0; i < blocks; i++) {
                int size = (int) Math.min(BLOCK_SIZE, length - (long) i * BLOCK_SIZE);
                in.readFully(buffer, 0, size);
                blockDigest.update(buffer, 0, size);
                blockHash = blockDigest.digest();
                allDigest.update(blockHash);
            }
        }
        byte[] etag = new byte[21];
        if (blocks == 1) {
            etag[0] = 0x16;
            System.arraycopy(blockHash, 0, etag, 1, 20);
        } else {
            etag[0] = (byte) 0x96;
            System.arraycopy(allDigest.digest(), 0, etag, 1, 20);
        }
        return Base64.encodeToString(etag, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

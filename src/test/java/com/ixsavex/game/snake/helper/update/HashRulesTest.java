/*
 * Checks the download file hashes against values computed here with the JDK: the etag of a file
 * and SecurityUtil's MD5 hex. The helper etag puts a one-byte prefix before a SHA-1 digest and
 * URL-safe Base64-encodes the result. Content within one block is hashed directly, while longer
 * content hashes the concatenated SHA-1 of each block.
 */
package com.ixsavex.game.snake.helper.update;

import static org.junit.Assert.assertEquals;

import com.ixsavex.game.snake.module.util.SecurityUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

/** The file checks of downloads: the Qiniu etag and the upper-case MD5 hex. */
public class HashRulesTest {

    /**
     * 4 MiB, the block size at which content is split for the etag.
     */
    private static final int BLOCK = 4 * 1024 * 1024;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(byte[] content) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), content);
        return file;
    }

    private static byte[] sha1(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    private static String etag(int prefix, byte[] hash) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps only the low 8 bits, so a prefix such as 0x96 becomes exactly one byte.
        out.write(prefix);
        out.write(hash, 0, hash.length);
        return Base64.getUrlEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void etagOfOneBlockIsPrefixedSha1() throws Exception {
        byte[] content = "update package".getBytes("UTF-8");
        assertEquals(etag(0x16, sha1(content)), QiniuEtagUtil.file(write(content)));
    }

    @Test
    public void etagOfSeveralBlocksHashesTheBlockHashes() throws Exception {
        // BLOCK + 3 bytes gives one full block and a 3-byte tail, and i * 31 makes the bytes vary.
        byte[] content = new byte[BLOCK + 3];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        ByteArrayOutputStream hashes = new ByteArrayOutputStream();
        hashes.write(sha1(Arrays.copyOfRange(content, 0, BLOCK)));
        hashes.write(sha1(Arrays.copyOfRange(content, BLOCK, content.length)));
        // Prefix 0x96 marks the hash of block hashes, while 0x16 marks the single-block case
        // above.
        assertEquals(etag(0x96, sha1(hashes.toByteArray())), QiniuEtagUtil.file(write(content)));
    }

    @Test
    public void md5IsUpperCaseHex() throws Exception {
        File file = write("abc".getBytes("UTF-8"));
        // The expected value is the MD5 of "abc" written in upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SecurityUtil.toHexString(SecurityUtil.md5Hash(file)));
    }
}

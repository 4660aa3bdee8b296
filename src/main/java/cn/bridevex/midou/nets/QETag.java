/*
 * Streams the file one block at a time into a single reused buffer, hashing each block and feeding
 * that block hash into an outer digest; at the end the lone block hash or the outer digest is
 * prefixed and encoded.
 */
package cn.bridevex.midou.nets;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Qiniu-style content hash of a file: SHA-1 over 4 MB blocks, one prefix byte (0x16 for a single
 * block, 0x96 when the block hashes are hashed again) and URL-safe Base64. Equal files give equal
 * keys.
 */
public class QETag {
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    private static QETag instance;

    public static synchronized QETag getInstance() {
        if (instance == null) {
            instance = new QETag();
        }
        return instance;
    }

    public String calcETag(String filePath) throws IOException, NoSuchAlgorithmException {
        MessageDigest blocks = MessageDigest.getInstance("SHA-1");
        byte[] lastBlockHash = null;
        int blockCount = 0;
        byte[] buffer = new byte[BLOCK_SIZE];
        try (InputStream in = new FileInputStream(filePath)) {
            int read;
            // blockCount == 0 forces one pass for an empty file, hashing zero bytes as one block;
            // a short read ends the loop, and a file of exactly 4 MB ends when the next read
            // returns 0.
            while ((read = readBlock(in, buffer)) > 0 || blockCount == 0) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(buffer, 0, Math.max(read, 0));
                lastBlockHash = sha1.digest();
                blocks.update(lastBlockHash);
                blockCount++;
                if (read < BLOCK_SIZE) {
                    break;
                }
            }
        }
        // A 10 MB file gives blocks of 4, 4 and 2 MB, so three 20-byte hashes are digested again;
        // the 21-byte result encodes to 28 characters.
        byte[] hash = blockCount == 1 ? lastBlockHash : blocks.digest();
        byte[] result = new byte[hash.length + 1];
        result[0] = (byte) (blockCount == 1 ? 0x16 : 0x96);
        System.arraycopy(hash, 0, result, 1, hash.length);
        return Base64.encodeToString(result, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private int readBlock(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int n;
        // One read may return fewer bytes than asked, so reading continues until the buffer is
        // full or the stream ends; 0 means nothing was left.
        while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) != -1) {
            total += n;
        }
        return total;
    }
}

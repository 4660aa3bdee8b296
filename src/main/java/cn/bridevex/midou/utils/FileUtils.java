/*
 * Copies one file into another through NIO channels, closing both when done and deleting the
 * target when an IOException is thrown.
 */
package cn.bridevex.midou.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * File copying.
 */
public class FileUtils {

    /**
     * Copies source to target. On failure no partial target is left behind.
     */
    public static void fileChannelCopy(File source, File target) {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            long size = in.size();
            // transferTo may move fewer bytes than asked, so the loop goes on from done until all
            // size bytes are in the target.
            for (long done = 0; done < size; ) {
                done += in.transferTo(done, size - done, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
        }
    }
}

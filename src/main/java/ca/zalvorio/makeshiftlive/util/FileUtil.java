/*
 * Reads a whole file into a byte array by path, and writes a byte array to a file in the app's
 * private storage through a Context.
 */
package ca.zalvorio.makeshiftlive.util;

import android.content.Context;

import ca.zalvorio.library.bootstrap.logging.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    private static final String TAG = FileUtil.class.getName();

    private FileUtil() {
        // no instances
    }

    public static byte[] loadBytesArrayFromFile(String filepath) throws IOException {
        File file = new File(filepath);
        // The buffer is sized from the file's length at call time and filled by one read call. For
        // an empty file the zero-length read returns 0, so an empty array is returned rather than
        // an exception.
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            int bytesRead = inputStream.read(bytes);

            if (bytesRead == -1) {
                throw new IOException("EOF reached while trying to read whole file");
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
                // There's nothing we can do about a failed close
            }
        }

        return bytes;
    }

    public static void saveBytesArrayToFile(byte[] bytes, Context context, String filename, int mode) {
        try {
            // Opens the file through Context.openFileOutput with the caller's mode. Any failure to
            // open, write or close is logged and not passed to the caller.
            FileOutputStream outputStream = context.openFileOutput(filename, mode);
            try {
                // The inner finally closes the stream even when the write throws.
                outputStream.write(bytes);
            } finally {
                outputStream.close();
            }
        } catch (Exception ex) {
            LogHelper.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

}

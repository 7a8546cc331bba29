/*
 * Appends one timestamped line per call to a fixed file in the app's internal files directory.
 * Calls are serialized on the class lock, so lines written from different threads never
 * interleave.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the game's log lines to a file of the app.
 */
public final class LogRecordUtils {
    private static final String FILE_NAME = "cocos_log.txt";

    private LogRecordUtils() {
    }

    public static synchronized void record(Context context, String tag, String content) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Passing true opens the file in append mode, so it keeps growing across calls and runs,
        // and try-with-resources closes it even when the write fails.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME), true)) {
            writer.write(time + " " + tag + ": " + content + "\n");
        } catch (IOException e) {
            // An I/O failure only prints the stack trace, so the caller is not told and that line
            // is lost.
            e.printStackTrace();
        }
    }
}

/*
 * Static file helpers: Gson reads and writes of JSON lists, file deletion and byte copying. Read
 * and write build the same List type from the model's element class, so a list written with one
 * model reads back as objects of that class. Read and write failures are only logged through
 * Timber, while copy passes IOException to the caller.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Reads a JSON array of the model's jsonStorageClass. A missing or unreadable file gives an
     * empty list.
     */
    public static <T> List<T> readJsonContentFile(Context context, File file, FileContentStorageModel model) {
        List<T> result = null;
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                // Without the parameterized type, Gson would fill a raw List with maps rather than
                // jsonStorageClass objects.
                result = new Gson().fromJson(reader, TypeToken.getParameterized(List.class, model.jsonStorageClass()).getType());
            } catch (Exception e) {
                Timber.e(e, "Cannot read %s", file);
            }
        }
        return result != null ? result : new ArrayList<T>();
    }

    /**
     * FileOutputStream truncates an existing file before writing, and on failure the caller gets
     * no signal.
     */
    public static <T> void writeJsonContentFile(Context context, File file, FileContentStorageModel model, List<T> list) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(list, TypeToken.getParameterized(List.class, model.jsonStorageClass()).getType(), writer);
        } catch (Exception e) {
            Timber.e(e, "Cannot write %s", file);
        }
    }

    /**
     * The boolean result of delete is ignored.
     */
    public static void deleteJsonContentFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Only direct children are removed; File.delete fails on a non-empty subdirectory, and
     * listFiles returns null when dir is not a readable directory.
     */
    public static void deleteFilesInDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; try-with-resources closes both streams
     * even when a read or write throws.
     */
    public static void copy(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}

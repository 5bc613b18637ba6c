/*
 * Writes a list as one Java-serialized file in the app's cache directory, using the key as the
 * file name, and reads it back with the same key; a later save under the same key overwrites the
 * earlier file.
 */
package com.alvono.yw.tool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表缓存：按 key 把可序列化对象的列表存入应用缓存目录，读取时没有缓存返回 null
 */
public class ListCacheUtil {

    @SuppressWarnings("unchecked")
    public static <T> List<T> loadList(Context context, String key) throws IOException, ClassNotFoundException {
        File file = new File(context.getCacheDir(), key);
        // A key with no file gives null, not an empty list; a file that can't be read or
        // deserialized throws to the caller.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The element type is not checked here.
            return (List<T>) in.readObject();
        }
    }

    public static <T> void saveList(Context context, List<T> list, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getCacheDir(), key)))) {
            // Copying into an ArrayList writes a serializable list whatever List was passed in;
            // each item must be Serializable, or the write fails and the error is only printed.
            out.writeObject(new ArrayList<>(list));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

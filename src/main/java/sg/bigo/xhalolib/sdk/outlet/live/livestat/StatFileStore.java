/*
 * Persists one serialisable object per file name in the app's internal files directory with Java
 * object serialisation. Saving writes the object into an in-memory buffer first and then writes
 * those bytes to the file in one call; loading reverses this. All three methods synchronise on the
 * class, so save, load and delete never overlap within the process. Failures are logged or printed
 * and swallowed: save gives no signal and load returns null.
 */
package sg.bigo.xhalolib.sdk.outlet.live.livestat;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class StatFileStore {
    /**
     * The object must be serialisable, otherwise the exception is caught and logged and nothing is
     * written.
     */
    public static synchronized <T> void saveToFile(final Context context,
                                                   final String fileName, final T object) {
        File file = new File(context.getFilesDir(), fileName);
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream dos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(dos);
            oos.writeObject(object);
            oos.flush();
            // Serialising fully into memory before touching the file means a serialisation failure
            // never reaches the file.
            FileUtils.writeFile(file, dos.toByteArray());
        } catch (Exception e) {
            Logger.debug("mark", "save stat to file failed", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized <T> T loadFromFile(final Context context,
                                                  final String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        ObjectInputStream inStream = null;

        try {
            byte[] bytes = FileUtils.readFile(file);
            // A null read is treated as no stored object.
            if (null == bytes) {
                return null;
            }
            inStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            @SuppressWarnings("unchecked")
            T stored = (T) inStream.readObject();
            return stored;
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any caught read or deserialisation failure.
        return null;
    }

    public static synchronized void deleteFile(final Context context,
                                               final String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // Whether the delete succeeded is not checked.
        FileUtils.deleteFile(file);
    }
}

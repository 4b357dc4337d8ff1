/*
 * Keeps at most one GroupCallStat on disk by Java-serializing it into a single fixed file under
 * the app's files directory. save replaces that file's bytes, load turns them back into an object,
 * and clear deletes the file. All three methods synchronize on the store instance, so calls
 * through one store never interleave. Failures are logged rather than thrown, and load reports
 * them as null.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class GroupCallStatStore {

  private static final String LOG_TAG = "stat-sdk";
  /**
   * Save, load and clear all build the same path from this name, so each save overwrites the
   * previous state.
   */
  private static final String CUR_FILE_NAME = "cur_groupcall";

  private Context context;

  public GroupCallStatStore(Context context) {
    this.context = context;
  }

  /**
   * The object is serialized fully in memory before the file is touched, so a serialization error
   * leaves any existing file as it was.
   */
  public synchronized void save(GroupCallStat stat) {

    ByteArrayOutputStream bos = null;
    ObjectOutputStream oos = null;
    try {
      bos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bos);
      oos.writeObject(stat);
      // The flush pushes the stream's buffered data into bos, without which toByteArray could miss
      // the tail.
      oos.flush();
      byte[] bs = bos.toByteArray();

      File curFile = new File(context.getFilesDir(), CUR_FILE_NAME);

      NetworkUtil.writeBytes(curFile, bs);

      Logger.i(LOG_TAG, "##GroupCallStat saved, timestamp=" + stat.loginStartTs);

    } catch (Exception e) {
      Logger.e(LOG_TAG, "GroupCallStat saving failed", e);
    } finally {
      try {
        if (oos != null) {
          oos.close();
        }
      } catch (IOException e) {
        Logger.w(LOG_TAG, "close GroupCallStat output stream failed", e);
      }
    }
  }

  public synchronized void clear() {
    File cur = new File(context.getFilesDir(), CUR_FILE_NAME);
    NetworkUtil.deleteFile(cur);
  }

  /**
   * Returns null without logging when readBytes yields no data.
   */
  public synchronized GroupCallStat load() {
    GroupCallStat stat = null;

    ByteArrayInputStream bis = null;
    ObjectInputStream ois = null;
    File curFile = new File(context.getFilesDir(), CUR_FILE_NAME);
    try {

      byte[] bs = NetworkUtil.readBytes(curFile);
      if (bs == null) {
        return null;
      }
      bis = new ByteArrayInputStream(bs);
      ois = new ObjectInputStream(bis);
      // A ClassCastException from this cast is caught below, so a file holding another type is
      // also deleted.
      stat = (GroupCallStat) ois.readObject();

      Logger.i(LOG_TAG, "##GroupCallStat loaded, timestamp=" + stat.loginStartTs);

    } catch (Exception e) {
      Logger.e(LOG_TAG, "GroupCallStat load failed", e);

      // drop the unreadable saved state
      if (curFile.exists()) {
        curFile.delete();
      }
      stat = null;
    } finally {
      try {
        if (ois != null) {
          ois.close();
        }
      } catch (IOException e) {
        Logger.w(LOG_TAG, "close GroupCallStat input stream failed", e);
      }
    }

    return stat;
  }
}

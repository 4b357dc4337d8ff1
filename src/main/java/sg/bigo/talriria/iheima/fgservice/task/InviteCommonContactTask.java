/*
 * Runs one invite-by-SMS task from start to finish. The constructor turns the JSON extra into
 * normalized phones and contact entries. execute asks the server which phones already belong to
 * users, fetches the invite text and opens the messaging app with the remaining dialable
 * recipients. It then watches the SMS provider for a sent message. Detection, an undetectable
 * state or the caller's pollSmsState ends either in finishTask, which marks the task finished on
 * the server and stores the fee, or in a failure result. Every outcome reaches the caller only
 * through the optional ResultCallback, and smsSession is the shared state that releaseSession
 * tears down.
 */
package sg.bigo.talriria.iheima.fgservice.task;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.fgservice.FgWorkService;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.xhalolib.content.TaskProvider;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppPhoneUidListener;
import sg.bigo.xhalolib.sdk.service.BytesResultListenerStub;
import sg.bigo.xhalolib.sdk.service.IBytesResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class InviteCommonContactTask
  extends FgTask
{
  /**
   * Holds normalized, non-empty phone strings from the extra JSON, with duplicates kept.
   */
  private List<String> phones = new ArrayList();
  /**
   * The caller must set this before execute; while it is null, notifyResult drops every result.
   */
  public ResultCallback callback;
  /**
   * Holds one entry per phone, in the same order as phones.
   */
  public List<ContactEntry> contacts;
  /**
   * Non-null only from the SMS intent launch until release; the main-thread handler and
   * pollSmsState read it, and releaseSession clears it.
   */
  SmsSession smsSession;

  public InviteCommonContactTask(long id, TaskManager.TaskType taskType, TaskManager.TaskStatus taskStatus, long createTime, long validMillis, String extraJson, boolean checkLoosely, int priority)
  {
    super(id, taskType, taskStatus, createTime, validMillis, extraJson, checkLoosely, priority);
    // parsePhones must run first, because buildContacts iterates the list it fills.
    parsePhones();
    buildContacts();
  }

  /**
   * Each entry's uid and name come straight from the ContactManager lookups for that phone.
   */
  private void buildContacts()
  {
    this.contacts = new ArrayList();
    Iterator it = this.phones.iterator();
    while (it.hasNext())
    {
      String str = (String)it.next();
      ContactEntry entry = new ContactEntry();
      entry.phone = str;
      entry.uid = ContactManager.getInstance().getUidByPhone(entry.phone);
      entry.name = ContactManager.getInstance().getNameByPhone(entry.phone);
      this.contacts.add(entry);
    }
  }

  /**
   * Marks the task WAITING_APPLY locally, then asks the server to mark it FINISH. On a fully
   * successful reply (success, resCode 0 and reason 0) the fee is stored with need_show_gain=1 in
   * the task provider row, and the given result is reported as a success with that fee. Otherwise
   * the code and reason are mapped to a failure result.
   */
  private void finishTask(final InviteCommonContactTask.Result paramResult)
  {
    TaskModel.getInstance().updateTaskStatusInDb(this.taskId, TaskManager.TaskStatus.WAITING_APPLY);
    TaskModel.getInstance().updateTaskStatusRemote(this.taskId, TaskManager.TaskStatus.FINISH, new EmptyTaskListener()
    {
      @Override
      public final void onTaskMap(boolean success, int resCode, int reason, Map taskMap)
      {
        if ((success) && (resCode == 0) && (reason == 0))
        {
          int i;
          // The fee arrives as a string: "20" gives 20, while a missing key or an unparsable value
          // such as "abc" gives 0.
          if ((taskMap != null) && (taskMap.containsKey("fee")))
          {
            try
            {
              i = Integer.valueOf((String)taskMap.get("fee")).intValue();
            }
            catch (Exception exception)
            {
              exception.printStackTrace();
              i = 0;
            }
          }
          else
          {
            i = 0;
          }
          Logger.v("TAG", "");
          TaskModel taskModel = TaskModel.getInstance();
          long l = InviteCommonContactTask.this.taskId;
          ContentValues contentValues = new ContentValues();
          contentValues.put("need_show_gain", Integer.valueOf(1));
          contentValues.put("fee", Integer.valueOf(i));
          try
          {
            // Updates only the row whose task_id matches. A SecurityException is logged, and the
            // success callback still fires.
            taskModel.context.getContentResolver().update(TaskProvider.CONTENT_URI, contentValues, "task_id=?", new String[] { String.valueOf(l) });
          }
          catch (SecurityException securityException)
          {
            Logger.d(TaskModel.TAG, securityException.getMessage(), securityException);
          }
          InviteCommonContactTask.this.notifyResult(true, paramResult, i);
          return;
        }
        // Code 12 takes precedence over any reason value.
        if (resCode == 12)
        {
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
          return;
        }
        // Reason checks run only when resCode is not 12. Reasons 2 and 3 also overwrite the local
        // status, with EXPIRED and FINISH respectively. Any other combination reports nothing to
        // the callback.
        if (reason == 1)
        {
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_APPLY_FEE_FAILED, 0);
          return;
        }
        if (reason == 2)
        {
          TaskModel.getInstance().updateTaskStatusInDb(InviteCommonContactTask.this.taskId, TaskManager.TaskStatus.EXPIRED);
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_FAILED_EXPIRE, 0);
          return;
        }
        if (reason == 3)
        {
          TaskModel.getInstance().updateTaskStatusInDb(InviteCommonContactTask.this.taskId, TaskManager.TaskStatus.FINISH);
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_FALIED_HAS_FINISHED, 0);
          return;
        }
      }
    });
  }

  private void notifyResult(boolean success, InviteCommonContactTask.Result result, int fee)
  {
    if (this.callback != null) {
      this.callback.onResult(success, result, fee);
    }
  }

  /**
   * Expects an extra shaped like {"phone": [...]}. Each entry is normalized and dropped if that
   * yields an empty string. JSON that cannot be parsed is logged and leaves phones empty.
   */
  private void parsePhones()
  {
    if (TextUtils.isEmpty(this.extra)) {
      return;
    }
    Logger.v("TAG", "");
    try
    {
      JSONObject jsonObject = new JSONObject(this.extra);
      if (jsonObject.has("phone"))
      {
        JSONArray jsonArray = jsonObject.optJSONArray("phone");
        int i = jsonArray.length();
        for (int j = 0; j < i; j++)
        {
          String str = PhoneNumUtil.normalizePhone(jsonArray.optString(j));
          if (!TextUtils.isEmpty(str)) {
            this.phones.add(str);
          }
        }
      }
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
    }
  }

  @Override
  public final boolean execute(Object... args)
  {
    final Context localContext = NetworkUtil.safeCast(args[0], Context.class);
    final String str1 = NetworkUtil.safeCast(args[1], String.class);
    if (localContext == null)
    {
      notifyResult(false, InviteCommonContactTask.Result.RESULT_INVALID_ARG, 0);
      return false;
    }
    final AppPhoneUidListener.AppPhoneUidListenerStub local2 = new AppPhoneUidListener.AppPhoneUidListenerStub()
    {
      @Override
      public final void onError(int resCode)
      {
        InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_UID_FAILED, 0);
      }

      @Override
      public final void onPhoneUids(long[] uids, int[] results)
      {
        Logger.v("TAG", "");
        // Phones that already belong to registered users are not invited
        final List<String> localList = new ArrayList(InviteCommonContactTask.this.phones);
        // Each returned uid is turned back into a phone string and removed from the copy. Example:
        // phones [A, B] with a uid matching A leave [B]. remove drops one occurrence per uid, so a
        // duplicated phone can remain.
        if (uids != null)
        {
          long[] arrayOfLong = uids;
          int i = arrayOfLong.length;
          for (int j = 0; j < i; j++)
          {
            String str3 = PhoneNumUtil.phoneFromLong(arrayOfLong[j]);
            if (localList.contains(str3))
            {
              localList.remove(str3);
              Logger.v("TAG", "");
            }
          }
        }
        // If every phone is already registered, or none were parsed, the task ends with
        // RESULT_NO_VALID_PHONE.
        if ((localList != null) && (localList.size() > 0))
        {
          IBytesResultListener local1 = new IBytesResultListener()
          {
            @Override
            public final IBinder asBinder()
            {
              return null;
            }

            @Override
            public final void onFailure(int reason)
            {
              InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_URI_FAILED, 0);
            }

            @Override
            public final void onSuccess(byte[] data)
            {
              // data carries the invite text. Null or empty data falls through to
              // RESULT_QUERY_URI_FAILED at the end of this method.
              if ((data != null) && (data.length != 0))
              {
                String str2 = new String(data);
                // Samsung messaging apps separate recipients with ',' instead of ';'
                int i = Build.MANUFACTURER.equalsIgnoreCase("Samsung") ? ',' : ';';
                StringBuilder recipients = new StringBuilder();
                Iterator it = localList.iterator();
                while (it.hasNext())
                {
                  String str5 = (String)it.next();
                  // Recipients with no dialable form for this context are skipped. Each kept
                  // recipient gets a trailing separator, so A and B give "A;B;".
                  if (!TextUtils.isEmpty(PhoneNumUtil.getDialablePhone(localContext, str5)))
                  {
                    recipients.append(str5);
                    recipients.append((char)i);
                  }
                }
                String str3 = recipients.toString();
                // The body is the caller's prefix from args[1] followed by the fetched text,
                // decoded with the platform default charset.
                String str4 = str1 + str2;
                InviteCommonContactTask.this.smsSession = InviteCommonContactTask.this.new SmsSession(localContext.getApplicationContext(), str4);
                InviteCommonContactTask.SmsSession session = InviteCommonContactTask.this.smsSession;
                Logger.v("TAG", "");
                // These must be set before the observer is registered, because checks compare
                // message dates with startTime and ids with baselineId. An empty provider or a
                // failed query gives -1, which marks the session as having no baseline.
                session.startTime = System.currentTimeMillis();
                session.baselineId = session.queryLatestSmsId();
                session.noBaseline = (session.baselineId == -1);
                // The handler runs on the main looper, so finishTask, releaseSession and
                // onUndetectable run on the main thread.
                if (session.handler == null) {
                  session.handler = new Handler(Looper.getMainLooper())
                  {
                    @Override
                    public final void handleMessage(Message msg)
                    {
                      // 4097: sent SMS detected, 4098: sending cannot be detected
                      switch (msg.what)
                      {
                      default:
                        return;
                      case 4097:
                        Logger.v("TAG", "");
                        HiidoController hiidoController = HiidoController.INSTANCE;
                        HiidoController.reportTimesEvent(TaskModel.uid, "InvitingFrequentersSuccess", null);
                        InviteCommonContactTask.this.releaseSession();
                        InviteCommonContactTask.this.finishTask(InviteCommonContactTask.Result.RESULT_OK);
                        return;
                      case 4098:
                      }
                      InviteCommonContactTask.this.onUndetectable();
                    }
                  };
                }
                if (session.observer == null) {
                  session.observer = session.new SmsObserver(session.handler);
                }
                // notifyForDescendants is true, so a change anywhere under the SMS provider
                // triggers a check.
                session.context.getContentResolver().registerContentObserver(session.smsUri, true, session.observer);
                FgWorkService.startEmptyServer(localContext.getApplicationContext());
                Uri uri = Uri.parse("smsto:" + str3);
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.e("ROBIN", "INVITE SMS URI: " + uri);
                try
                {
                  // On API 19 and later the intent is pinned to the default SMS app when one is
                  // reported. Both branches set the same sms_body.
                  if (Build.VERSION.SDK_INT >= 19)
                  {
                    String str6 = Telephony.Sms.getDefaultSmsPackage(localContext);
                    if (str6 != null) {
                      intent.setPackage(str6);
                    }
                    intent.putExtra("sms_body", str4);
                    localContext.startActivity(intent);
                    return;
                  }
                  intent.putExtra("sms_body", str4);
                  localContext.startActivity(intent);
                  return;
                }
                catch (ActivityNotFoundException activityNotFoundException)
                {
                  // When no app handles SENDTO, the session is torn down at once with the same
                  // steps releaseSession uses.
                  InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_FAILED_TO_SEND_SMS, 0);
                  InviteCommonContactTask.this.smsSession.stop();
                  InviteCommonContactTask.this.smsSession.release();
                  InviteCommonContactTask.this.smsSession = null;
                  return;
                }
              }
              InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_URI_FAILED, 0);
            }
          };
          try
          {
            IDialbackCallManager dialbackManager = YYGlobals.getDialbackManager();
            // A null dialback manager returns without calling the callback.
            if (dialbackManager != null)
            {
              BytesResultListenerStub listenerStub = new BytesResultListenerStub(local1);
              try
              {
                dialbackManager.fetchBytes("sms", listenerStub);
              }
              catch (RemoteException remoteException)
              {
                // A RemoteException is passed to the stub as a failure with reason 0.
                listenerStub.onFailure(0);
                remoteException.printStackTrace();
              }
            }
            return;
          }
          catch (YYServiceUnboundException yyServiceUnboundException2)
          {
            yyServiceUnboundException2.printStackTrace();
            InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
            return;
          }
        }
        InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_NO_VALID_PHONE, 0);
      }
    };
    // An unbound service is reported as RESULT_ERROR_UNKOWN, and execute then returns false.
    try
    {
      UserOutlet.queryUserUidViaPhone(TaskModel.phoneListToUids(this.phones), local2);
      return true;
    }
    catch (YYServiceUnboundException yyServiceUnboundException)
    {
      yyServiceUnboundException.printStackTrace();
      notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
    }
    return false;
  }

  /**
   * Used when a sent SMS cannot be confirmed. The invite is still treated as done, so finishTask
   * runs and applies the fee under the loose-check result.
   */
  final void onUndetectable()
  {
    Logger.v("TAG", "");
    HiidoController hiidoController = HiidoController.INSTANCE;
    HiidoController.reportTimesEvent(TaskModel.uid, "InvitingFrequentersUndetectable", null);
    releaseSession();
    finishTask(InviteCommonContactTask.Result.RESULT_OK_WITH_LOOSELY_SMS_CHECK);
  }

  /**
   * A second call finds smsSession null and does nothing.
   */
  final void releaseSession()
  {
    if (this.smsSession != null)
    {
      this.smsSession.stop();
      this.smsSession.release();
      this.smsSession = null;
    }
  }

  /**
   * Called by the owner to settle the outcome when no sent SMS has been detected. A new draft with
   * an id above the baseline means the user did not send. Otherwise checkCount, the number of
   * provider changes seen, decides: 0 or 1 gives RESULT_SMS_NOT_SEND, 4 or more goes through
   * onUndetectable, and 2 or 3 leaves the session running.
   */
  public final void pollSmsState()
  {
    Logger.v("TAG", "");
    SmsSession session = this.smsSession;
    if (session == null) {
      return;
    }
    // Without a baseline the draft check is skipped, since hasNewDraft needs a baseline id to
    // compare against.
    if ((!session.noBaseline) && (session.hasNewDraft()))
    {
      Logger.v("TAG", "");
      notifyResult(false, InviteCommonContactTask.Result.RESULT_SMS_NOT_SEND, 0);
      releaseSession();
      return;
    }
    if (session.checkCount == 0)
    {
      Logger.v("TAG", "");
      notifyResult(false, InviteCommonContactTask.Result.RESULT_SMS_NOT_SEND, 0);
      releaseSession();
      return;
    }
    if (session.checkCount >= 4)
    {
      Logger.v("TAG", "");
      onUndetectable();
    }
    if (session.checkCount == 1)
    {
      Logger.v("TAG", "");
      notifyResult(false, InviteCommonContactTask.Result.RESULT_SMS_NOT_SEND, 0);
      releaseSession();
    }
    Logger.v("TAG", "");
  }

  public static final class ContactEntry
  {
    public String name;
    public String phone;
    public long uid;
  }

  public static abstract interface ResultCallback
  {
    public abstract void onResult(boolean success, InviteCommonContactTask.Result result, int fee);
  }

  /**
   * Per-send state: an observer on the SMS provider plus the values it compares against.
   * checkCount grows on every provider change. active stops further checks once a message has been
   * sent to the handler. release clears context and handler, so later checks do nothing.
   */
  final class SmsSession
  {
    InviteCommonContactTask.SmsSession.SmsObserver observer;
    int baselineId;
    int checkCount;
    Context context;
    Handler handler;
    boolean noBaseline = false;
    long startTime;
    private String body;
    boolean active = true;
    Uri smsUri;

    private SmsSession(Context appContext, String smsBody)
    {
      this.context = appContext;
      this.smsUri = Uri.parse("content://sms/");
      this.body = smsBody;
    }

    private void unregisterObserver()
    {
      if ((this.observer != null) && (this.context != null))
      {
        Logger.v("TAG", "");
        this.context.getContentResolver().unregisterContentObserver(this.observer);
        this.observer = null;
      }
    }

    /**
     * stop only unregisters the observer; release also drops context and handler, so a check still
     * queued finds no context and returns.
     */
    public final void release()
    {
      Logger.v("TAG", "");
      unregisterObserver();
      this.context = null;
      this.handler = null;
    }

    public final void stop()
    {
      Logger.v("TAG", "");
      unregisterObserver();
    }

    /**
     * Returns the value of the first column of the newest row by _id. It returns -1 when there is
     * no context, the cursor is null or empty, or the query throws.
     */
    final int queryLatestSmsId()
    {
      Context ctx = this.context;
      int i = -1;
      if (ctx == null) {
        return -1;
      }
      ContentResolver contentResolver = ctx.getContentResolver();
      Cursor cursor = null;
      try
      {
        cursor = contentResolver.query(this.smsUri, null, null, null, "_id desc limit 1");
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          cursor.moveToFirst();
          i = cursor.getInt(0);
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
      return i;
    }

    /**
     * True only when a sent message dated after startTime has an id above the baseline. Example:
     * baseline 40 and newest sent id 41 give true; a baseline of -1 always gives false.
     */
    final boolean hasNewSentSms()
    {
      Context ctx = this.context;
      if (ctx == null) {
        return false;
      }
      ContentResolver contentResolver = ctx.getContentResolver();
      // type 2: sent messages
      String str = "date>? and type = 2";
      Logger.v("TAG", "");
      Cursor cursor = null;
      int i;
      try
      {
        cursor = contentResolver.query(this.smsUri, new String[] { "_id" }, str, new String[] { String.valueOf(this.startTime) }, "_id desc limit 1");
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          cursor.moveToFirst();
          i = cursor.getInt(0);
        }
        else
        {
          i = -1;
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        i = -1;
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
      Logger.v("TAG", "");
      int j = this.baselineId;
      return (j != -1) && (i != -1) && (i > j);
    }

    /**
     * Runs the same query as hasNewSentSms, but for drafts. A draft dated after startTime with an
     * id above the baseline gives true.
     */
    final boolean hasNewDraft()
    {
      Context ctx = this.context;
      if (ctx == null) {
        return false;
      }
      ContentResolver contentResolver = ctx.getContentResolver();
      // type 3: drafts
      String str = "date>? and type = 3";
      Logger.v("TAG", "");
      Cursor cursor = null;
      int i;
      try
      {
        cursor = contentResolver.query(this.smsUri, new String[] { "_id" }, str, new String[] { String.valueOf(this.startTime) }, "_id desc limit 1");
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          cursor.moveToFirst();
          i = cursor.getInt(0);
        }
        else
        {
          i = -1;
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        i = -1;
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
      if (i != -1)
      {
        int j = this.baselineId;
        if ((j != -1) && (i > j)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Runs one provider check off the main thread for each observed change.
     */
    final class SmsCheckTask extends AsyncTask
    {
      private SmsCheckTask()
      {
      }

      @Override
      public final Object doInBackground(Object[] args)
      {
        InviteCommonContactTask.SmsSession session = InviteCommonContactTask.SmsSession.this;
        Logger.v("TAG", "");
        // The count rises before any other test, even after the session has gone inactive or been
        // released, so pollSmsState sees every change.
        session.checkCount = (1 + session.checkCount);
        if (session.context != null)
        {
          if (!session.active)
          {
            Logger.v("TAG", "");
            return null;
          }
          // Without a baseline, the first change ends detection with the undetectable message and
          // runs no query.
          if (session.noBaseline)
          {
            Logger.v("TAG", "");
            if (session.handler != null) {
              session.handler.sendEmptyMessage(4098);
            }
            session.active = false;
            return null;
          }
          boolean bool = session.hasNewSentSms();
          Logger.v("TAG", "");
          // When no new sent message is found, the session stays active and waits for the next
          // change.
          if ((bool) && (session.handler != null))
          {
            session.handler.sendEmptyMessage(4097);
            session.active = false;
          }
        }
        return null;
      }

      @Override
      public final String getTaskName()
      {
        return "InviteCommonContactTask##HandleSmsContentChangeAsyncTask";
      }
    }

    final class SmsObserver extends ContentObserver
    {
      SmsObserver(Handler mainHandler)
      {
        super(mainHandler);
      }

      /**
       * Every change, self changes included, starts a new check task, so one burst of changes can
       * start several checks.
       */
      @Override
      public final void onChange(boolean selfChange)
      {
        super.onChange(selfChange);
        new SmsCheckTask().execute(new Void[0]);
      }
    }
  }

  /**
   * Only RESULT_OK and RESULT_OK_WITH_LOOSELY_SMS_CHECK go through finishTask and can come with
   * success=true and a fee; every other value is reported with success=false and fee 0.
   */
  public static enum Result
  {
    RESULT_OK,
    RESULT_QUERY_UID_FAILED,
    RESULT_NO_VALID_PHONE,
    RESULT_QUERY_URI_FAILED,
    RESULT_FAILED_TO_SEND_SMS,
    RESULT_INVALID_ARG,
    RESULT_ERROR_UNKOWN,
    RESULT_APPLY_FEE_FAILED,
    RESULT_OK_WITH_LOOSELY_SMS_CHECK,
    RESULT_SMS_NOT_SEND,
    RESULT_FAILED_EXPIRE,
    RESULT_FALIED_HAS_FINISHED
  }
}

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
   * Holds normalized, non-empty numbers from extra. It is filled by parsePhones before
   * buildContacts reads it.
   */
  private List<String> phones = new ArrayList();
  public ResultCallback callback;
  public List<ContactEntry> contacts;
  SmsSession smsSession;

  public InviteCommonContactTask(long paramLong1, TaskManager.TaskType paramTaskType, TaskManager.TaskStatus paramTaskStatus, long paramLong2, long paramLong3, String paramString, boolean paramBoolean, int paramInt)
  {
    super(paramLong1, paramTaskType, paramTaskStatus, paramLong2, paramLong3, paramString, paramBoolean, paramInt);
    // Must run before buildContacts, which iterates phones; in the other order contacts would
    // always be empty.
    parsePhones();
    buildContacts();
  }

  /**
   * Adds one entry per phone, with duplicates kept. The uid and name come from the ContactManager
   * cache as it stands at construction.
   */
  private void buildContacts()
  {
    this.contacts = new ArrayList();
    Iterator localIterator = this.phones.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      ContactEntry localContactEntry = new ContactEntry();
      localContactEntry.phone = str;
      localContactEntry.uid = ContactManager.getInstance().getUidByPhone(localContactEntry.phone);
      localContactEntry.name = ContactManager.getInstance().getNameByPhone(localContactEntry.phone);
      this.contacts.add(localContactEntry);
    }
  }

  /**
   * The local status becomes WAITING_APPLY at once, while the remote FINISH update completes
   * asynchronously and reports through the listener below.
   */
  private void finishTask(final InviteCommonContactTask.Result paramResult)
  {
    TaskModel.getInstance().updateTaskStatusInDb(this.taskId, TaskManager.TaskStatus.WAITING_APPLY);
    TaskModel.getInstance().updateTaskStatusRemote(this.taskId, TaskManager.TaskStatus.FINISH, new EmptyTaskListener()
    {
      @Override
      public final void onTaskMap(boolean paramBoolean, int paramInt1, int paramInt2, Map paramMap)
      {
        // Success needs the flag and both codes at zero. The remaining cases are checked in order,
        // and a combination matching none of them reports nothing.
        if ((paramBoolean) && (paramInt1 == 0) && (paramInt2 == 0))
        {
          int i;
          // A missing or non-numeric fee counts as 0, e.g. "15" gives 15 and "abc" gives 0.
          if ((paramMap != null) && (paramMap.containsKey("fee")))
          {
            try
            {
              i = Integer.valueOf((String)paramMap.get("fee")).intValue();
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
              i = 0;
            }
          }
          else
          {
            i = 0;
          }
          Logger.v("TAG", "");
          TaskModel localTaskModel = TaskModel.getInstance();
          long l = InviteCommonContactTask.this.taskId;
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("need_show_gain", Integer.valueOf(1));
          localContentValues.put("fee", Integer.valueOf(i));
          // A SecurityException from the provider is only logged; success is still reported with
          // the fee.
          try
          {
            localTaskModel.context.getContentResolver().update(TaskProvider.CONTENT_URI, localContentValues, "task_id=?", new String[] { String.valueOf(l) });
          }
          catch (SecurityException localSecurityException)
          {
            Logger.d(TaskModel.TAG, localSecurityException.getMessage(), localSecurityException);
          }
          InviteCommonContactTask.this.notifyResult(true, paramResult, i);
          return;
        }
        // Code 12 takes precedence over any paramInt2 value.
        if (paramInt1 == 12)
        {
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
          return;
        }
        if (paramInt2 == 1)
        {
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_APPLY_FEE_FAILED, 0);
          return;
        }
        if (paramInt2 == 2)
        {
          TaskModel.getInstance().updateTaskStatusInDb(InviteCommonContactTask.this.taskId, TaskManager.TaskStatus.EXPIRED);
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_FAILED_EXPIRE, 0);
          return;
        }
        // The task was already finished elsewhere, so the local status is aligned to FINISH while
        // failure is reported.
        if (paramInt2 == 3)
        {
          TaskModel.getInstance().updateTaskStatusInDb(InviteCommonContactTask.this.taskId, TaskManager.TaskStatus.FINISH);
          InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_FALIED_HAS_FINISHED, 0);
          return;
        }
      }
    });
  }

  /**
   * With no callback set, results are silently dropped.
   */
  private void notifyResult(boolean paramBoolean, InviteCommonContactTask.Result paramResult, int paramInt)
  {
    if (this.callback != null) {
      this.callback.onResult(paramBoolean, paramResult, paramInt);
    }
  }

  /**
   * Expects extra like {"phone":["..."]}. Empty extra or malformed JSON leaves phones empty, and
   * numbers that normalize to empty are skipped.
   */
  private void parsePhones()
  {
    if (TextUtils.isEmpty(this.extra)) {
      return;
    }
    Logger.v("TAG", "");
    try
    {
      JSONObject localJSONObject = new JSONObject(this.extra);
      if (localJSONObject.has("phone"))
      {
        JSONArray localJSONArray = localJSONObject.optJSONArray("phone");
        int i = localJSONArray.length();
        for (int j = 0; j < i; j++)
        {
          String str = PhoneNumUtil.normalizePhone(localJSONArray.optString(j));
          if (!TextUtils.isEmpty(str)) {
            this.phones.add(str);
          }
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  /**
   * Expects args[0] as a Context (required) and args[1] as a String prefix for the SMS text.
   * Returning true only means the uid query was issued; the final outcome comes through callback.
   */
  @Override
  public final boolean execute(Object... paramArrayOfObject)
  {
    final Context localContext = NetworkUtil.safeCast(paramArrayOfObject[0], Context.class);
    final String str1 = NetworkUtil.safeCast(paramArrayOfObject[1], String.class);
    if (localContext == null)
    {
      notifyResult(false, InviteCommonContactTask.Result.RESULT_INVALID_ARG, 0);
      return false;
    }
    final AppPhoneUidListener.AppPhoneUidListenerStub local2 = new AppPhoneUidListener.AppPhoneUidListenerStub()
    {
      @Override
      public final void onError(int paramAnonymousInt)
      {
        InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_UID_FAILED, 0);
      }

      @Override
      public final void onPhoneUids(long[] paramAnonymousArrayOfLong, int[] paramAnonymousArrayOfInt)
      {
        Logger.v("TAG", "");
        // Phones that already belong to registered users are not invited
        final List<String> localList = new ArrayList(InviteCommonContactTask.this.phones);
        // A null uid array means no phone is registered, so nothing is removed.
        if (paramAnonymousArrayOfLong != null)
        {
          long[] arrayOfLong = paramAnonymousArrayOfLong;
          int i = arrayOfLong.length;
          for (int j = 0; j < i; j++)
          {
            // Matching relies on phoneFromLong giving the same format as normalizePhone. remove
            // drops one occurrence, so a phone listed twice stays once.
            String str3 = PhoneNumUtil.phoneFromLong(arrayOfLong[j]);
            if (localList.contains(str3))
            {
              localList.remove(str3);
              Logger.v("TAG", "");
            }
          }
        }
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
            public final void onFailure(int paramAnonymous2Int)
            {
              InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_URI_FAILED, 0);
            }

            @Override
            public final void onSuccess(byte[] paramAnonymous2ArrayOfByte)
            {
              // A null or empty body falls through to RESULT_QUERY_URI_FAILED below.
              if ((paramAnonymous2ArrayOfByte != null) && (paramAnonymous2ArrayOfByte.length != 0))
              {
                String str2 = new String(paramAnonymous2ArrayOfByte);
                // Samsung messaging apps separate recipients with ',' instead of ';'
                int i = Build.MANUFACTURER.equalsIgnoreCase("Samsung") ? ',' : ';';
                StringBuilder localStringBuilder = new StringBuilder();
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext())
                {
                  String str5 = (String)localIterator.next();
                  // Phones without a dialable form are left out. Each kept phone is followed by
                  // the separator, e.g. "a;b;".
                  if (!TextUtils.isEmpty(PhoneNumUtil.getDialablePhone(localContext, str5)))
                  {
                    localStringBuilder.append(str5);
                    localStringBuilder.append((char)i);
                  }
                }
                String str3 = localStringBuilder.toString();
                // The final text is the caller's prefix followed by the fetched body.
                String str4 = str1 + str2;
                InviteCommonContactTask.this.smsSession = InviteCommonContactTask.this.new SmsSession(localContext.getApplicationContext(), str4);
                InviteCommonContactTask.SmsSession localSmsSession = InviteCommonContactTask.this.smsSession;
                Logger.v("TAG", "");
                // The start time and latest id are captured before the SMS app opens, so later
                // queries only count rows added afterwards. noBaseline is set when the provider is
                // empty or unreadable.
                localSmsSession.startTime = System.currentTimeMillis();
                localSmsSession.baselineId = localSmsSession.queryLatestSmsId();
                localSmsSession.noBaseline = (localSmsSession.baselineId == -1);
                // Uses the main looper, so session results and finishTask run on the main thread.
                if (localSmsSession.handler == null) {
                  localSmsSession.handler = new Handler(Looper.getMainLooper())
                  {
                    @Override
                    public final void handleMessage(Message paramAnonymous3Message)
                    {
                      // 4097: sent SMS detected, 4098: sending cannot be detected
                      switch (paramAnonymous3Message.what)
                      {
                      default:
                        return;
                      case 4097:
                        Logger.v("TAG", "");
                        HiidoController localHiidoController = HiidoController.INSTANCE;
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
                if (localSmsSession.observer == null) {
                  localSmsSession.observer = localSmsSession.new SmsObserver(localSmsSession.handler);
                }
                localSmsSession.context.getContentResolver().registerContentObserver(localSmsSession.smsUri, true, localSmsSession.observer);
                FgWorkService.startEmptyServer(localContext.getApplicationContext());
                Uri localUri = Uri.parse("smsto:" + str3);
                Intent localIntent = new Intent("android.intent.action.SENDTO", localUri);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the context may not be an
                // Activity.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.e("ROBIN", "INVITE SMS URI: " + localUri);
                try
                {
                  // From API 19 the intent targets the default SMS app when one is set; otherwise
                  // it stays implicit.
                  if (Build.VERSION.SDK_INT >= 19)
                  {
                    String str6 = Telephony.Sms.getDefaultSmsPackage(localContext);
                    if (str6 != null) {
                      localIntent.setPackage(str6);
                    }
                    localIntent.putExtra("sms_body", str4);
                    localContext.startActivity(localIntent);
                    return;
                  }
                  localIntent.putExtra("sms_body", str4);
                  localContext.startActivity(localIntent);
                  return;
                }
                catch (ActivityNotFoundException localActivityNotFoundException)
                {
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
            IDialbackCallManager localIDialbackCallManager = YYGlobals.getDialbackManager();
            // When no dialback manager is available, nothing is reported.
            if (localIDialbackCallManager != null)
            {
              BytesResultListenerStub localBytesResultListenerStub = new BytesResultListenerStub(local1);
              try
              {
                localIDialbackCallManager.fetchBytes("sms", localBytesResultListenerStub);
              }
              catch (RemoteException localRemoteException)
              {
                // A RemoteException is routed to onFailure, which reports RESULT_QUERY_URI_FAILED.
                localBytesResultListenerStub.onFailure(0);
                localRemoteException.printStackTrace();
              }
            }
            return;
          }
          catch (YYServiceUnboundException localYYServiceUnboundException2)
          {
            localYYServiceUnboundException2.printStackTrace();
            InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
            return;
          }
        }
        // Reached when every phone is registered or there were none.
        InviteCommonContactTask.this.notifyResult(false, InviteCommonContactTask.Result.RESULT_NO_VALID_PHONE, 0);
      }
    };
    try
    {
      UserOutlet.queryUserUidViaPhone(TaskModel.phoneListToUids(this.phones), local2);
      return true;
    }
    catch (YYServiceUnboundException localYYServiceUnboundException)
    {
      localYYServiceUnboundException.printStackTrace();
      notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
    }
    return false;
  }

  /**
   * Used when sending cannot be confirmed; the task still finishes, flagged as loosely checked.
   */
  final void onUndetectable()
  {
    Logger.v("TAG", "");
    HiidoController localHiidoController = HiidoController.INSTANCE;
    HiidoController.reportTimesEvent(TaskModel.uid, "InvitingFrequentersUndetectable", null);
    releaseSession();
    finishTask(InviteCommonContactTask.Result.RESULT_OK_WITH_LOOSELY_SMS_CHECK);
  }

  /**
   * Safe to call repeatedly; later calls do nothing once the session is cleared.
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
   * Decides the outcome from the session state when polled externally. checkCount is the number of
   * observer-triggered checks: 0 and 1 mean not sent, 4 or more means undetectable, and 2–3 leave
   * the session running.
   */
  public final void pollSmsState()
  {
    Logger.v("TAG", "");
    SmsSession localSmsSession = this.smsSession;
    if (localSmsSession == null) {
      return;
    }
    // Draft detection needs a baseline, because hasNewDraft compares against baselineId.
    if ((!localSmsSession.noBaseline) && (localSmsSession.hasNewDraft()))
    {
      Logger.v("TAG", "");
      notifyResult(false, InviteCommonContactTask.Result.RESULT_SMS_NOT_SEND, 0);
      releaseSession();
      return;
    }
    if (localSmsSession.checkCount == 0)
    {
      Logger.v("TAG", "");
      notifyResult(false, InviteCommonContactTask.Result.RESULT_SMS_NOT_SEND, 0);
      releaseSession();
      return;
    }
    if (localSmsSession.checkCount >= 4)
    {
      Logger.v("TAG", "");
      onUndetectable();
    }
    if (localSmsSession.checkCount == 1)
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
    public abstract void onResult(boolean paramBoolean, InviteCommonContactTask.Result paramResult, int paramInt);
  }

  /**
   * Tracks one SMS attempt: a baseline id, a start time and an observer on the SMS provider.
   */
  final class SmsSession
  {
    InviteCommonContactTask.SmsSession.SmsObserver observer;
    int baselineId;
    /**
     * Incremented on a background thread per observed change and read from pollSmsState.
     */
    int checkCount;
    Context context;
    Handler handler;
    boolean noBaseline = false;
    long startTime;
    private String body;
    /**
     * Cleared after the first 4097 or 4098 message, so later changes post nothing more.
     */
    boolean active = true;
    Uri smsUri;

    private SmsSession(Context paramContext, String paramString)
    {
      this.context = paramContext;
      this.smsUri = Uri.parse("content://sms/");
      this.body = paramString;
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
     * Unlike stop, also drops context and handler. Afterwards queries return -1 or false and no
     * messages are posted.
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
     * Returns the highest _id, or -1 when there are no rows, no context or the query fails. Reads
     * column 0 of an unprojected query.
     */
    final int queryLatestSmsId()
    {
      Context localContext = this.context;
      int i = -1;
      if (localContext == null) {
        return -1;
      }
      ContentResolver localContentResolver = localContext.getContentResolver();
      Cursor localCursor = null;
      try
      {
        // "limit 1" rides on the sort order string, so the provider must accept it there.
        localCursor = localContentResolver.query(this.smsUri, null, null, null, "_id desc limit 1");
        if ((localCursor != null) && (localCursor.getCount() > 0))
        {
          localCursor.moveToFirst();
          i = localCursor.getInt(0);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localCursor != null) {
          localCursor.close();
        }
      }
      return i;
    }

    /**
     * True only for a sent message dated after startTime with an _id above the baseline. For
     * example, with baseline 120, sent id 121 gives true and 118 gives false.
     */
    final boolean hasNewSentSms()
    {
      Context localContext = this.context;
      if (localContext == null) {
        return false;
      }
      ContentResolver localContentResolver = localContext.getContentResolver();
      // type 2: sent messages
      String str = "date>? and type = 2";
      Logger.v("TAG", "");
      Cursor localCursor = null;
      int i;
      try
      {
        localCursor = localContentResolver.query(this.smsUri, new String[] { "_id" }, str, new String[] { String.valueOf(this.startTime) }, "_id desc limit 1");
        if ((localCursor != null) && (localCursor.getCount() > 0))
        {
          localCursor.moveToFirst();
          i = localCursor.getInt(0);
        }
        else
        {
          i = -1;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        i = -1;
      }
      finally
      {
        if (localCursor != null) {
          localCursor.close();
        }
      }
      Logger.v("TAG", "");
      int j = this.baselineId;
      return (j != -1) && (i != -1) && (i > j);
    }

    /**
     * Same comparison as hasNewSentSms but for drafts, which signal that the user left without
     * sending.
     */
    final boolean hasNewDraft()
    {
      Context localContext = this.context;
      if (localContext == null) {
        return false;
      }
      ContentResolver localContentResolver = localContext.getContentResolver();
      // type 3: drafts
      String str = "date>? and type = 3";
      Logger.v("TAG", "");
      Cursor localCursor = null;
      int i;
      try
      {
        localCursor = localContentResolver.query(this.smsUri, new String[] { "_id" }, str, new String[] { String.valueOf(this.startTime) }, "_id desc limit 1");
        if ((localCursor != null) && (localCursor.getCount() > 0))
        {
          localCursor.moveToFirst();
          i = localCursor.getInt(0);
        }
        else
        {
          i = -1;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        i = -1;
      }
      finally
      {
        if (localCursor != null) {
          localCursor.close();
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

    final class SmsCheckTask extends AsyncTask
    {
      private SmsCheckTask()
      {
      }

      @Override
      public final Object doInBackground(Object[] paramArrayOfObject)
      {
        InviteCommonContactTask.SmsSession localSmsSession = InviteCommonContactTask.SmsSession.this;
        Logger.v("TAG", "");
        // Counted before the context check, so changes after release still raise checkCount.
        localSmsSession.checkCount = (1 + localSmsSession.checkCount);
        if (localSmsSession.context != null)
        {
          if (!localSmsSession.active)
          {
            Logger.v("TAG", "");
            return null;
          }
          // Without a baseline no comparison is possible, so undetectable is reported once and the
          // session goes inactive.
          if (localSmsSession.noBaseline)
          {
            Logger.v("TAG", "");
            if (localSmsSession.handler != null) {
              localSmsSession.handler.sendEmptyMessage(4098);
            }
            localSmsSession.active = false;
            return null;
          }
          boolean bool = localSmsSession.hasNewSentSms();
          Logger.v("TAG", "");
          if ((bool) && (localSmsSession.handler != null))
          {
            localSmsSession.handler.sendEmptyMessage(4097);
            localSmsSession.active = false;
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
      SmsObserver(Handler paramHandler)
      {
        super(paramHandler);
      }

      /**
       * Each provider change starts a separate background check, keeping provider queries off the
       * observer's handler thread.
       */
      @Override
      public final void onChange(boolean paramBoolean)
      {
        super.onChange(paramBoolean);
        new SmsCheckTask().execute(new Void[0]);
      }
    }
  }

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

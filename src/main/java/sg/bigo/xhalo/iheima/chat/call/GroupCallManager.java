/*
 * Singleton that stands between the group call layer (GroupController and its GroupCall) and the
 * room screens. It registers itself as the call's ChatRoomListener and passes each room event to
 * two listener lists: stateListeners for the call's life cycle and callbacks for room events, each
 * walked under a lock on that list. Outgoing room operations (login, logout, mic operations, room
 * attributes, member and admin pulls, karaoke) go from here to GroupController and the outlet
 * classes. The per-room state it keeps (roomInfo, admin uids, flags) is reset by exitRoom. Timed
 * work runs as Runnables on one main-looper Handler: a countdown poll, the gift request loop, the
 * auto-exit and room-close timers and a hint timeout; it also builds the room invitation and kick
 * notifications.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.talriria.iheima.chat.call.GroupCallListener;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.mediasdk.MediaListeners;
import com.lorlator.mobile.util.MediaLog;
import com.lorlator.mobile.video.proxy.VideoSdkManager;
import com.lorlator.mobile.videosdk.YYVideo;
import com.lorlator.mobile.videosdk.YYVideoJniProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.log.BLog;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomModel;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.NotificationChannels;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomInvite;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.service.ChatRoomService;
import sg.bigo.xhalolib.sdk.module.chatroom.service.GiftRequestListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupImpl;
import sg.bigo.xhalolib.sdk.module.group.call.InternalGroupCall;
import sg.bigo.xhalolib.sdk.network.proxy.ProxyInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomListener;
import sg.bigo.xhalolib.sdk.outlet.GiftOutlet;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.outlet.SdkConfigOutlet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * The constructor calls groupCall.setListener(this), so every ChatRoomListener method below is the
 * call layer's way into this object.
 */
public class GroupCallManager implements ChatRoomListener {
  /**
   * Created lazily by the synchronized getInstance, so only the first caller's context is used.
   */
  private static GroupCallManager instance;
  /**
   * Bound in onPause when music is enabled and the room type is not 4; unbound and set back to
   * null in onReset.
   */
  private MusicUtils.ServiceToken musicPlayer;
  private boolean isCallEnded;
  /**
   * Filled by setRoomInfo when a non-null room is cleared, and read by adjustRoomUserCount during
   * the 2-second window that follows.
   */
  private GroupCallManager.RoomSnapshot lastRoomSnapshot;
  /**
   * Holds the scaled avatar from setNotificationAvatar; showRoomInvitationNotification uses it
   * before it falls back to a default contact icon.
   */
  private Bitmap notificationAvatar;
  /**
   * Wall-clock millis of the first showing of the invitation notification; 0 means not shown yet.
   * clearInviteNotification(true) sets it back to 0.
   */
  private long inviteStartTime;
  /**
   * enterRoom sets it to 0. While it is 0, the member check in onGroupCallUpdated and all of
   * updateAutoExitTimer do nothing.
   */
  private int targetUid;
  /**
   * Room id and event type recorded by onUserScoreChanged, read by countdownTask while it counts
   * down.
   */
  private long lastEventRoomId;
  private int lastEventType;
  /**
   * Set by onCountChanged; roomCloseTask shows it as a toast only when it is non-null.
   */
  private String endReason;
  @Deprecated
  private boolean autoExitPending;
  /**
   * The current room, or null outside a room. Set it through setRoomInfo so that GroupController's
   * current room id and the leave snapshot stay in step.
   */
  public RoomInfo roomInfo;
  /**
   * Set to the wall-clock time when room settings arrive with result code 0, and set to 0 for any
   * other code.
   */
  public long callStartTime;
  /**
   * Set true by onPause when the call joins, set false by onReset, and set directly by
   * setInChatRoom.
   */
  public boolean inRoomCall;
  /**
   * Fired by userRejectTask and by each onRoomSettingsChanged; resetRoomNotification sets it to
   * null afterwards.
   */
  public NotifiCationBr.OnUserRejectListener rejectListener;
  public NotifiCationBr notifReceiver;
  /**
   * Read when this user is kicked: while true, onUserStateChanged keeps the room and only resets
   * the flag; while false, it leaves the room (type 4 rooms excepted).
   */
  public boolean isKickedByOwner;
  /**
   * Wall-clock start of the 10-second countdown; countdownTask measures against it.
   */
  private long countdownStart;
  /**
   * Sent to the server as 1 or 0 in each gift request. Set true when a type 4 room is entered,
   * cleared when the server answers code 202.
   */
  boolean giftRequestPending;
  /**
   * Call-state listeners. Added and removed only through posts to MainHandler, and walked under a
   * lock on this list.
   */
  private final List<GroupCallListener> stateListeners = new ArrayList<>();
  /**
   * Room event listeners, with the same posting rule as stateListeners. Package-private, so the
   * anonymous Runnables can lock it.
   */
  final List<CallEventListener> callbacks = new ArrayList<>();
  /**
   * Cleared by clearAdmins, which runs in exitRoom and resetRoom.
   */
  public List<Integer> adminUids = new ArrayList<>();
  /**
   * Every timer in this class is posted here, so the Runnables run on the main thread and
   * removeCallbacks on this handler can cancel them.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public boolean isRoomActive = false;
  public boolean isReconnecting = false;
  /**
   * Reset to 0 by exitRoom and resetRoom.
   */
  public int callPhase = 0;
  /**
   * The call owned by GroupController; the speaker and mute methods reach the media session
   * through it.
   */
  public final GroupCall groupCall;
  public RingtonePlayer callStatusManager;
  public Context appContext;
  /**
   * Starts at -1, so the first tick of the first countdown differs from it and is reported.
   */
  private int lastCountdownSec = -1;
  private boolean showHint = false;
  private boolean hintTimeoutReached = false;
  private boolean isNewSession = true;
  /**
   * Polls every 150 ms for 10 seconds after countdownStart, and walks the callbacks only when the
   * whole-second value changes or the time has run out. Posted by onUserScoreChanged.
   */
  private Runnable countdownTask = new Runnable() {
    @Override
    public final void run() {
      // Example: started at T, a run at T+2300 gives remaining 7700 and seconds 7; the run at
      // T+2450 also gives 7, so it is skipped.
      long remaining = GroupCallManager.this.countdownStart + 10000L - System.currentTimeMillis();
      boolean counting = remaining > 0L;
      int seconds = (int) remaining / 1000;
      // Once remaining reaches 0 or less, counting is false, so the final run is always reported.
      // The cast comes before the division, so -50 gives 0 seconds.
      if (!counting || seconds != GroupCallManager.this.lastCountdownSec) {
        GroupCallManager.this.lastCountdownSec = seconds;
        Logger.v("TAG", "");
        synchronized (GroupCallManager.this.callbacks) {
          for (CallEventListener listener : GroupCallManager.this.callbacks) {
            long eventRoomId = GroupCallManager.this.lastEventRoomId;
            int eventType = GroupCallManager.this.lastEventType;
          }
        }
      }
      // Removes every pending copy before posting a new one. A fresh post from onUserScoreChanged
      // during a countdown therefore still leaves one loop.
      GroupCallManager.this.mainHandler.removeCallbacks(GroupCallManager.this.countdownTask);
      // The loop stops by not posting again; nothing else ends it.
      if (counting) {
        GroupCallManager.this.mainHandler.postDelayed(GroupCallManager.this.countdownTask, 150L);
        return;
      }
      Logger.v("TAG", "");
    }
  };
  /**
   * Posted 10 seconds after a type 4 room's successful settings. exitRoom removes it; once it
   * runs, hintTimeoutReached stays true.
   */
  private Runnable hintTimeoutTask = new Runnable() {
    @Override
    public final void run() {
      GroupCallManager.this.hintTimeoutReached = true;
      synchronized (GroupCallManager.this.callbacks) {
        for (CallEventListener listener : GroupCallManager.this.callbacks) {
          boolean reached = GroupCallManager.this.hintTimeoutReached;
        }
      }
    }
  };
  /**
   * Asks the server for a gift, then reschedules itself according to the answer. It stops once
   * GroupController has no current room or the room id is 0.
   */
  Runnable requestGiftTask = new Runnable() {
    @Override
    public final void run() {
      RoomInfo currentRoom = GroupController.getInstance(GroupCallManager.this.appContext).getCurrentRoom();
      Logger.v("TAG", "");
      // Without a current room the loop ends here, and nothing is rescheduled.
      if (currentRoom == null || currentRoom.roomId == 0L) {
        Logger.w("GroupCallManager", "mRequestGiftTask roomId==0");
        return;
      }
      Logger.v("TAG", "");
      Logger.v("TAG", "");
      try {
        // The third argument is 1 while giftRequestPending is true and 0 otherwise, so the flag
        // turns off after the first 202 answer.
        ChatRoomService.requestGift(currentRoom.roomId, 1, GroupCallManager.this.giftRequestPending ? 1 : 0,
            new GiftRequestListener() {
              @Override
              public final void onFail(int code, String message) {
                Logger.v("TAG", "");
                // A failed request is tried again in 10 seconds.
                GroupCallManager.this.scheduleRequestGift(10);
              }

              @Override
              public final void onResult(long roomId, int code, String message, int requestCount, int delaySeconds) {
                Logger.v("TAG", "");
                // Example: code 200 with requestCount 2 and delaySeconds 30 tells the listeners
                // and posts the next request in 30 s; with requestCount 3 it tells them and stops.
                // 201 stops, 202 clears the flag and waits delaySeconds, and 203 waits 10 s.
                switch (code) {
                  case 200:
                    synchronized (GroupCallManager.this.callbacks) {
                      for (CallEventListener listener : GroupCallManager.this.callbacks) {
                      }
                    }
                    if (requestCount < 3) {
                      GroupCallManager.this.scheduleRequestGift(delaySeconds);
                      return;
                    }
                    break;
                  case 201:
                    // Code 201 removes any queued request, and the loop ends.
                    GroupCallManager.this.mainHandler.removeCallbacks(GroupCallManager.this.requestGiftTask);
                    return;
                  case 202:
                    // Clears the flag before the next request, so that request carries 0.
                    GroupCallManager.this.giftRequestPending = false;
                    GroupCallManager.this.scheduleRequestGift(delaySeconds);
                    return;
                  case 203:
                    GroupCallManager.this.scheduleRequestGift(10);
                    break;
                  default:
                    break;
                }
              }

              @Override
              public final IBinder asBinder() {
                return null;
              }
            });
      } catch (YYServiceUnboundException e) {
        e.printStackTrace();
      }
    }
  };
  /**
   * Gives the reject listener its callback when posted; resetRoomNotification removes any pending
   * copy.
   */
  public Runnable userRejectTask = new Runnable() {
    @Override
    public final void run() {
      if (GroupCallManager.this.rejectListener != null) {
        GroupCallManager.this.rejectListener.onUserReject();
      }
    }
  };
  public boolean isInviteNotificationShown = false;
  /**
   * Runs 50 seconds after it is armed. It marks auto-exit as pending, sends event 11 through
   * onCountChanged (which sets the leave text and tells the listeners), then schedules
   * roomCloseTask, so the room is left about 61 seconds after arming.
   */
  private Runnable autoExitTask = new Runnable() {
    @Override
    public final void run() {
      GroupCallManager.this.autoExitPending = true;
      GroupCallManager.this.onCountChanged(11);
      // The extra 11 seconds give the listeners, which hear state 11 before this line, that long
      // before the room is left.
      GroupCallManager.this.mainHandler.postDelayed(GroupCallManager.this.roomCloseTask, 11000L);
    }
  };
  /**
   * Closes the room: cancels notification 1009, shows endReason when there is one, then leaves
   * through exitRoom with needNotifyOut true. exitRoom cancels the close timers, so nothing fires
   * twice.
   */
  private Runnable roomCloseTask = new Runnable() {
    @Override
    public final void run() {
      Logger.v("TAG", "");
      NotifyUtil.cancelNotification(GroupCallManager.this.appContext, 1009);
      // With no endReason, for example after onCountChanged with a state other than 2, 4 or 11,
      // the room closes without a toast.
      if (GroupCallManager.this.appContext != null && GroupCallManager.this.endReason != null) {
        ToastUtil.show(GroupCallManager.this.endReason, 1);
      }
      // If roomInfo is already null, only the notification is cancelled.
      if (GroupCallManager.this.roomInfo != null) {
        GroupCallManager.this.exitRoom(GroupCallManager.this.roomInfo.roomId, true);
      }
    }
  };
  public boolean isFloatingVisible = false;
  /** From enterRoom until the room settings answer (or resetRoomNotificationState). */
  public boolean isEnteringRoom;
  /**
   * Stored by enterRoom from its second argument.
   */
  public boolean remoteVideoClosed;
  /**
   * Starts with roomType -1, so a replay by resetRoomNotificationState before any real settings
   * matches neither the type 4 branch nor a real room type.
   */
  private RoomSettings lastRoomSettings = new RoomSettings(false, (byte) -1, false, (byte) 0, (byte) 0, 0);

  /**
   * Keeps the application context, so an Activity passed in is not held by the singleton.
   */
  private GroupCallManager(Context context) {
    this.appContext = context.getApplicationContext();
    this.callStatusManager = new RingtonePlayer(this.appContext);
    this.groupCall = GroupController.getInstance(this.appContext).groupCall;
    // Registers this object for all call and room events. Each later getInstance returns this same
    // registered listener.
    this.groupCall.setListener(this);
  }

  /**
   * Synchronized so that two threads cannot build two managers and register two listeners.
   */
  public static synchronized GroupCallManager getInstance(Context context) {
    if (instance == null) {
      instance = new GroupCallManager(context);
    }
    return instance;
  }

  /**
   * The add runs later, on MainHandler, so the listener misses events that come before the post
   * runs. Index 0 puts the newest listener first in each walk, and an add of a listener already in
   * the list is ignored.
   */
  public final void addStateListener(final GroupCallListener listener) {
    MainHandler.getHandler().post(new Runnable() {
      @Override
      public final void run() {
        synchronized (GroupCallManager.this.stateListeners) {
          // indexOf uses equals, so a listener equal to one already registered is not added again.
          if (GroupCallManager.this.stateListeners.indexOf(listener) < 0) {
            GroupCallManager.this.stateListeners.add(0, listener);
          }
        }
      }
    });
  }

  /**
   * Posted like the add. The removal takes effect only when the post runs, so events may still
   * reach the listener until then.
   */
  public final void removeStateListener(final GroupCallListener listener) {
    MainHandler.getHandler().post(new Runnable() {
      @Override
      public final void run() {
        synchronized (GroupCallManager.this.stateListeners) {
          GroupCallManager.this.stateListeners.remove(listener);
        }
      }
    });
  }

  public final RoomInfo getRoomInfo() {
    return this.roomInfo;
  }

  /**
   * Clearing a room takes a snapshot first, then clears ChatRoomModel and sets GroupController's
   * room id to 0. A non-null room only updates that id.
   */
  public final void setRoomInfo(RoomInfo info) {
    // The snapshot is taken only on the non-null to null change, so a second null call keeps the
    // first snapshot.
    if (info == null && this.roomInfo != null) {
      GroupCallManager.RoomSnapshot snapshot = new GroupCallManager.RoomSnapshot();
      snapshot.roomId = this.roomInfo.roomId;
      snapshot.userCount = this.roomInfo.userCount;
      snapshot.snapshotTime = System.currentTimeMillis();
      this.lastRoomSnapshot = snapshot;
    }
    // The field is written before GroupController is told, so listeners reading getRoomInfo from
    // there already see the new value.
    this.roomInfo = info;
    RoomInfo current = this.roomInfo;
    if (current == null) {
      ChatRoomModel.clear();
      GroupController.getInstance(this.appContext).setCurrentRoomId(0L);
      return;
    }
    GroupController.getInstance(this.appContext).setCurrentRoomId(current.roomId);
  }

  /**
   * Right after leaving a room, the room list may still count the current user; this corrects it.
   */
  public final void adjustRoomUserCount(List<RoomInfo> list) {
    if (this.lastRoomSnapshot != null && list != null && !list.isEmpty()) {
      long now = System.currentTimeMillis();
      // Example: room 42 was left at T with userCount 5. A list read at T+1500 that still shows 5
      // for room 42 is lowered to 4, and one that shows 4 is left alone. Past T+2000, or if the
      // clock has moved back before T, nothing changes. Only the first matching room is looked at.
      if (this.lastRoomSnapshot.snapshotTime <= now && this.lastRoomSnapshot.snapshotTime + 2000L >= now) {
        for (RoomInfo info : list) {
          if (info.roomId == this.lastRoomSnapshot.roomId) {
            if (info.userCount == this.lastRoomSnapshot.userCount && info.userCount > 0) {
              info.userCount--;
            }
            return;
          }
        }
      }
    }
  }

  private void clearAdmins() {
    this.adminUids.clear();
  }

  /**
   * true unmutes the session and false mutes it. Without a session it logs and does nothing.
   */
  public final void enableAudioSpeaker(boolean enable) {
    if (this.groupCall.getSession() == null) {
      Logger.e("GroupCallManager", "[GroupCallManager] enableAudioSpeaker fail for getAudioController is Null.");
      return;
    }
    if (enable) {
      this.groupCall.getSession().unmute2();
      return;
    }
    this.groupCall.getSession().mute2();
  }

  /**
   * Any state other than GROUP_CALL_ST_END counts as active.
   */
  public final boolean isGroupCallActive() {
    return this.groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END;
  }

  /**
   * With no session it answers false (not muted).
   */
  public final boolean isRecorderMuted() {
    if (this.groupCall.getSession() == null) {
      Logger.e("GroupCallManager", "[GroupCallManager] isRecorderMuted fail for getAudioController is Null.");
      return false;
    }
    return this.groupCall.getSession().isMuted();
  }

  public final void muteAudio(boolean mute) {
    if (this.groupCall.getSession() == null) {
      Logger.e("GroupCallManager", "[GroupCallManager] muteAudio fail for getAudioController is Null.");
      return;
    }
    if (mute) {
      this.groupCall.getSession().enableVideo();
      return;
    }
    this.groupCall.getSession().disableVideo();
  }

  public final void setRemoteAudioMuted(boolean mute) {
    if (this.groupCall.getSession() == null) {
      Logger.e("GroupCallManager", "[GroupCallManager] muteAudio fail for getAudioController is Null.");
      return;
    }
    if (mute) {
      this.groupCall.getSession().speakerOn();
      return;
    }
    this.groupCall.getSession().speakerOff();
  }

  /**
   * The call was reset. It stops ringing and vibration and cancels notification 1009; if there is
   * a room it clears it, tells stateListeners and logs out; then it unbinds the music service and
   * clears inRoomCall.
   */
  @Override
  public final void onReset() {
    this.callStatusManager.stopRingtone();
    this.callStatusManager.stopVibrate();
    NotifyUtil.cancelNotification(this.appContext, 1009);
    RoomInfo currentRoom = this.roomInfo;
    // The room is copied to a local first, because setRoomInfo(null) clears the field before
    // exitRoom needs its id.
    if (currentRoom != null) {
      setRoomInfo(null);
      notifyRoomLeft();
      Logger.v("TAG", "");
      exitRoom(currentRoom.roomId, true);
    } else {
      InternalGroupCall.GroupCallEnd.NORMAL.ordinal();
      notifyRoomLeft();
    }
    // Unbinding only when a token exists keeps a second reset from unbinding twice.
    MusicUtils.ServiceToken token = this.musicPlayer;
    if (token != null) {
      MusicUtils.unbindFromService(token);
      this.musicPlayer = null;
    }
    this.inRoomCall = false;
    Logger.v("TAG", "");
  }

  /**
   * The call has joined. It stops ringing and vibration, binds the music service, marks
   * inRoomCall, then tells stateListeners before callbacks.
   */
  @Override
  public final void onPause() {
    this.callStatusManager.stopRingtone();
    this.callStatusManager.stopVibrate();
    // Type 4 rooms never bind the music service, even with music enabled.
    if (GroupController.getInstance(this.appContext).isMusicEnabled()
        && GroupController.getInstance(this.appContext).roomType != 4) {
      this.musicPlayer = MusicUtils.bindToService(this.appContext);
    }
    this.inRoomCall = true;
    // Each list is walked under its own lock, one after the other, so the two locks are never held
    // together here.
    synchronized (this.stateListeners) {
      for (GroupCallListener listener : this.stateListeners) {
        listener.onGroupCallJoined();
      }
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onCallStarted();
      }
    }
  }

  /**
   * Members changed: both lists hear it; then, when a target uid is set and the member list is
   * non-empty, its presence arms or cancels the auto-exit timer.
   */
  @Override
  public final void onGroupCallUpdated(GroupCall call) {
    synchronized (this.stateListeners) {
      for (GroupCallListener listener : this.stateListeners) {
      }
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onGroupCallUpdated(call);
      }
    }
    // A null or empty member list skips the check, so it neither arms nor cancels the timer.
    if (this.targetUid != 0 && call != null && call.getMembers() != null && call.getMembers().size() > 0) {
      boolean found = false;
      for (Group.GroupMember member : call.getMembers()) {
        if (member.uid == this.targetUid) {
          found = true;
          break;
        }
      }
      Logger.v("TAG", "");
      updateAutoExitTimer(found);
    }
  }

  @Override
  public final void onResume() {
    synchronized (this.stateListeners) {
      for (GroupCallListener listener : this.stateListeners) {
      }
    }
  }

  /**
   * Sends the ended call's member uids to the callbacks; a null call or a null uid list sends
   * nothing.
   */
  @Override
  public final void onGroupCallEnded(GroupCall call) {
    List<Integer> uids;
    // The uids are read before any lock is taken.
    if (call != null) {
      uids = call.getMemberUids();
    } else {
      uids = null;
    }
    if (uids != null) {
      synchronized (this.callbacks) {
        for (CallEventListener listener : this.callbacks) {
          listener.onUidsUpdated(uids);
        }
      }
    }
  }

  /**
   * Each callback hears the code as onSessionClosed.
   */
  @Override
  public final void onCodeReceived(int code) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onSessionClosed(code);
      }
    }
  }

  /**
   * Tells stateListeners the room was left. The list is copied under the lock and walked outside
   * it, so a listener that changes the list does not disturb the loop or run while the lock is
   * held.
   */
  public final void notifyRoomLeft() {
    // A fresh copy on each call, so callers need no lock of their own.
    List<GroupCallListener> listeners = new ArrayList<>();
    synchronized (this.stateListeners) {
      listeners.addAll(this.stateListeners);
    }
    for (GroupCallListener listener : listeners) {
      listener.onGroupCallEnded();
    }
  }

  /**
   * Same posting rules as state listeners. A null listener is dropped when the post runs. A new
   * listener is handed the members the call already holds (onGroupCallUpdated), as the members push
   * of a join made before the post ran went only to the listeners of that time.
   */
  public final void addCallback(final CallEventListener listener) {
    MainHandler.getHandler().post(new Runnable() {
      @Override
      public final void run() {
        if (listener == null) {
          return;
        }
        synchronized (GroupCallManager.this.callbacks) {
          if (GroupCallManager.this.callbacks.indexOf(listener) < 0) {
            GroupCallManager.this.callbacks.add(0, listener);
            listener.onGroupCallUpdated(GroupCallManager.this.groupCall);
          }
        }
      }
    });
  }

  /**
   * The removal is posted like the add, so a callback may still get events until the post runs.
   */
  public final void removeCallback(final CallEventListener listener) {
    MainHandler.getHandler().post(new Runnable() {
      @Override
      public final void run() {
        synchronized (GroupCallManager.this.callbacks) {
          GroupCallManager.this.callbacks.remove(listener);
        }
      }
    });
  }

  /**
   * Joins by key alone: the first argument true and room id 0.
   */
  public final void joinRoomByKey(String key) {
    Logger.v("TAG", "");
    GroupController.getInstance(this.appContext).joinChatRoom(true, 0, 0L, key, (byte) 0, 0);
  }

  /**
   * The same join with false and an explicit room id.
   */
  public final void joinRoomWithId(String key, long roomId) {
    Logger.v("TAG", "");
    GroupController.getInstance(this.appContext).joinChatRoom(false, 0, roomId, key, (byte) 0, 0);
  }

  /**
   * Passes the three values through unchanged as a mic operation.
   */
  public final void setCallSettings(int first, int second, int third) {
    Logger.v("TAG", "");
    GroupController.getInstance(this.appContext).userMicOperate(first, second, third);
  }

  /**
   * Enters a room. It resets the auto-exit state, marks the entry, binds the call to the room's
   * group, prepares media, logs in, sets the call to connecting and reports a stat event.
   * loginRoom hands its owner uid in as callMode and isOwner as remoteVideoClosed.
   */
  public final void enterRoom(int callMode, boolean remoteVideoClosed, long roomId, String roomToken, byte enterFlag,
      int enterExtra) {
    Logger.v("TAG", "");
    // A new room starts with no auto-exit armed and no target, so old member checks cannot close
    // it.
    this.autoExitPending = false;
    this.targetUid = 0;
    GroupController controller = GroupController.getInstance(this.appContext);
    // onRoomSettingsChanged reads this flag to start the gift loop; resetRoomNotificationState
    // clears it.
    this.isEnteringRoom = true;
    this.remoteVideoClosed = remoteVideoClosed;
    controller.groupCall.setGroup((GroupImpl) controller.getOrCreateGroup(roomId));
    // The media session is made and bound before the login, as joinChatRoom does (callers pass isOwner second).
    controller.notifyCallJoinResult(remoteVideoClosed, 0);
    controller.loginChatRoom(roomId, roomToken, enterFlag, enterExtra);
    // The call is marked as connecting only after the login has been sent.
    controller.groupCall.notifyConnecting();
    HiidoController.reportEvent(StatConstants.APP_ID, "yy_room_EnterRoom", null, null);
  }

  /**
   * Clears the entry flag, then replays the last settings with result code 0, so listeners and
   * timers see them again. With the flag cleared, a type 4 replay does not start a second gift
   * loop.
   */
  public final void resetRoomNotificationState() {
    Logger.v("TAG", "");
    this.isEnteringRoom = false;
    RoomSettings last = this.lastRoomSettings;
    onRoomSettingsChanged((byte) 0, last.ownerInRoom, last.roomType, last.micEnabled, last.micMuteMode, last.roomFlag,
        last.enterTimestamp);
  }

  /**
   * Leaves the room and resets all per-room state. It mutes the session, clears roomInfo (taking
   * the snapshot), logs out, empties the admin and invited group lists, resets flags, and removes
   * the hint, gift and close timers.
   */
  public final void exitRoom(long roomId, boolean needNotifyOut) {
    Logger.i("GroupCallManager",
        "[GroupCallManager] logout room logoutChatroom needNotifyOut(" + needNotifyOut + "),live roomId:" + roomId);
    LiveSessionManager2.getInstance().onQuitChatRoom();
    // setSpeakerState with 0 goes through enableAudioSpeaker(false), which mutes the session
    // before the logout.
    setSpeakerState(roomId, 0);
    // The room is cleared before the logout, so lastRoomSnapshot holds this room's count for
    // adjustRoomUserCount.
    setRoomInfo(null);
    GroupController.getInstance(this.appContext).logoutChatRoom(roomId, needNotifyOut);
    clearAdmins();
    this.invitedGroupIds.clear();
    this.isRoomActive = false;
    this.isReconnecting = false;
    this.isNewSession = true;
    this.callPhase = 0;
    // Pending hint and gift tasks are removed so they cannot run against the next room.
    this.mainHandler.removeCallbacks(this.hintTimeoutTask);
    this.mainHandler.removeCallbacks(this.requestGiftTask);
    cancelRoomCloseTasks();
    HiidoController.reportEvent(StatConstants.APP_ID, "yy_room_ExitRoom", null, null);
  }

  /**
   * Logs out without notifying, and unlike exitRoom it leaves roomInfo, the timers and the flags
   * as they are.
   */
  public final void quitRoomById(long roomId) {
    Logger.v("TAG", "");
    GroupController.getInstance(this.appContext).logoutChatRoom(roomId, false);
  }

  /**
   * Sends a room attribute change. If the service is not bound, the change is dropped after the
   * stack trace is printed.
   */
  public final void sendRoomMessage(long roomId, int type, String content) {
    Logger.v("TAG", "");
    try {
      GroupOutlet.modifyRoomAttr(roomId, type, content);
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
  }

  /**
   * The status is passed on as the room mode.
   */
  public final void setMicStatus(long roomId, int status) {
    GroupController.getInstance(this.appContext).setRoomMode(roomId, status);
  }

  /**
   * Any non-zero state unmutes the session and 0 mutes it, through enableAudioSpeaker.
   */
  public final void setSpeakerState(long roomId, int state) {
    enableAudioSpeaker(state != 0);
  }

  /**
   * Logs out of the given room without notifying, as quitRoomById does.
   */
  public final void removeRoomMember(long roomId) {
    Logger.v("TAG", "");
    GroupController.getInstance(this.appContext).logoutChatRoom(roomId, false);
  }

  /** The room's admins (the admin screens' pull; the answer reaches onIdsAdded). */
  public final void setRoomStatus(int status, long roomId) {
    try {
      GroupOutlet.pullRoomMembers(status, roomId);
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the role change; if the service is not bound it is dropped.
   */
  public final void updateRoomMembers(int type, long roomId, List<Integer> added, List<Integer> removed) {
    try {
      GroupOutlet.setRoomUserRoles(type, roomId, added, removed);
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Each callback hears the result as onRoomStatusCoded.
   */
  @Override
  public final void onUserLevelChanged(long roomId, byte status, int code) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomStatusCoded(roomId, status, code);
      }
    }
  }

  /**
   * Reschedules the gift request. Example: 10 gives a 10000 ms delay, and 0 posts it at once.
   */
  public final void scheduleRequestGift(int delaySeconds) {
    Logger.v("TAG", "");
    // Removing first keeps at most one request pending, whichever path scheduled it.
    this.mainHandler.removeCallbacks(this.requestGiftTask);
    this.mainHandler.postDelayed(this.requestGiftTask, delaySeconds * 1000);
  }

  /**
   * The room answered the login. It stores the settings; on code 0 it stamps the start time and
   * sets the audio mute, then for type 4 starts the hint timer, the gift loop and the hint
   * counter, and for other types checks auto-exit. Then the listeners hear it, and the invite and
   * ring state is cleared.
   */
  @Override
  public final void onRoomSettingsChanged(byte resCode, boolean ownerInRoom, byte roomType, boolean micEnabled,
      byte micMuteMode, byte roomFlag, int enterTimestamp) {
    // Stored before anything else, so a later resetRoomNotificationState replays these values even
    // when this answer failed.
    this.lastRoomSettings = new RoomSettings(ownerInRoom, roomType, micEnabled, micMuteMode, roomFlag, enterTimestamp);
    // Only code 0 counts as a successful entry; any other code sets callStartTime to 0.
    if (resCode == 0) {
      this.callStartTime = System.currentTimeMillis();
      // Only mode 1 mutes the audio; every other mode unmutes it.
      boolean muted = micMuteMode == 1;
      Logger.v("TAG", "");
      GroupController controller = GroupController.getInstance(this.appContext);
      if (controller.mediaSdkManager == null) {
        BLog.v("TAG", "");
      } else {
        controller.mediaSdkManager.setAudioMuted(muted);
      }
      // Type 4 rooms get the 10-second hint timeout and the gift loop instead of the auto-exit
      // check.
      if (roomType == 4) {
        this.mainHandler.postDelayed(this.hintTimeoutTask, 10000L);
        // The gift loop starts only while entering, so a replay after resetRoomNotificationState
        // does not start a second one.
        if (this.isEnteringRoom) {
          this.giftRequestPending = true;
          this.mainHandler.post(this.requestGiftTask);
        }
        // The counter key holds the uid from ConfigServiceWrapper.getStatus, so each account is
        // counted on its own.
        int uid = ConfigServiceWrapper.getStatus();
        int shownTimes = MyApplication.getAppContext().getSharedPreferences("sns_preference", Context.MODE_PRIVATE)
            .getInt("keyRandomRoomShowHintTimes" + String.valueOf(uid), 0);
        // Example: a stored 2 sets showHint and writes 3; the next entry reads 3 and clears
        // showHint, so the hint shows at most three times per uid.
        if (shownTimes < 3) {
          this.showHint = true;
          int myUid = ConfigServiceWrapper.getStatus();
          MyApplication.getAppContext().getSharedPreferences("sns_preference", Context.MODE_PRIVATE).edit()
              .putInt("keyRandomRoomShowHintTimes" + String.valueOf(myUid), shownTimes + 1).commit();
        } else {
          this.showHint = false;
        }
      } else {
        // For other room types, ownerInRoom serves as the target's presence; while targetUid is 0
        // this returns at once.
        updateAutoExitTimer(ownerInRoom);
      }
    } else {
      // On failure callStartTime is 0; the listeners still run below.
      this.callStartTime = 0L;
    }
    synchronized (this.stateListeners) {
      for (GroupCallListener listener : this.stateListeners) {
      }
    }
    // The iterator allows removal during the walk: a callback whose onStatusChecked returns true
    // is dropped after this event.
    synchronized (this.callbacks) {
      // This walk is not copied first, so a callback must not add to or remove from callbacks
      // directly inside onStatusChecked.
      Iterator<CallEventListener> iterator = this.callbacks.iterator();
      while (iterator.hasNext()) {
        if (iterator.next().onStatusChecked(resCode, ownerInRoom, roomType, micEnabled, micMuteMode, roomFlag,
            enterTimestamp)) {
          iterator.remove();
        }
      }
    }
    // Copied to a local so the null check and the call use the same listener.
    NotifiCationBr.OnUserRejectListener listener = this.rejectListener;
    if (listener != null) {
      listener.onUserReject();
    }
    // true resets inviteStartTime, so the next invitation shows a fresh time instead of a running
    // chronometer.
    clearInviteNotification(true);
    resetRoomNotification();
  }

  /**
   * Each callback hears the room id as onRoomJoined.
   */
  @Override
  public final void onUserJoined(long roomId) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomJoined(roomId);
      }
    }
  }

  @Override
  public final void onMicStatusAll(Map<Short, MicUserStatus> statusMap) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMicSeatsUpdated(statusMap);
      }
    }
  }

  @Override
  public final void onSeatsUpdated(byte type, int[] uids) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onUserListUpdated(type, uids);
      }
    }
  }

  @Override
  public final void onMicMapChanged(long roomId, byte type, Map<Short, String> properties, long version) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomPropertiesChanged(roomId, type, properties, version);
      }
    }
  }

  /** The room's dice result (NotifyPlayDiceResult: the faces by uid, and the option rolled), as the call hands it on. */
  @Override
  public final void onMicUserStatus(long roomId, int resCode, Map dice, byte option) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onDiceResult(roomId, resCode, dice, option);
      }
    }
  }

  @Override
  public final void onUserModeChanged(long roomId, byte role) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomStatusChanged(roomId, role);
      }
    }
  }

  @Override
  public final void onReady() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  /**
   * The list is copied under the lock and the listeners are called outside it, unlike most of the
   * other events.
   */
  @Override
  public final void onMicStatusDiff(long roomId, Map<Short, MicUserStatus> oldStatus,
      Map<Short, MicUserStatus> newStatus) {
    // The copy is a snapshot: a callback added or removed during the walk does not affect it.
    List<CallEventListener> listeners;
    synchronized (this.callbacks) {
      listeners = new ArrayList<>(this.callbacks);
    }
    for (CallEventListener listener : listeners) {
      listener.onMicSeatsChanged(roomId, oldStatus, newStatus);
    }
  }

  /**
   * A user was kicked. When it is this user in the current room, it cancels notification 1009,
   * broadcasts the kick with the room name and owner flag, and posts a system notice only when the
   * app UI is not running. Then the callbacks are asked through checkMember. For another uid, the
   * callbacks are only asked.
   */
  @Override
  public final void onUserStateChanged(long roomId, int uid) {
    byte roomType = GroupController.getInstance(MyApplication.getAppContext()).roomType;
    Logger.d("GroupCallManager",
        "onUserKickedNotify roomId:" + roomId + ", uid:" + uid + ", type:" + (int) roomType);
    int myUid = ConfigServiceWrapper.getStatus();
    // The uid from ConfigServiceWrapper.getStatus is taken as this user's uid, as elsewhere in
    // this class.
    if (uid == myUid) {
      if (this.roomInfo != null && this.roomInfo.roomId == roomId) {
        NotifyUtil.cancelNotification(this.appContext, 1009);
        // The intent carries the room name and whether the kick came from the owner, for whichever
        // receiver handles this action.
        Intent intent = new Intent("sg.bigo.xhalo.action.KICKOFF_FROM_ROOM");
        intent.putExtra("kickoff_from_room_name", this.roomInfo.roomName);
        intent.putExtra("kickoff_from_room_type", this.isKickedByOwner);
        String tips = StringFormatter.format(R.string.talriria_chat_room_onkicked_tips, this.roomInfo.roomName);
        // The owner's name comes from the contact cache first, then from contact info; only the
        // name is copied into the new struct.
        SimpleContactStruct ownerContact = ContactManager.getInstance().getSimpleContact(this.roomInfo.ownerUid);
        String ownerName = null;
        // Both lookups can come back empty; the notice then gets an empty name.
        if (ownerContact == null) {
          ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(this.appContext, this.roomInfo.ownerUid);
          if (contactInfo != null) {
            ownerContact = new SimpleContactStruct();
            ownerContact.displayName = contactInfo.name;
          }
        }
        if (ownerContact != null) {
          ownerName = ownerContact.displayName;
        }
        // The system notice appears only when the app UI is not running; the broadcast goes out
        // either way.
        if (!BaseActivity.isApplicationUIRunning()) {
          NotifyUtil.notifyChatroomMessage(this.appContext, tips, ownerName == null ? "" : ownerName, this.roomInfo.type);
        }
        this.appContext.sendBroadcast(intent);
        // A kick not made by the owner leaves the room here for types other than 4. An owner kick
        // keeps the room, resets the flag, and leaves the decision to the callbacks below.
        if (!this.isKickedByOwner) {
          if (roomType != 4) {
            exitRoom(this.roomInfo.roomId, false);
          }
        } else {
          this.isKickedByOwner = false;
        }
      } else {
        Logger.d("GroupCallManager", "not match room info " + this.roomInfo);
      }
      // handled becomes true when any callback's checkMember returns true.
      boolean handled;
      synchronized (this.callbacks) {
        handled = false;
        // Indexed walk: every callback is asked, even after one has handled the kick.
        for (int i = 0; i < this.callbacks.size(); i++) {
          CallEventListener listener = this.callbacks.get(i);
          if (listener != null && listener.checkMember(roomId, uid)) {
            handled = true;
          }
        }
      }
      Logger.d("GroupCallManager", "onUserKickedNotify handled:" + handled + ", roomInfo:" + this.roomInfo);
      // Type 4 rooms leave only here, when no callback claimed the kick and the room still
      // matches.
      if (!handled && roomType == 4 && this.roomInfo != null && this.roomInfo.roomId == roomId) {
        this.isKickedByOwner = false;
        exitRoom(this.roomInfo.roomId, false);
      }
      return;
    }
    // For another user's kick the callbacks are asked, but their answers are not used.
    synchronized (this.callbacks) {
      for (int i = 0; i < this.callbacks.size(); i++) {
        CallEventListener listener = this.callbacks.get(i);
        if (listener != null) {
          listener.checkMember(roomId, uid);
        }
      }
    }
  }

  @Override
  public final void onUserFlagChanged(long roomId, int flag) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomAction(roomId, flag);
      }
    }
  }

  @Override
  public final void onStart() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  /**
   * Member maps for a room other than the current one are ignored; the current room's maps go to
   * stateListeners.
   */
  @Override
  public final void onLinkWorkingMap(long roomId, Map first, Map second) {
    RoomInfo currentRoom = this.roomInfo;
    if (currentRoom != null && roomId == currentRoom.roomId) {
      synchronized (this.stateListeners) {
        for (GroupCallListener listener : this.stateListeners) {
          listener.onGroupMembersUpdated(first, second);
        }
      }
    }
  }

  @Override
  public final void onGroupCallStarted(int type, long roomId, List first, List second, List third, boolean flag1,
      boolean flag2) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomSnapshot(type, roomId, first, second, third, flag1, flag2);
      }
    }
  }

  /**
   * Logs the list size when there is a list, and passes the list to each callback as
   * onMembersInvited, null included.
   */
  @Override
  public final void onUserListUpdated(int type, List<Integer> admins) {
    if (admins != null) {
      Logger.d("GroupCallManager", "onPull admins size:" + admins.size());
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMembersInvited(type, admins);
      }
    }
  }

  /**
   * A null list is logged as nothing and not passed on.
   */
  @Override
  public final void onIdsRemoved(List<Integer> admins) {
    if (admins != null) {
      Logger.d("GroupCallManager", "onUpdate admins size:" + admins.size());
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        if (admins != null) listener.onUidsRemoved(admins); // the update's answer: the room's admins now
      }
    }
  }

  /**
   * The pull's answer reaches the same callback method as onIdsRemoved, so listeners see the
   * current admin list either way.
   */
  @Override
  public final void onIdsAdded(List<Integer> uids) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onUidsRemoved(uids);
      }
    }
  }

  @Override
  public final void onGroupCallState(GroupCall.GroupCallState state) {
    synchronized (this.stateListeners) {
      for (GroupCallListener listener : this.stateListeners) {
        listener.onGroupCallStateChanged(state);
      }
    }
  }

  @Override
  public final void onStop() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onMicSlotChanged(long roomId, byte type, int first, int second, int third) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomStateDetailed(roomId, type, first, second, third);
      }
    }
  }

  /**
   * For the current room, key 1 sets the room name and key 2 the lock. Example: {1: "Jam", 2: "0"}
   * gives name Jam and isLocked 0; any value of key 2 other than "0", null included, gives 1. The
   * callbacks hear the map whatever the room.
   */
  @Override
  public final void onUserNameMapChanged(long roomId, Map<Short, String> properties) {
    RoomInfo currentRoom = this.roomInfo;
    if (currentRoom != null && roomId == currentRoom.roomId) {
      for (Map.Entry<Short, String> entry : properties.entrySet()) {
        Short key = entry.getKey();
        // Other keys leave roomInfo as it is and are only passed on.
        if (key.shortValue() == 1) {
          this.roomInfo.roomName = entry.getValue();
          continue;
        }
        // Lock state follows key 2's text value.
        if (key.shortValue() == 2) {
          if ("0".equals(entry.getValue())) {
            this.roomInfo.isLocked = 0;
            continue;
          }
          this.roomInfo.isLocked = 1;
        }
      }
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onPropertiesUpdated(properties);
      }
    }
  }

  /**
   * The current room's count is updated in place; every callback hears the count for any room.
   */
  @Override
  public final void onUserPropChanged(long roomId, int userCount) {
    RoomInfo currentRoom = this.roomInfo;
    if (currentRoom != null && roomId == currentRoom.roomId) {
      this.roomInfo.userCount = userCount;
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMemberJoined(roomId, userCount);
      }
    }
  }

  @Override
  public final void onRetry() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onClear() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onSync() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  /**
   * Reports the room as connected to GroupController only when no callback says it is active.
   */
  @Override
  public final void onConnect() {
    boolean handled;
    synchronized (this.callbacks) {
      handled = false;
      for (CallEventListener listener : this.callbacks) {
        if (listener.isActive()) {
          handled = true;
        }
      }
    }
    // With no callbacks at all, handled stays false, so the report is sent.
    if (!handled) {
      GroupController.getInstance(this.appContext).reportRoomConnected();
    }
  }

  @Override
  public final void onDisconnect() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onRefresh() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onFinish() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onRoomScoreChanged(long roomId, int first, int second, int third) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMemberMediaChanged(roomId, first, second, third);
      }
    }
  }

  /**
   * Data for a room other than the current one is dropped; the current room's data goes to each
   * callback.
   */
  @Override
  public final void onBinaryData(long roomId, int type, byte[] data) {
    RoomInfo currentRoom = this.roomInfo;
    if (currentRoom != null && roomId == currentRoom.roomId) {
      synchronized (this.callbacks) {
        for (CallEventListener listener : this.callbacks) {
          listener.onDataReceived(type, data);
        }
      }
    }
  }

  @Override
  public final void onTextNotice(int type, String text, Map extras) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMessageReceived(type, text, extras);
      }
    }
  }

  @Override
  public final void onClose() {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  /**
   * Removes a pending reject callback, stops the ringtone and drops the reject listener, so a
   * later onRoomSettingsChanged finds none.
   */
  public final void resetRoomNotification() {
    this.mainHandler.removeCallbacks(this.userRejectTask);
    this.callStatusManager.stopRingtone();
    this.rejectListener = null;
  }

  /**
   * Stores an invitation. A room id of 0, or no context, stores nothing; accepted gives status 2,
   * otherwise status 1.
   */
  public final void saveRoomInvitation(long roomId, int inviterUid, int inviteTime, boolean accepted) {
    if (roomId != 0L && this.appContext != null) {
      ChatRoomInvite invite = new ChatRoomInvite();
      invite.inviterUid = inviterUid;
      invite.roomId = roomId;
      invite.inviteTime = inviteTime;
      // A rejected or missed invite also clears the two history tab clicked flags.
      if (accepted) {
        invite.status = 2;
      } else {
        invite.status = 1;
        AppPreferences.setChatHistoryTabClickStatus(MyApplication.getAppContext(), false);
        AppPreferences.setChatHistoryNoticeTabClickStatus(MyApplication.getAppContext(), false);
      }
      ChatRoomDao.saveInvite(this.appContext, invite, accepted);
    }
  }

  /**
   * Stores the avatar scaled to a 50 dp square. Example: density 3.0 gives 3.0 × 50 + 0.5 = 150.5,
   * cast to 150 px.
   */
  public final void setNotificationAvatar(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      // The + 0.5 rounds to the nearest pixel before the cast truncates.
      int size = (int) (this.appContext.getResources().getDisplayMetrics().density * 50.0F + 0.5F);
      this.notificationAvatar = NetworkUtil.scaleBitmap(bitmap, size, size);
      return;
    }
    // A null or recycled bitmap is stored as it is; the notification code checks isRecycled before
    // using it.
    this.notificationAvatar = bitmap;
  }

  /**
   * Unregisters the notification receiver. An exception during unregistering is swallowed and
   * leaves the field set.
   */
  public final void unregisterNotifReceiver() {
    Logger.v("TAG", "");
    NotifiCationBr receiver = this.notifReceiver;
    if (receiver != null) {
      Context context = this.appContext;
      if (context != null) {
        try {
          // The receiver's listener is detached before unregistering, so a broadcast that is still
          // being delivered finds no listener.
          receiver.listener = null;
          context.unregisterReceiver(receiver);
          this.notifReceiver = null;
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Cancels notification 1011; with resetTime false, the next showing continues the chronometer
   * from the old start.
   */
  public final void clearInviteNotification(boolean resetTime) {
    Logger.v("TAG", "");
    if (this.appContext == null) {
      return;
    }
    this.isInviteNotificationShown = false;
    // Only resetTime true sets the start back to 0.
    if (resetTime) {
      this.inviteStartTime = 0L;
    }
    // Without a context the method has already returned, so the manager lookup has a context to
    // use.
    NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService("notification");
    try {
      notificationManager.cancel(1011);
    } catch (Exception e) {
      Logger.i("ChatRoomIncomingInviteActivity", "clearChatRoomInvitationNotification fail", e);
    }
  }

  /**
   * Posts invitation notification 1011 with accept and reject buttons, a room name line, and a
   * time or running chronometer. Returns when info or the context is null.
   */
  public final void showRoomInvitationNotification(long roomId, int inviterUid, String inviterName, int inviteTime,
      RoomInfo info) {
    if (info == null) {
      return;
    }
    Logger.v("ChatRoomIncomingInviteActivity",
        "showChatRoomInvitationNotification roomId(" + roomId + ") roomName(" + info.roomName + ") inviterUid("
            + (inviterUid & 0xffffffffL) + ") inviter(" + inviterName + ") inviterTs(" + inviteTime + ")");
    if (this.appContext == null) {
      return;
    }
    // Set before the notification is built, so it is true even if building fails in the try below.
    this.isInviteNotificationShown = true;
    Intent inviteIntent = new Intent("sg.bigo.xhalo.OPEN_CHATROOM_INCOMING_INVITE");
    inviteIntent.putExtra("extra_room_inviter", inviterUid);
    inviteIntent.putExtra("extra_room_roomid", roomId);
    inviteIntent.putExtra("extra_room_invite_time", inviteTime);
    inviteIntent.putExtra("extra_room_invite_from_notification_bar", true);
    inviteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    inviteIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Tapping the body opens the incoming invite screen with the invite's uid, room id and time.
    PendingIntent contentIntent = PendingIntent.getActivity(this.appContext, 0, inviteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    RemoteViews views = new RemoteViews(this.appContext.getPackageName(), R.layout.talriria_chatroom_notification);
    Bitmap avatar = null;
    ContactInfoStruct ownerInfo = ContactInfoUtils.getContactInfo(this.appContext, info.ownerUid);
    // The cached avatar wins; otherwise the owner's gender "0" picks the male icon, "1" the female
    // icon, and anything else or no info the plain icon.
    if (this.notificationAvatar != null) {
      avatar = this.notificationAvatar;
    }
    // decodeResource can return null; the bitmap is checked again before it is set.
    if (avatar == null) {
      if (ownerInfo != null && ownerInfo.gender != null && ownerInfo.gender.equals("0")) {
        avatar = BitmapFactory.decodeResource(this.appContext.getResources(),
            R.drawable.talriria_default_contact_icon_male_circle);
      } else if (ownerInfo != null && ownerInfo.gender != null && ownerInfo.gender.equals("1")) {
        avatar = BitmapFactory.decodeResource(this.appContext.getResources(),
            R.drawable.talriria_default_contact_icon_female_circle);
      } else {
        avatar = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.talriria_default_contact_icon);
      }
    }
    // Names longer than 5 characters are cut. Example: "Alexander" becomes "Alexa...", while "Ann"
    // stays as it is.
    String shortName = inviterName.length() > 5 ? inviterName.substring(0, 5) + "..." : inviterName;
    views.setTextViewText(R.id.tv_chatroom_roomname, "" + info.roomName);
    views.setTextViewText(R.id.tv_chatroom_invite_suggest,
        shortName + AppContext.get().getString(R.string.talriria_chat_room_invite_you_to_room_notification));
    views.setImageViewResource(R.id.iv_notification_label, R.drawable.notification_icon);
    // inviteStartTime 0 means this invite has not been shown yet. The first showing records the
    // time and prints it as HH:mm. Later showings hide that text and run the
    // chronometer instead.
    if (this.inviteStartTime == 0L) {
      this.inviteStartTime = System.currentTimeMillis();
      Date date = new Date(this.inviteStartTime);
      // Shows the first showing's time of day as HH:mm.
      views.setTextViewText(R.id.tv_part_time, new SimpleDateFormat("HH:mm").format(date));
    } else {
      views.setViewVisibility(R.id.tv_part_time, View.GONE);
      views.setViewVisibility(R.id.chronometer, View.VISIBLE);
      // The chronometer counts in elapsedRealtime, so the wall-clock start is shifted by the gap
      // between the two clocks. Example: a start 65000 ms ago gives a base 65000 ms before
      // elapsedRealtime, and it shows 01:05.
      views.setLong(R.id.chronometer, "setBase",
          this.inviteStartTime + (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
      views.setBoolean(R.id.chronometer, "setStarted", true);
    }
    // A recycled bitmap would fail in RemoteViews, so the icon is left unset.
    if (avatar != null && !avatar.isRecycled()) {
      views.setBitmap(R.id.iv_chatroom_in_icon, "setImageBitmap", avatar);
    }
    views.setViewVisibility(R.id.chatroom_action_layout, View.VISIBLE);
    views.setImageViewResource(R.id.iv_chatroom_accept, R.drawable.talriria_drawable_slide_call_accept_normal);
    Intent acceptIntent = new Intent(this.appContext, ChatRoomActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("room_info", info);
    // true when the inviter is the room owner.
    bundle.putBoolean("is_ow_in_room", inviterUid == info.ownerUid);
    // Asks the room screen to log in when the user accepts.
    bundle.putBoolean("need_login_room", true);
    bundle.putInt("invite_timestamp", inviteTime);
    acceptIntent.putExtras(bundle);
    acceptIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    acceptIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // The previous-page extra comes from ScreenNameRegistry under this class's simple name.
    acceptIntent.putExtra("EXTRA_PRE_PAGE",
        ScreenNameRegistry.getStringNameMap().get(GroupCallManager.class.getSimpleName()));
    views.setOnClickPendingIntent(R.id.iv_chatroom_accept,
        PendingIntent.getActivity(this.appContext, 1, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    views.setImageViewResource(R.id.iv_chatroom_reject, R.drawable.talriria_drawable_slide_call_rejust_normal);
    // Reject sends a broadcast instead of opening a screen.
    Intent rejectIntent = new Intent("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.chatroom_invite_reject");
    views.setOnClickPendingIntent(R.id.iv_chatroom_reject,
        PendingIntent.getBroadcast(this.appContext, 0, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    // Built on the low-priority channel; the custom RemoteViews replace its content after build.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this.appContext,
        NotificationChannels.getChannelId(AppContext.get(), R.string.channel_low_priority))
        .setSmallIcon(NotifyUtil.getSmallIconRes())
        .setContentTitle("" + info.roomName).setTicker("" + info.roomName)
        .setContentText(inviterName + AppContext.get().getString(R.string.talriria_chat_room_invite_you_to_room_notification))
        .setAutoCancel(false);
    // The flag ORed in after build makes the posted notification ongoing whatever this sets.
    builder.setOngoing(false);
    builder.setContentIntent(contentIntent);
    NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService("notification");
    try {
      Notification notification = builder.build();
      notification.contentView = views;
      // bigContentView and priority exist only from API 16.
      if (Build.VERSION.SDK_INT >= 16) {
        notification.bigContentView = views;
        notification.priority = Notification.PRIORITY_HIGH;
      }
      // Keeps the builder's other flags and adds FLAG_ONGOING_EVENT.
      notification.flags = Notification.FLAG_ONGOING_EVENT | notification.flags;
      // Uses the same id as clearInviteNotification's cancel, so a new showing replaces the old
      // one.
      notificationManager.notify(1011, notification);
    } catch (Exception e) {
      Logger.i("ChatRoomIncomingInviteActivity", "showChatRoomInvitationNotification fail", e);
    }
  }

  /**
   * The karaoke calls pass straight through to GroupController.
   */
  public final void startKaraoke(String path) {
    GroupController.getInstance(this.appContext).startKaraoke(path);
  }

  public final void stopKaraoke() {
    GroupController.getInstance(this.appContext).stopKaraoke();
  }

  public final void pauseKaraoke() {
    GroupController.getInstance(this.appContext).pauseKaraoke();
  }

  public final void resumeKaraoke() {
    GroupController.getInstance(this.appContext).resumeKaraoke();
  }

  public final void setKaraokeStatusListener(MediaListeners.PlayerStatusListener listener) {
    GroupController.getInstance(this.appContext).setKaraokePlayerStatusListener(listener);
  }

  public final long getKaraokeCurrentPosition() {
    return GroupController.getInstance(this.appContext).getKaraokePosition();
  }

  public final long getKaraokeFileDuration() {
    return GroupController.getInstance(this.appContext).getKaraokeDuration();
  }

  public final int getKaraokeVolume() {
    return GroupController.getInstance(this.appContext).getKaraokeVolume();
  }

  public final void setKaraokeVolume(int volume) {
    GroupController.getInstance(this.appContext).setKaraokeVolume(volume);
  }

  /**
   * Returns the media manager's getMediaState, or 0 when there is no media manager.
   */
  public final int getMicVolume() {
    GroupController controller = GroupController.getInstance(this.appContext);
    if (controller.mediaSdkManager == null) {
      BLog.v("TAG", "");
      return 0;
    }
    return controller.mediaSdkManager.getMediaState();
  }

  /**
   * Sets the mic volume and stores it. The started flag records whether this method has muted the
   * user, so mute and unmute are each sent once per change. Example: with a minimum of 0, setting
   * 0 mutes, a second 0 does nothing, and 40 unmutes.
   */
  public final void setVideoLevel(int volume) {
    GroupController controller = GroupController.getInstance(this.appContext);
    if (controller.mediaSdkManager == null) {
      BLog.v("TAG", "");
      return;
    }
    MediaSdkManager manager = controller.mediaSdkManager;
    // Without a media object the volume is neither set nor stored.
    if (manager.media == null) {
      Logger.v("TAG", "");
      return;
    }
    Logger.v("TAG", "");
    manager.media.setMicVolume(volume);
    // Stored even when it equals the minimum.
    manager.savedMediaState = volume;
    // the lowest volume mutes the local user, anything above unmutes again
    if (volume == manager.media.getMicMinVolume()) {
      if (!manager.started) {
        manager.media.setMuteMe(true);
        manager.started = true;
      }
    } else if (manager.started) {
      manager.media.setMuteMe(false);
      manager.started = false;
    }
  }

  /**
   * Turns the media manager's video flag on or off, then tells the server through attribute 5 as
   * "1" or "0".
   */
  public final void startKaraokeMode(boolean karaoke, boolean notifyServer, long roomId) {
    Logger.v("TAG", "");
    GroupController controller = GroupController.getInstance(this.appContext);
    if (controller.mediaSdkManager == null) {
      BLog.v("TAG", "");
    } else {
      controller.mediaSdkManager.setVideoEnabled(karaoke);
    }
    // The server hears nothing without notifyServer or when the room id is 0.
    if (notifyServer && roomId != 0L) {
      try {
        Logger.e("GroupCallManager",
            "startKaraokeModel : karaoke = " + karaoke + ", notifyServer = " + notifyServer + ", roomId = " + roomId);
        GroupOutlet.modifyRoomAttr(roomId, 5, karaoke ? "1" : "0");
      } catch (YYServiceUnboundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Answers the media manager's sendingVideo flag, or false when there is no manager.
   */
  public final boolean isMediaReady() {
    GroupController controller = GroupController.getInstance(this.appContext);
    if (controller.mediaSdkManager == null) {
      BLog.v("TAG", "");
      return false;
    }
    return controller.mediaSdkManager.sendingVideo;
  }

  @Override
  public final void onMicOpened() {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  /**
   * Records the event and restarts the 10-second countdown from now.
   */
  @Override
  public final void onUserScoreChanged(long roomId, int type) {
    Logger.v("TAG", "");
    this.lastEventRoomId = roomId;
    this.lastEventType = type;
    // Resetting the start moves the end of a countdown that is already running as well.
    this.countdownStart = System.currentTimeMillis();
    // A plain post: the task removes its own pending copies on each run, so a restart leaves one
    // loop.
    this.mainHandler.post(this.countdownTask);
  }

  @Override
  public final void onMicClosed() {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  /**
   * Each callback hears it as onReset.
   */
  @Override
  public final void onRoomLocked() {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onReset();
      }
    }
  }

  /**
   * Passes a gift on to every callback. If this user is among the receivers and either no room is
   * open or the floating window is hidden, it loads the sender's info and posts a gift
   * notification. A null notification is ignored.
   */
  @Override
  public final void onGiftGiven(final GiveGiftNotificationV3 notification) {
    Logger.v("TAG", "");
    if (notification == null) {
      return;
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onGiftNotified(notification);
      }
      // Example: inside a room with the floating window visible, no notification is posted;
      // outside any room, one always is when this user is a receiver.
      if (notification.toUids.contains(ConfigServiceWrapper.getStatus())
          && (this.roomInfo == null || !this.isFloatingVisible)) {
        // The callback runs later, after the lock is released; a sender without contact info gets
        // no notification.
        UserInfoLoader.getInstance().requestUserInfo(notification.fromUid, new UserInfoLoader.UserInfoCallback() {
          @Override
          public final void onGetUserInfo(ContactInfoStruct contactInfo) {
            if (contactInfo != null) {
              NotifyUtil.notifyGift(GroupCallManager.this.appContext, giftName(notification.giftId),
                  notification.giftCount, contactInfo.name, notification.giftId);
            }
          }
        });
      }
    }
  }

  /** A gift given in the room (the call's onGiveGift): the listeners hear it, then the room takes it as onGiftGiven, its one receiver as the list. */
  @Override
  public final void onGiveGift(GiveGiftNotification gift) {
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onGiveGift(gift);
      }
    }
    // Reshapes the single-receiver gift into the list form, so onGiftGiven serves both kinds.
    GiveGiftNotificationV3 given = new GiveGiftNotificationV3();
    given.roomId = gift.roomId;
    given.fromUid = gift.fromUid;
    given.toUids.add(gift.toUid);
    given.giftId = given.giftTypeId = gift.giftTypeId;
    given.giftCount = gift.giftCount;
    given.giftName = gift.giftName;
    given.giftIconUrl = gift.giftImgUrl;
    given.timestamp = gift.timestamp;
    onGiftGiven(given);
  }

  /**
   * Only callbacks that are CallEventAdapter instances hear the face.
   */
  @Override
  public final void onFaceGiven(GiveFaceNotification notification) {
    Logger.v("TAG", "");
    if (notification == null) {
      return;
    }
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        // Other callback types are skipped without error.
        if (listener instanceof CallEventAdapter) {
          ((CallEventAdapter) listener).onGiveFace(notification);
        }
      }
    }
  }

  @Override
  public final void onUserLeft(long roomId) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomLeft(roomId);
      }
    }
  }

  @Override
  public final void onUserTagChanged(long roomId, int first, int second) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMemberStateChanged(roomId, first, second);
      }
    }
  }

  @Override
  public final void onUserListChanged(long roomId, List list) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomMembersUpdated(roomId, list);
      }
    }
  }

  @Override
  public final void onSeatTaken(int first, int second, int third) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomStateChanged(first, second, third);
      }
    }
  }

  @Override
  public final void onRankUpdated(int first, int second, int third) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onSeatChanged(first, second, third);
      }
    }
  }

  @Override
  public final void onTimeout(int code) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onCodeReceived(code);
      }
    }
  }

  /**
   * Sets isCallEnded; no method in this class sets it back.
   */
  @Override
  public final void onRoomUnlocked() {
    Logger.v("TAG", "");
    this.isCallEnded = true;
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onRoomClosed() {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onUserKicked() {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onUserMuted() {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onUserUnmuted() {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
      }
    }
  }

  @Override
  public final void onLinkChanged(long roomId, int first, int second, int third) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onRoomCountChanged(roomId, first, second, third);
      }
    }
  }

  @Override
  public final void onBatchMessage(long roomId, int type, String text, List<String> items, int extra) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMemberListChanged(roomId, type, text, items, extra);
      }
    }
  }

  @Override
  public final void onPrivateMessage(long roomId, int type, String first, int extra, String second) {
    Logger.v("TAG", "");
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onMemberInfoChanged(roomId, type, first, extra, second);
      }
    }
  }

  /**
   * Room state events. State 1 arms the 50-second auto-exit and tells no one. States 2 and 4 set
   * the violation text and close the room: at once for the owner, who returns without telling the
   * callbacks; otherwise after 11 s, and the callbacks are told. State 11 sets the owner-left text
   * and any other state clears it; both tell the callbacks.
   */
  @Override
  public final void onCountChanged(int state) {
    Logger.v("TAG", "");
    // The auto-exit is posted without removing an earlier one.
    if (state == 1) {
      this.mainHandler.postDelayed(this.autoExitTask, 50000L);
      return;
    }
    // The Chinese strings are fixed texts that roomCloseTask shows as a toast.
    if (state != 2 && state != 4) {
      if (state == 11) {
        this.endReason = "房主已离开，房间已被解散";
      } else {
        this.endReason = null;
      }
    } else {
      this.endReason = "因涉嫌违规，房间已被关闭";
      RoomInfo currentRoom = this.roomInfo;
      // The owner's room closes at once, and this method returns before telling the callbacks.
      if (currentRoom != null && currentRoom.ownerUid == ConfigServiceWrapper.getStatus()) {
        this.mainHandler.post(this.roomCloseTask);
        return;
      }
      // Other users get 11 seconds before the close, then fall through to the callbacks.
      this.mainHandler.postDelayed(this.roomCloseTask, 11000L);
    }
    // Reached for every state except 1 and the owner's 2 or 4.
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onCallStateChanged(state);
      }
    }
  }

  /**
   * Clears the pending mark and removes both auto-exit and room-close timers; exitRoom and a
   * present target call it.
   */
  public final void cancelRoomCloseTasks() {
    Logger.v("TAG", "");
    this.autoExitPending = false;
    this.mainHandler.removeCallbacks(this.autoExitTask);
    this.mainHandler.removeCallbacks(this.roomCloseTask);
  }

  /**
   * Arms the 50-second auto-exit once when the target is absent, and cancels it when the target is
   * back. An absent target with a timer already armed changes nothing, so the first clock keeps
   * running.
   */
  @Deprecated
  private void updateAutoExitTimer(boolean targetPresent) {
    if (this.targetUid == 0) {
      return;
    }
    // The pending mark blocks re-arming, so repeated member updates without the target do not push
    // the exit back.
    if (!targetPresent && !this.autoExitPending) {
      this.autoExitPending = true;
      this.mainHandler.removeCallbacks(this.autoExitTask);
      this.mainHandler.postDelayed(this.autoExitTask, 50000L);
      Logger.v("TAG", "");
      return;
    }
    // A present target cancels the room-close timer as well, even one started by onCountChanged.
    if (targetPresent) {
      cancelRoomCloseTasks();
    }
  }

  /**
   * Room id and user count captured when roomInfo was cleared, with the wall-clock time used for
   * the 2-second window.
   */
  // ---- Room calls of the room screens: they go to GroupController and the group outlets. ----

  /** Groups invited to the current room; exitRoom forgets them. */
  public final List<Integer> invitedGroupIds = new ArrayList<>();
  /**
   * Plain flags set through the setters below.
   */
  private boolean imInGroup;
  private boolean manualMute;
  private boolean forceLogin;
  private boolean needToastJoin;
  private boolean roomForeground;
  private boolean micStatusSubscribed;
  /** When the last mic operation went out; the seat screens wait a second between two. */
  private long bandTime;

  /**
   * Passes ownerUid into enterRoom's callMode and isOwner into its remoteVideoClosed.
   */
  public final void loginRoom(int ownerUid, boolean isOwner, long roomId, String roomToken, byte enterFlag,
      int enterExtra) {
    enterRoom(ownerUid, isOwner, roomId, roomToken, enterFlag, enterExtra);
  }

  /** Logs into the current room again; the login joins the voice channel as well. */
  public final void reloginRoom() {
    // Logs in again with an empty token and zero flags; outside a room it does nothing.
    if (this.roomInfo != null) {
      GroupController.getInstance(this.appContext).loginChatRoom(this.roomInfo.roomId, "", (byte) 0, 0);
    }
  }

  public final void joinChannel() {
    reloginRoom();
  }

  /** Leaves the media call; the room screen logs in again (needRelogin). */
  public final void restartGroupCall() {
    // Leaves the call through GroupController; roomInfo and the timers are left alone.
    GroupController controller = GroupController.getInstance(this.appContext);
    controller.leaveCall(controller.groupCall);
  }

  /**
   * Only sets GroupController's current room id.
   */
  public final void initRoom(int myUid, long roomId) {
    GroupController.getInstance(this.appContext).setCurrentRoomId(roomId);
  }

  /** Clears the per-room state before a fresh login. */
  public final void resetRoom() {
    // Unlike exitRoom, it leaves roomInfo, the timers, the invited groups and isNewSession alone.
    clearAdmins();
    this.isRoomActive = false;
    this.isReconnecting = false;
    this.callPhase = 0;
  }

  public final void setForceLogin(boolean force) {
    this.forceLogin = force;
  }

  /**
   * The next successful settings for a type 4 room will then start the gift loop.
   */
  public final void prepareLogin() {
    this.isEnteringRoom = true;
  }

  /**
   * The room detail answer comes back through the listener methods above.
   */
  public final void refreshRoom(long roomId) {
    GroupController.getInstance(this.appContext).requestRoomDetail(roomId);
  }

  public final void resumeRoom(long roomId) {
    refreshRoom(roomId);
  }

  /**
   * Asks GroupController whether it is logged in, not whether roomInfo is set.
   */
  public final boolean isInRoom() {
    return GroupController.getInstance(this.appContext).isLoggedIn();
  }

  public final boolean isImInGroup() {
    return this.imInGroup;
  }

  public final void setImInGroup(boolean inGroup) {
    this.imInGroup = inGroup;
  }

  public final boolean isManualMute() {
    return this.manualMute;
  }

  public final void setManualMute(boolean mute) {
    this.manualMute = mute;
  }

  /**
   * The negation of GroupController's micEnabled.
   */
  public final boolean isMicDisabled() {
    return !GroupController.getInstance(this.appContext).micEnabled;
  }

  public final void setNeedToastJoin(boolean toast) {
    this.needToastJoin = toast;
  }

  public final void setRoomForeground(boolean foreground) {
    this.roomForeground = foreground;
  }

  public final void showNotification(int notificationId, Notification notification) {
    ((NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId,
        notification);
  }

  /** One notch of the room's voice volume; -1 outside a room (the key goes to the system). */
  public final int adjustVolume(boolean up, boolean showUi) {
    // Outside a room the volume is left alone and -1 is returned.
    if (this.roomInfo == null) {
      return -1;
    }
    android.media.AudioManager am = (android.media.AudioManager) this.appContext
        .getSystemService(Context.AUDIO_SERVICE);
    am.adjustStreamVolume(android.media.AudioManager.STREAM_VOICE_CALL,
        up ? android.media.AudioManager.ADJUST_RAISE : android.media.AudioManager.ADJUST_LOWER,
        showUi ? android.media.AudioManager.FLAG_SHOW_UI : 0);
    // Returns the voice call stream's level after the step.
    return am.getStreamVolume(android.media.AudioManager.STREAM_VOICE_CALL);
  }

  /**
   * Stamps the time before sending, so getBandTime reflects the send even if the call fails.
   */
  public final void userMicOperate(int seat, int op, int param) {
    this.bandTime = System.currentTimeMillis();
    GroupController.getInstance(this.appContext).userMicOperate(seat, op, param);
  }

  /** A seat invitation is the mic operation 8 to that uid. */
  public final long getBandTime() {
    return this.bandTime;
  }

  /**
   * The outlet takes the uid first and the room id second; when the service is not bound, the kick
   * is dropped.
   */
  public final void kickUser(long roomId, int uid) {
    try {
      GroupLetOutlet.kickRoomMember(uid, roomId);
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
  }

  /** Room attributes (1 name, 2 password, 3 unlock, 4 topic) go out as room property updates. */
  public final void updateRoomInfo(long roomId, int type, String value) {
    // updateRoomInfo and updateRoomLock both go through sendRoomMessage.
    sendRoomMessage(roomId, type, value);
  }

  public final void updateRoomLock(long roomId, int type, String value) {
    sendRoomMessage(roomId, type, value);
  }

  /**
   * The same pull as setRoomStatus, with the uid as the first argument.
   */
  public final void requestRoomUsers(int myUid, long roomId) {
    try {
      GroupOutlet.pullRoomMembers(myUid, roomId);
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
  }

  /** The seats come with the room detail. */
  public final void getMicStatus(long roomId) {
    GroupController.getInstance(this.appContext).requestRoomDetail(roomId);
  }

  /**
   * Sets the flag and asks for the room detail, which carries the seats.
   */
  public final void subscribeMicStatus(long roomId, int type) {
    this.micStatusSubscribed = true;
    getMicStatus(roomId);
  }

  /**
   * Only clears the flag; nothing is sent.
   */
  public final void cancelSubscribeMicStatus(long roomId, int type) {
    this.micStatusSubscribed = false;
  }

  /** The gift's name from the cached gift list (typeId is the gift id); the id itself while none is cached. */
  private static String giftName(int giftId) {
    // A linear search of the cached list; the first gift with a matching typeId gives the name.
    for (sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3 gift
        : sg.bigo.talriria.iheima.gift.GiftManager.getInstance().getAllGifts(false)) {
      if (gift.typeId == giftId) {
        return gift.name;
      }
    }
    return String.valueOf(giftId);
  }

  // ---- Room calls of the room screens not in the block below ----

  public final boolean isInCall() {
    return isGroupCallActive();
  }

  /**
   * Same answer as isMusicPlaying.
   */
  public final boolean isPlayingMusic() {
    return GroupController.getInstance(this.appContext).isKaraokePlaying();
  }

  /** A seat invitation is the mic operation (8) to that uid. */
  public final void sendInvite(int seat, int op, int uid) {
    userMicOperate(seat, op, uid);
  }

  /**
   * The admin list change goes out through updateRoomMembers.
   */
  public final void addAdmins(int myUid, long roomId, List<Integer> added, List<Integer> removed) {
    updateRoomMembers(myUid, roomId, added, removed);
  }

  /** A member pull is one request with no pending state here, so there is nothing to cancel. */
  public final void cancelPull(long roomId) {
  }

  /**
   * The uid is not sent; only the room detail is asked for.
   */
  public final void requestMicStatus(int myUid, long roomId) {
    getMicStatus(roomId);
  }

  /** The last room settings heard, which resetRoomNotificationState dispatches again. */
  static final class RoomSettings {
    /**
     * Immutable, so the stored lastRoomSettings can be replayed without copying.
     */
    final boolean ownerInRoom;
    final byte roomType;
    final boolean micEnabled;
    final byte micMuteMode;
    final byte roomFlag;
    final int enterTimestamp;

    RoomSettings(boolean ownerInRoom, byte roomType, boolean micEnabled, byte micMuteMode, byte roomFlag,
        int enterTimestamp) {
      this.ownerInRoom = ownerInRoom;
      this.roomType = roomType;
      this.micEnabled = micEnabled;
      this.micMuteMode = micMuteMode;
      this.roomFlag = roomFlag;
      this.enterTimestamp = enterTimestamp;
    }
  }

  /**
   * Filled field by field by setRoomInfo when a room is cleared.
   */
  static final class RoomSnapshot {
    long snapshotTime;
    long roomId;
    int userCount;
  }

  // ---- Room calls of the chat room screens (sg.bigo.xhalo.iheima.chatroom) ----
  public final void setInChatRoom(boolean in) {
    // Writes the same field that onPause and onReset set.
    this.inRoomCall = in;
  }

  /** Joins the given room again when it is the current one and the login was lost. */
  public final void joinRoom(long roomId) {
    // Logs in again only for the current room and only while GroupController is logged out.
    if (this.roomInfo != null && this.roomInfo.roomId == roomId && !isInRoom()) {
      reloginRoom();
    }
  }

  /**
   * Asks GroupController to unprepare the media SDK; roomInfo is left as it is.
   */
  public final void stopMedia() {
    GroupController.getInstance(this.appContext).unprepareMediaSdk();
  }

  public final boolean isMusicPlaying() {
    return GroupController.getInstance(this.appContext).isKaraokePlaying();
  }

  /** The kick's answer (the users sent out of the room) goes to the room listeners. */
  @Override
  public final void onRoomUids(long roomId, byte resCode, int[] uids) {
    // Each callback hears the kick result first.
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onChatRoomKickUser(roomId, resCode, uids);
      }
    }
    // The result code goes out as the seat update's type byte.
    onSeatsUpdated(resCode, uids); // the first commit's listeners take it as onUserListUpdated
  }

  /** The room logout's answer goes to the room listeners. */
  @Override
  public final void onLogoutRoom(long roomId, byte resCode) {
    // Each callback hears the logout result.
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onLogoutChatRoom(roomId, resCode);
      }
    }
  }

  /** The server muted uid's mic: the room listeners learn it. */
  @Override
  public final void onMuteMic(long gid, int uid) {
    // Each callback hears the room id and uid as onUserMicKickedNotify.
    synchronized (this.callbacks) {
      for (CallEventListener listener : this.callbacks) {
        listener.onUserMicKickedNotify(gid, uid);
      }
    }
  }
}

/*
 * Moves result and error callbacks onto the Android main thread. Every public static method takes
 * a listener and the values for one callback, wraps the listener call in a Runnable, and posts it
 * to one Handler bound to the main Looper, so the caller returns at once and the listener runs
 * later on the UI thread. Most methods return early on a null listener, but the UnreadCallback and
 * IGetRdUserAlbumListener methods post first and check for null inside the Runnable. A
 * RemoteException from a listener is caught and printed, while other exceptions are not caught.
 * Runnables posted from one thread run in the order they were posted, since all share one Handler.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.sdk.config.FrozenInfo;

import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.client.VersionListener;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.xhalolib.sdk.dialback.AppShareInvitePullListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackActivationCodeResListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackActiveResListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackRedPacketResListener;
import sg.bigo.xhalolib.sdk.dialback.DialbackStatusListener;
import sg.bigo.xhalolib.sdk.module.advert.AdvertCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.GetCategoryRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetFollowRoomIdsListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardConfListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfoListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistListener;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;
import sg.bigo.xhalolib.sdk.module.lookup.StringArrayListener;
import sg.bigo.xhalolib.sdk.module.message.FetchCallback;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.unread.UnreadCallback;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowCallback;
import sg.bigo.xhalolib.sdk.module.userinfo.AppPhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUidTypeListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStatusListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.module.vote.GetVoteHistoryListener;
import sg.bigo.xhalolib.sdk.module.vote.GetVoteResultListener;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.IBytesResultListener;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListenerV2;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;

/**
 * Keeps no per-call state. The only shared state is the handler below, and each method's arguments
 * live only in the Runnable it posts.
 */
public final class MainThreadDispatcher {

    /**
     * Built from Looper.getMainLooper() when the class is first initialized, so initialization may
     * happen on any thread and delivery still goes to the main thread. Every method posts through
     * this one static handler.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Chooses the callback from isSuccess. True calls onSuccess() and drops reason; false calls
     * onFailure(reason). For example, (listener, false, 13) ends in onFailure(13), while
     * (listener, true, 13) ends in onSuccess() and the 13 is lost. A null listener posts nothing.
     */
    public static void notifyServiceStatus(final ResultListener listener, final boolean isSuccess, final int reason) {
        if (listener == null) {
            return;
        }
        // post returns immediately and the listener runs on a later pass of the main looper, even
        // when this method is itself called on the main thread, so the callback has not run by the
        // time this method returns.
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (isSuccess) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(reason);
                    }
                } catch (RemoteException e2) {
                    // Catching RemoteException here means the listener methods declare it. The
                    // failure is only printed and the caller never learns the callback failed. An
                    // unchecked exception from a listener is not caught and surfaces on the main
                    // thread.
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for ResultListenerEx: result and code are captured as given and handed to
     * onResult together. notifyServiceFailure below is the matching failure path, which sends only
     * a code.
     */
    public static void notifyServiceResult(final ResultListenerEx listener, final String result, final int code) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        listener.onResult(result,code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Failure path for ResultListenerEx, calling onFailure(code). It has the same effect as
     * notifyFetchUpdate(ResultListenerEx, int), so both names reach the same callback.
     */
    public static void notifyServiceFailure(final ResultListenerEx listener,final int code) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        listener.onFailure(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Failure path for LoginResultListener, where only the message string is forwarded to
     * onFailure. The two other overloads with this name are success paths, and the argument types
     * alone pick between them.
     */
    public static void notifyServiceMessage(final LoginResultListener listener, final String errmsg) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        listener.onFailure(errmsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shorter success form that calls onSuccess with numStep and st_db_ver fixed at 0. For
     * example, (listener, 7, "x") reaches onSuccess(7, "x", 0, 0), which the listener cannot tell
     * apart from the four-value overload called with two zeros.
     */
    public static void notifyServiceMessage(final LoginResultListener listener, final int host, final String progressBar) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        listener.onSuccess(host, progressBar, 0, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Full success form that passes all four values unchanged to onSuccess. The shorter overload
     * above reaches the same callback with zeros in the last two places.
     */
    public static void notifyServiceMessage(final LoginResultListener listener, final int host, final String progressBar, final int numStep, final int st_db_ver) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        listener.onSuccess(host, progressBar, numStep, st_db_ver);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reports a value through IntResultListener.onResult; notifyServiceCode is the matching error
     * path. notifyIdsResult is also overloaded as (AppPhoneUidListener, int), so a bare null as
     * the first argument is ambiguous and will not compile. The listener's static type selects the
     * overload.
     */
    public static void notifyIdsResult(final IntResultListener listener, final int result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Error path for IntResultListener, where code goes to onError instead of onResult. Calling
     * this method rather than notifyIdsResult(IntResultListener, int) decides how the listener
     * reads the same int.
     */
    public static void notifyServiceCode(final IntResultListener listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delivers a byte array to onSuccess. The Runnable captures the array reference, not a copy,
     * so if the caller changes the contents before the Runnable runs, the listener sees the
     * changed bytes.
     */
    public static void notifyServiceData(final IBytesResultListener listener, final byte[] data) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onSuccess(data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure path for IBytesResultListener, forwarding code to onFailure. notifyServiceData is
     * the byte-array success path.
     */
    public static void notifyBytesCode(final IBytesResultListener listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Passes the Map to onResult. The Map is raw, so no key or value types are checked at compile
     * time, and the listener receives the same map object the caller passed.
     */
    public static void notifyServiceMap(final MapResultListener listener,final Map params) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(params);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure path for MapResultListener: code goes to onFailure and no map is sent.
     */
    public static void notifyMapFailure(final MapResultListener listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for MapResultListenerV2, which carries seqId together with the map in one
     * onResult call.
     */
    public static void notifyServiceMapResult(final MapResultListenerV2 listener,final int seqId,final Map  result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(seqId,result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The single int, named seqId here as on the success path, is the only value onFailure
     * receives. No separate error code is passed.
     */
    public static void notifyServiceCodeFailure(final MapResultListenerV2 listener,final int seqId) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(seqId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }






    /**
     * Success path for AppUserInfoListener: ids and infos arrive together in one onFetchSucceed
     * call. Nothing here checks that the two arrays are the same length, so any pairing by index
     * is left to the listener.
     */
    public static void notifyFetchResult(final AppUserInfoListener listener, final int[] ids, final AppUserInfoMap[] infos) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFetchSucceed(ids, infos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure overload of notifyFetchResult that sends reason to onFetchFailed. The argument list,
     * (listener, int) versus (listener, int[], AppUserInfoMap[]), decides which overload runs.
     */
    public static void notifyFetchResult(final AppUserInfoListener listener, final int reason) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFetchFailed(reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Error path for AppPhoneUidListener, calling onError(code).
     * notifyIdsResult(AppPhoneUidListener, int) has the same effect, so both names reach one
     * callback.
     */
    public static void notifyPhoneUidFailure(final AppPhoneUidListener listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path that sends uids and uTypes to onPhoneUids in one call, with no check on their
     * lengths or for null.
     */
    public static void notifyIdsResult(final AppPhoneUidListener listener, final long[] uids, final int[] uTypes) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onPhoneUids(uids, uTypes);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A failed phone-to-uid query: the code goes to onError on the main thread. */
    public static void notifyIdsResult(final AppPhoneUidListener listener, final int code) {
        // Behaves the same as notifyPhoneUidFailure, so a change to how errors reach this listener
        // has to be made in both.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A failed pin request: the code goes to onFailure on the main thread. */
    public static void notifyFetchUpdate(final ResultListenerEx listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Error path for AppUidTypeListener: code goes to onError. The ResultListenerEx overload
     * shares this name and argument count, so the listener's static type selects which one runs.
     */
    public static void notifyFetchUpdate(final AppUidTypeListener listener,final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path that passes uids, uTypes and sb to onUidTypesResolved in the given order. The
     * arrays are neither checked nor copied.
     */
    public static void notifyFetchUpdate(final AppUidTypeListener listener, final long[] uids, final int[] uTypes, final int[] sb) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onUidTypesResolved(uids, uTypes, sb);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure overload for VersionListener, sending resCode to onFailure. The AppVersion overload
     * below is the success path.
     */
    public static void notifyVersionResult(final VersionListener listener, final int resCode) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands the AppVersion object to onSuccess as is. Only listener is checked, so a null res
     * still reaches onSuccess.
     */
    public static void notifyVersionResult(final VersionListener listener, final AppVersion res) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onSuccess(res);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two-array result for PinRegisterCallback: arr and nextArr reach the two-argument onResult.
     * The overload below adds a leading code and calls the three-argument onResult, so the
     * listener sees two separate callbacks.
     */
    public static void notifyBytesResult(final PinRegisterCallback listener, final byte[] arr, final byte[] nextArr) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(arr,nextArr);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The same as above with a leading code. Which onResult overload the listener gets depends
     * only on which of these two methods is called.
     */
    public static void notifyBytesResult(final PinRegisterCallback listener,final int code, final byte[] arr, final byte[] nextArr) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(code,arr,nextArr);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Success path for AudioCodeCallback: uid and the result string go to onResult.
     * notifyNameResult(listener, int) below is the failure path.
     */
    public static void notifyNameResult(final AudioCodeCallback listener, final long uid, final String result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(uid,result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure path that sends reason to onFailure. The argument list, (listener, long, String)
     * versus (listener, int), decides which overload runs.
     */
    public static void notifyNameResult(final AudioCodeCallback listener, final int reason) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the advert array to onFetchSuccess. A null or empty array is passed on unchanged,
     * since only the listener is checked.
     */
    public static void notifyAdvertResult(final AdvertCallback listener,final AdvertInfo[] advInfos) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (listener != null) {
                        listener.onFetchSuccess(advInfos);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /** A failed float-window fetch: the code goes to onFailure on the main thread. */
    public static void notifyAdvertResult(final FloatWindowCallback listener, final int code) {
        // Shares its name with the AdvertCallback overloads but takes a FloatWindowCallback. The
        // listener's type picks it, and a bare null listener with an int argument would be
        // ambiguous and fail to compile.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure path for AdvertCallback, sending code to onFetchFailed rather than onFailure.
     */
    public static void notifyAdvertResult(final AdvertCallback listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFetchFailed(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both arrays go to onStringArray in a single call. Nothing here ties their lengths together.
     */
    public static void notifyStringArrayResult(final StringArrayListener listener,final String[] arr,final int[] arrTwo) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onStringArray(arr,arrTwo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure path for StringArrayListener: code goes to onFailure.
     */
    public static void notifyStringArrayCode(final StringArrayListener listener,final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Error path for GetMyRoomListener: reason goes to onError. notifyRoomList is the success
     * path.
     */
    public static void notifyRoomListError(final GetMyRoomListener listener, final int reason) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path that hands the List<RoomInfo> to onMyRoomList as the same object. Changes the
     * caller makes to it before the Runnable runs are visible to the listener.
     */
    public static void notifyRoomList(final GetMyRoomListener listener, final List<RoomInfo> roomList) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onMyRoomList(roomList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Success path that sends the long array of followed room ids to onFollowRoomIds.
     */
    public static void notifyRoomIds(final GetFollowRoomIdsListener listener,final long[] roomIds) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFollowRoomIds(roomIds);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure overload of notifyRoomIds that sends reason to onError. A long[] or int second
     * argument picks the overload.
     */
    public static void notifyRoomIds(final GetFollowRoomIdsListener listener,final int reason) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Single-int path for IGetRoomListListener. The value named roomId is forwarded to onResult,
     * not onRoomList, so this overload carries one int and no room list.
     */
    public static void notifyRoomBatch(final IGetRoomListListener listener, final int roomId) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(roomId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Error path for GetCategoryRoomListListener. The int, named roomId here, is passed to
     * onError; notifyRoomListPage is the success path.
     */
    public static void notifyRoomListFailure(final GetCategoryRoomListListener listener, final int roomId) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(roomId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Int-only path for IGetRoomCategoryListener that sends resCode to onResult. The list overload
     * below calls onCategory instead.
     */
    public static void notifyRoomCategory(final IGetRoomCategoryListener listener, final int resCode) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * List path for IGetRoomListListener: roomList, isLiveTmp and boundCode go to onRoomList in
     * that order. isLiveTmp stays a byte and is not converted.
     */
    public static void notifyRoomBatch(final IGetRoomListListener listener, final List<RoomInfo> roomList, final byte isLiveTmp, final int boundCode) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onRoomList(roomList, isLiveTmp, boundCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Paged success for a category room list: onCategoryRoomList gets the rooms together with
     * nextIndex, both unchanged.
     */
    public static void notifyRoomListPage(final GetCategoryRoomListListener listener, final List<RoomInfo> roomList,final long nextIndex) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onCategoryRoomList(roomList,nextIndex);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for IGetRoomCategoryListener: items and boundCode go to onCategory. boundCode
     * is a String here, while the parameter of the same name in notifyRoomBatch is an int.
     */
    public static void notifyRoomCategory(final IGetRoomCategoryListener listener, final List<RoomCategoryItem> items,final String boundCode) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onCategory(items,boundCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for CallbackActiveResListener that sends intentValue and radar to onActive in
     * that order.
     */
    public static void notifyDialbackResult(final CallbackActiveResListener listener, final int intentValue, final int radar) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onActive(intentValue,radar);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure overload that sends code to onActiveFail. The argument count alone chooses success
     * or failure, so dropping an argument by mistake silently switches the listener to
     * onActiveFail.
     */
    public static void notifyDialbackResult(final CallbackActiveResListener listener,final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onActiveFail(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Success path for CallbackPullResListener: the two doubles and the raw Map go to onPullRes
     * unchanged.
     */
    public static void notifyDialbackLocation(final CallbackPullResListener listener, final double backTotalCount, final double showMeasureUnit, final Map map) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onPullRes(backTotalCount,showMeasureUnit,map);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure overload of notifyDialbackLocation that sends code to onPullFail.
     */
    public static void notifyDialbackLocation(final CallbackPullResListener listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onPullFail(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Success path for CallbackRedPacketResListener. The leading code and the three further values
     * go to onRedPacketRes together, so the listener receives a code even on this path.
     */
    public static void notifyDialbackCode(final CallbackRedPacketResListener listener, final int code, final int backTotalCount, final String showMeasureUnit, final int bitStringShowDotNotation) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onRedPacketRes(code, backTotalCount, showMeasureUnit, bitStringShowDotNotation);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure overload that sends only code to onRedPacketFail. Calling with (listener, int) picks
     * this failure callback, while adding the three further arguments picks onRedPacketRes.
     */
    public static void notifyDialbackCode(final CallbackRedPacketResListener listener, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onRedPacketFail(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes four values to onDialbackList in order, with the raw List last. This class has no
     * failure variant for DialbackStatusListener.
     */
    public static void notifyDialbackList(final DialbackStatusListener listener,final int backTotalCount,final String showMeasureUnit,final int bitStringShowDotNotation,final List arrayList) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onDialbackList(backTotalCount,showMeasureUnit,bitStringShowDotNotation,arrayList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for AppShareGiftFeeListener: backTotalCount, showMeasureUnit and the byte total
     * go to onGetAppShareGiftFeeSuccess.
     */
    public static void notifyShareGiftFee(final AppShareGiftFeeListener listener,final int backTotalCount,final String showMeasureUnit,final byte total) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onGetAppShareGiftFeeSuccess(backTotalCount,showMeasureUnit,total);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure overload that sends the same first two values to onGetAppShareGiftFeeFailed. Only
     * the trailing byte tells the two overloads apart, so leaving it out gives the listener the
     * failure callback.
     */
    public static void notifyShareGiftFee(final AppShareGiftFeeListener listener,final int backTotalCount,final String showMeasureUnit) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onGetAppShareGiftFeeFailed(backTotalCount, showMeasureUnit);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for AppShareInvitePullListener: the raw List, then two ints, go to
     * onPullInviteSuccess. The list comes first here but last in notifyDialbackList.
     */
    public static void notifyDialbackListPage(final AppShareInvitePullListener listener,final List arrayList,final int backTotalCount,final int showMeasureUnit) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onPullInviteSuccess(arrayList,backTotalCount,showMeasureUnit);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure overload that passes the single int, named backTotalCount here, to onPullInviteFail.
     */
    public static void notifyDialbackListPage(final AppShareInvitePullListener listener,final int backTotalCount) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onPullInviteFail(backTotalCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Forwards code and backTotalCount to onGetCallbackActivationCodeRes in one callback. This
     * class has no separate failure path for this listener.
     */
    public static void notifyActivationCode(final CallbackActivationCodeResListener listener, final int code, final int backTotalCount) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onGetCallbackActivationCodeRes(code,backTotalCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for GetAuthTokenListener: uid, token and flag go to onSuccess in that order.
     * The Runnable holds the token string until it runs.
     */
    public static void notifyServiceFlag(final GetAuthTokenListener listener, final int uid,final String token,final int flag) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onSuccess(uid, token,flag);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure path for GetAuthTokenListener that sends result to onFailure.
     */
    public static void notifyAuthFailure(final GetAuthTokenListener listener,final int result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Array form for TaskListener: resCode, result, userId and the TaskInfo array go to onTasks.
     * The boolean is passed through as is, and nothing here branches on it.
     */
    public static void notifyTaskResult(final TaskListener listener, final boolean resCode, final int result, final int userId, final TaskInfo[] info) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onTasks(resCode, result, userId, info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Map form with the same leading values, but the raw Map goes to onTaskMap. The static type of
     * the last argument picks the overload, so a bare null there is ambiguous between TaskInfo[]
     * and Map and will not compile.
     */
    public static void notifyTaskResult(final TaskListener listener, final boolean resCode, final int result, final int userId, final Map info) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onTaskMap(resCode, result, userId, info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No-argument success path for UpdateTelephoneResultListener, where onSuccess takes no values.
     */
    public static void notifyFetchDone(final UpdateTelephoneResultListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure overload that sends callbackSet and code to onFailure in that order.
     */
    public static void notifyFetchDone(final UpdateTelephoneResultListener listener, final int callbackSet, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(callbackSet, code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for FetchCallback. It logs a verbose line on the main thread, then calls
     * onFetch with phoneNumber, result, gid and voiceType in that order.
     */
    public static void notifyGroupEvent(final FetchCallback listener, final long phoneNumber, final long result,final int gid,final int voiceType) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The log call sits before the try and inside the Runnable, so it runs on the main
                // thread whether or not onFetch then throws.
                Logger.v("TAG", "");
                try {
                    listener.onFetch(phoneNumber,result,gid,voiceType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Failure overload that sends result to onFailure. The success overload needs two longs and
     * two ints, so a call with a single int cannot match it.
     */
    public static void notifyGroupEvent(final FetchCallback listener,final int result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike most methods here, this one posts even when callback is null. The null check runs
     * inside the Runnable on the main thread, where a null callback only produces a log line.
     * Otherwise resultCode goes to onTimeout.
     */
    public static void  notifyCallback(final UnreadCallback callback, final int resultCode, final long[] groupIds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // There is no try block here, so onTimeout and onCancel do not declare
                // RemoteException. Anything they throw goes uncaught on the main thread.
                UnreadCallback callbackf = callback;
                if (callbackf == null) {
                    Logger.v("TAG", "");
                } else {
                    callbackf.onTimeout(resultCode);
                }
            }
        });
    }

    /**
     * Cancel path for UnreadCallback. It always posts, then calls onCancel, or only logs when
     * callback is null.
     */
    public static void notifyCallback(final UnreadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UnreadCallback callbackf = callback;
                if (callbackf == null) {
                    Logger.v("TAG", "");
                } else {
                    callbackf.onCancel();
                }
            }
        });
    }

    /**
     * The null check happens inside the Runnable, so a null callback still costs one posted
     * message and a log line. infos is a raw List passed to onAlbum unchanged.
     */
    public static void notifyRoomCallback(final IGetRdUserAlbumListener callback, final List infos) {
        mainHandler.post(new Runnable() {
            public void run() {
                IGetRdUserAlbumListener callbackf = callback;
                if (callbackf == null) {
                    Logger.v("TAG", "");
                    // Returning here keeps the try block from running with a null callback.
                    return;
                }
                try {
                    callbackf.onAlbum(infos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result-code path for IGetRdUserAlbumListener that sends res to onResult. It uses the same
     * in-Runnable null check as the List overload above.
     */
    public static void notifyRoomCallback(final IGetRdUserAlbumListener callback, final int res) {
        mainHandler.post(new Runnable() {
            public void run() {
                IGetRdUserAlbumListener callbackf = callback;
                if (callbackf == null) {
                    Logger.v("TAG", "");
                    return;
                }
                try {
                    callbackf.onResult(res);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Here and in the other notifyPingResult and notifyFrozenInfo overloads the listener is the
     * last parameter, unlike the rest of the class. The coordinate array goes to onCoordinates.
     */
    public static void notifyPingResult(final UserCoordinateAndLastPing[] arr, final UserCoordinateListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onCoordinates(arr);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Failure overload that sends code to onError. The first argument's type, int or array, picks
     * between the two overloads.
     */
    public static void notifyPingResult(final int code, final UserCoordinateListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for FrozenStatusListener: the List<FrozenInfo> goes to onFrozenStatus, with the
     * listener as the last parameter.
     */
    public static void notifyFrozenInfo(final List<FrozenInfo> arrayList,final FrozenStatusListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFrozenStatus(arrayList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failure overload that sends code to onError, with the listener as the last parameter.
     */
    public static void notifyFrozenInfo(final int code,final FrozenStatusListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onError(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Forwards the byte type and the room list to onSearchResult in that order. This class has no
     * failure path for SearchGroupListener.
     */
    public static void notifyGroupRooms(final SearchGroupListener listener,final byte byteType,final List<RoomInfo> collection) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onSearchResult(byteType,collection);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The choice between the two callbacks is made inside the Runnable, on the main thread, from
     * the values captured at call time.
     */
    public static void notifySelfReceptionist(final ReceptionistInfoListener listener,final SelfReceptionistInfo info,final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    // Success here depends on info being non-null, not on code. A non-null info
                    // reaches onGetInfo even if code is nonzero, and code is then dropped. A null
                    // info always goes to onFailure(code).
                    if (info != null) {
                        listener.onGetInfo(info);
                    } else {
                        listener.onFailure(code);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the three values to onResult in the given order, with the String last, and does not
     * branch on any of them.
     */
    public static void notifyGeneraResult(final ReceptionistListener listener, final int mHdrRotate,final int mFaceRotate,final String UID) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onResult(mHdrRotate,mFaceRotate,UID);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The branch on result runs inside the Runnable, so callers pass the raw result and never pick
     * the callback themselves.
     */
    public static void notifyGeneraCode(final ReceptionRewardConfListener listener, final int normalAndroidOSVersion,final int result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    // Only a result of exactly 200 counts as success. Every other value, including
                    // 0 and negatives, is passed to onFailed unchanged. normalAndroidOSVersion
                    // reaches the listener only on the 200 path.
                    if (result == 200) {
                        listener.onResult(normalAndroidOSVersion);
                    } else {
                        listener.onFailed(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uses the same 200 rule as notifyGeneraCode. A result of 200 calls onSuccess() with no value,
     * and any other result, for example 0, calls onFailed(0).
     */
    public static void notifyGeneraStatus(final ReceptionRewardListener listener, final int result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (result == 200) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Only a result of exactly 200 calls onRoomUserRankingList with isLinearOut, history and
     * infoList, and result itself is not passed on that path. Any other value goes to
     * onError(result) and the other three arguments are dropped. For example, result 3 with a full
     * list still ends in onError(3).
     */
    public static void notifyRankingResult(final GetRoomUserRankingListListener listener, final int result,final long isLinearOut,final String history,final List<RoomUserRankingInfo> infoList) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (result == 200) {
                        listener.onRoomUserRankingList(isLinearOut, history,infoList);
                    } else {
                        listener.onError(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uses the same 200 rule: 200 sends isLinearOut and modulus to onRoomUserRankingTop, and any
     * other result goes to onError unchanged.
     */
    public static void notifyGroupResult(final GetRoomUserRankingTopListener listener, final int result,final long isLinearOut,final int modulus) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (result == 200) {
                        listener.onRoomUserRankingTop(isLinearOut,modulus);
                    } else {
                        listener.onError(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * On 200 the list goes to onHistoryLoaded without a null or empty check. Any other result goes
     * to onFailure and the list is dropped.
     */
    public static void notifyVoteHistory(final GetVoteHistoryListener listener, final int result,final List<VoteHistoryInfo> infoList) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (result == 200) {
                        listener.onHistoryLoaded(infoList);
                    } else {
                        listener.onFailure(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On 200, onResult gets isLinearOut, history, modulus and infoList in that order; otherwise
     * the listener gets onFailure(result). The success check looks only at result, never at
     * whether infoList is null.
     */
    public static void notifyVoteResult(final GetVoteResultListener listener, final int result,final long isLinearOut,final String history,final int modulus,final List<VoteItem> infoList) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    if (result == 200) {
                        listener.onResult(isLinearOut,history,modulus,infoList);
                    } else {
                        listener.onFailure(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for IntArrayResultListener that sends the int array, uncopied, to
     * onIntArrayResult.
     */
    public static void notifyIdList(final IntArrayResultListener listener,final int[] arr) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onIntArrayResult(arr);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Failure path for IntArrayResultListener that sends result to onFailure.
     */
    public static void notifyIdListFailure(final IntArrayResultListener listener,final int result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    listener.onFailure(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

/*
 * Moves listener results from whatever thread produced them onto the Android main thread. Each
 * method takes one listener type plus the values of one outcome, wraps them in a small task
 * object, and posts that task to a single shared Handler bound to the main Looper. The posted
 * task, not this class, decides which listener method runs. Most methods return without queuing
 * anything when the listener is null. Results always arrive after the posting call returns, even
 * when it is made on the main thread. The compiler picks among same-named overloads by the static
 * type of the listener argument.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.config.FrozenInfo;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.dialback.DialbackInfoListener;
import sg.bigo.xhalolib.sdk.dialback.DialbackLevelListener;
import sg.bigo.xhalolib.sdk.dialback.GiftListener;
import sg.bigo.xhalolib.sdk.dialback.InviterListener;
import sg.bigo.xhalolib.sdk.dialback.NearbyDialbackListener;
import sg.bigo.xhalolib.sdk.dialback.PriceInfoListener;
import sg.bigo.xhalolib.sdk.dialback.ProductListListener;
import sg.bigo.xhalolib.sdk.dialback.ZoneUrlListener;
import sg.bigo.xhalolib.sdk.module.advert.AdvertListener;
import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.module.appuser.AppContactRelationListener;
import sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener;
import sg.bigo.xhalolib.sdk.module.appuser.AppUserQueryListener;
import sg.bigo.xhalolib.sdk.module.appuser.FetchUserInfoListener;
import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomPageListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.xhalolib.sdk.module.chatroom.StringListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.filemsg.FileStateListener;
import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;
import sg.bigo.xhalolib.sdk.module.filemsg.FileMsgListener;
import sg.bigo.xhalolib.sdk.module.genera.ErrorCodeListener;
import sg.bigo.xhalolib.sdk.module.genera.FriendResultListener;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistListener;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.xhalolib.sdk.module.genera.RewardConfInfoListener;
import sg.bigo.xhalolib.sdk.module.genera.RewardListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionEventListener;
import sg.bigo.xhalolib.sdk.module.genera.SubFolderListener;
import sg.bigo.xhalolib.sdk.module.group.GroupRoomListListener;
import sg.bigo.xhalolib.sdk.module.group.RoomRankingListener;
import sg.bigo.xhalolib.sdk.module.group.UserRankListener;
import sg.bigo.xhalolib.sdk.module.groupstat.GroupCountListener;
import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.unread.UnreadListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStsListener;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetCommentsListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetLabelListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetLikesListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.UploadTokenListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserBasicInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostRecomListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.VideoUploadListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;
import sg.bigo.xhalolib.sdk.module.vote.IGetVoteHistoryListener;
import sg.bigo.xhalolib.sdk.module.vote.IGetVoteResultListener;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.BytesResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.FileDeleteListener;
import sg.bigo.xhalolib.sdk.service.FolderSizeListener;
import sg.bigo.xhalolib.sdk.service.IntPairListener;
import sg.bigo.xhalolib.sdk.service.LongResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.OperationListener;
import sg.bigo.xhalolib.sdk.service.PromoHostListener;
import sg.bigo.xhalolib.sdk.service.StringResultListener;
import sg.bigo.xhalolib.sdk.service.UidListListener;
import sg.bigo.xhalolib.sdk.update.DataPairListener;
import sg.bigo.xhalolib.sdk.update.DownloadListener;
import sg.bigo.xhalolib.sdk.update.VersionCheckListener;

/**
 * Delivers callback results on the main thread.
 */

public class CallbackUtils {

    /**
     * Created once, when the class is first initialised, and shared by every method here.
     * Looper.getMainLooper() ties it to the main thread, so tasks posted from any background
     * thread run there one at a time, in the order they were enqueued. Posting never blocks the
     * caller.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * ServiceCallTask takes the flag before the listener, while most tasks in this class take the
     * listener first. Keep that order if either side changes. A null callback drops the result
     * without any signal to the caller.
     */
    public static void postFlagAndCode(final ResultListener callback,final boolean flag,final int code){
        if(callback!=null)
            mainHandler.post(new ServiceCallTask(flag, callback, code));
    }
    /**
     * The string and the code travel in one task. They are queued and delivered as a unit rather
     * than as two separate posts that other work could run between.
     */
    public static void postTextAndCode(final StringResultListener callback,final String string,final int code){
        if(callback!=null)
            mainHandler.post(new StringIntResultTask(callback, string, code));

    }

    /**
     * This is one of many overloads named postCode. The compiler picks this one only when the
     * listener's static type is StringResultListener. A call passing an object that implements two
     * of these listener interfaces, or a bare null literal, is ambiguous and needs a cast to one
     * interface.
     */
    public static void postCode(final StringResultListener callback,final int code){
        if(callback!=null)
            mainHandler.post(new StringIntCodeTask(callback, code));
    }

    /**
     * This form is for outcomes that carry no data. Only the listener is captured, so the task has
     * nothing to report except that it ran.
     */
    public static void postPlain(final OperationListener callback){
        if(callback!=null)
            mainHandler.post(new CompleteTask(callback));
    }
    /**
     * Code comes before text here, the reverse of postTextAndCode. Argument order and listener
     * type are what tell these similar helpers apart at a call site.
     */
    public static void postCodeAndText(final OperationListener callback,final int code,final String text){
        if(callback!=null)
           mainHandler.post(new RemoteStringIntCallServiceResult(callback, code, text));
    }
    /**
     * start and end are forwarded exactly as given. This method does not compare them with each
     * other or with the length of text.
     */
    public static void postCodeTextRange(final OperationListener callback,final int code,final String text,final int start,
            final int end){
        if(callback!=null)
           mainHandler.post(new RemoteStringIntIntCallServiceResult(callback, code, text, start, end));
    }
    
    /**
     * The two ints reach IntPairTask in the order given. Swapping code1 and code2 at a call site
     * would still compile, because both are int.
     */
    public static void postTwoCodes(final IntPairListener callback,final int code1,final int code2){
        if(callback!=null)
           mainHandler.post(new IntPairTask(callback, code1, code2));
    }
    /**
     * postCode and postCodeAlt take identical arguments for IntResultListener and differ only in
     * the task posted: ServiceIntNotifyTask here, ServiceIntFailTask there. Choosing between them
     * selects which task runs.
     */
    public static void postCode(final IntResultListener callback,final int code){
        if(callback!=null)
           mainHandler.post(new ServiceIntNotifyTask(callback, code));
    }

    /**
     * Because its signature matches postCode exactly, the compiler cannot catch a call to the
     * wrong one. Pick by the task class wanted.
     */
    public static void postCodeAlt(final IntResultListener callback,final int code){
        if(callback!=null)
           mainHandler.post(new ServiceIntFailTask(callback, code));
    }
    

    /**
     * An int passed here is silently widened to long. A result code sent through postLong
     * therefore reaches LongCallTask as a stamp value, not through the code path below.
     */
    public static void postLong(final LongResultListener callback,final long thisReqStamp){
        if(callback!=null)
           mainHandler.post(new LongCallTask(callback, thisReqStamp));
    }

    /**
     * The int code for a LongResultListener gets its own task, LongResultCodeTask, instead of
     * being widened and sent through postLong.
     */
    public static void postCode(final LongResultListener callback,final int code){
        if(callback!=null)
           mainHandler.post(new LongResultCodeTask(callback, code));
    }

    /**
     * inStream is passed to the task as the same array reference. This method makes no copy of it.
     */
    public static void postBytes(final BytesResultListener callback,final byte[] inStream){
        if(callback!=null)
           mainHandler.post(new ServiceBytesTask(callback, inStream));
    }

    /**
     * The failure form for BytesResultListener carries only the code, not an empty or null array.
     */
    public static void postCode(final BytesResultListener callback,final int code){
        if(callback!=null)
           mainHandler.post(new ServiceBytesCodeTask(callback, code));
    }

    /**
     * promoWebhost is forwarded unchecked. A null or empty host string is posted like any other.
     */
    public static void postText(final PromoHostListener callback,final String promoWebhost){
        if(callback!=null)
           mainHandler.post(new ServiceStringTask(callback, promoWebhost));
    }

    /**
     * This posts a different task class from postText, so a code is never disguised as a host
     * string.
     */
    public static void postCode(final PromoHostListener callback,final int code){
        if(callback!=null)
           mainHandler.post(new ServiceCodeTask(callback, code));
    }

    /**
     * The map is raw-typed, so the compiler checks neither key nor value types. Any entry types
     * are only known where the map is read.
     */
    public static void postMap(final MapResultListener callback,final Map map){
        if(callback!=null)
           mainHandler.post(new ServiceMapTask(callback, map));
    }

    /**
     * This pairs with postMap: the same listener receives either a map task or a code task from
     * these two helpers.
     */
    public static void postCode(final MapResultListener callback,final int code){
        if(callback!=null)
           mainHandler.post(new ServiceMapCodeTask(callback, code));
    }

    /**
     * All four figures of one transfer update go into one task. They are queued and delivered as a
     * unit rather than as separate posts.
     */
    public static void postProgress(final FileMsgListener callback,final int state, int progress, long totalSize,
            long sentSize){
        if(callback!=null)
           mainHandler.post(new ProgressTask(callback, state, progress, totalSize, sentSize));
    }
    
    /**
     * NeighborListener has three helpers: a no-data notice here, an int code, and a NeighborInfo
     * array. Each one posts its own task class.
     */
    public static void postPlain(final NeighborListener listener) {
        if (listener != null) {
            mainHandler.post(new NeighborNotifyTask(listener));
        }
    }

    public static void postCode(final NeighborListener listener, final int resCode) {
        if (listener != null) {
            mainHandler.post(new NeighborCodeTask(listener, resCode));
        }
    }

    /**
     * The neighbors array is forwarded as given, including when it is empty or null.
     */
    public static void postNeighbors(final NeighborListener listener, final NeighborInfo[] neighbors) {
        if (listener != null) {
            mainHandler.post(new NeighborsTask(listener, neighbors));
        }
    }

    /**
     * This is the no-data notice for AppUserQueryListener. The other form carries two arrays.
     */
    public static void postPlain(final AppUserQueryListener listener) {
        if (listener != null) {
            mainHandler.post(new AppUserQueryNotifyTask(listener));
        }
    }

    /**
     * appIds and groupNames are forwarded as two separate arrays. This method does not compare
     * their lengths or their contents.
     */
    public static void postIdsAndNames(final AppUserQueryListener listener, final int[] appIds,
            final String[] groupNames) {
        if (listener != null) {
            mainHandler.post(new AppUserQueryNamesTask(listener, appIds, groupNames));
        }
    }

    /**
     * appIds and infos are likewise forwarded without any length comparison between the two
     * arrays.
     */
    public static void postIdsAndUserMaps(final AppUserInfoListener listener, final int[] appIds,
            final AppUserInfoMap[] infos) {
        if (listener != null) {
            mainHandler.post(new AppUserInfoTask(listener, appIds, infos));
        }
    }

    /**
     * The same listener type also has postCodeAlt further down. That helper posts
     * OnlineIntNotifyTask instead of AppUserInfoCodeTask for identical arguments.
     */
    public static void postCode(final AppUserInfoListener listener, final int resCode) {
        if (listener != null) {
            mainHandler.post(new AppUserInfoCodeTask(listener, resCode));
        }
    }

    public static void postCode(final PhoneUidListener listener, final int code) {
        if (listener != null) {
            mainHandler.post(new PhoneUidCodeTask(listener, code));
        }
    }

    /**
     * fakePhones is long[] and uids is int[]. They are forwarded unchanged, with no check that
     * their lengths agree.
     */
    public static void postLongsAndInts(final PhoneUidListener listener, final long[] fakePhones, final int[] uids) {
        if (listener != null) {
            mainHandler.post(new PhoneUidArraysTask(listener, fakePhones, uids));
        }
    }
    public static void postCode(final UidTypeByPhoneListener listener, final int code) {
        if (listener != null) {
            mainHandler.post(new UidTypeCodeTask(listener, code));
        }
    }

    /**
     * Three arrays describe one result. This method checks none of their lengths against the
     * others.
     */
    public static void postLongsAndInts(final UidTypeByPhoneListener listener, final long[] phones, final int[] uids, final int[] types) {
        if (listener != null) {
            mainHandler.post(new UidTypeArraysTask(listener, phones, uids, types));
        }
    }

    /**
     * state and progress are both int, so the compiler will not catch a swap between them.
     */
    public static void postTwoCodes(final FileStateListener listener, final int state, final int progress) {
        if (listener != null) {
            mainHandler.post(new FileMsgTwoIntTask(listener, state, progress));
        }
    }

    /**
     * This helper has the same listener as postTwoCodes but carries a url string instead of a
     * progress value. It posts a different task class.
     */
    public static void postCodeText(final FileStateListener listener, final int state, final String url) {
        if (listener != null) {
            mainHandler.post(new FileMsgStringIntTask(listener, state, url));
        }
    }

    /**
     * Eight values make up one contact-relation result and go into one task: an int code, six
     * arrays and the listener. The six arrays are not compared for length here.
     */
    public static void postFull( final AppContactRelationListener listener, final int code1, final long[] commonSeqIds, final int[] typeList, final String[] appGroupTitleList,
            final String[] secGroupTitleList, final byte[] photoTypeList, final String[] photoList) {
        if (listener != null) {
            mainHandler.post(new ContactRelationsTask(listener, code1, commonSeqIds, typeList, appGroupTitleList, secGroupTitleList, photoTypeList,
                    photoList));
        }
    }

    /**
     * This is the second AppContactRelationListener form. It carries two ints and no arrays.
     */
    public static void postTwoCodes(final AppContactRelationListener listener, final int state, final int ramCacheMaxTime) {
        if (listener != null) {
            mainHandler.post(new ContactRelationTask(listener, state, ramCacheMaxTime));
        }
    }
    
    /**
     * This is the failure form for VersionCheckListener. postVersion below delivers an AppVersion
     * object instead.
     */
    public static void postCode(final VersionCheckListener listener, final int code) {
        if (listener != null) {
            mainHandler.post(new VersionErrorTask(listener, code));
        }
    }
    /**
     * version is forwarded as given. This method does not look inside it.
     */
    public static void postVersion(final VersionCheckListener listener, final AppVersion version){
        if(listener!=null){
            mainHandler.post(new VersionTask(listener, version));
        }
    }

    /**
     * Two byte arrays are passed in the order inBytes, outBytes. Swapping them at a call site
     * still compiles, because both are byte[].
     */
    public static void postBytePair(final DataPairListener listener, final byte[] inBytes, final byte[] outBytes){
        if(listener!=null){
            mainHandler.post(new BytesTask(listener, inBytes, outBytes));
        }
    
    }
    /**
     * The same byte pair as postBytePair, with an int code in front. It goes to a separate task
     * class, IntBytesTask.
     */
    public static void postCodeBytePair(final DataPairListener listener, final int code, final byte[] inBytes, final byte[] outBytes){
        if(listener!=null){
            mainHandler.post(new IntBytesTask(listener, code, inBytes, outBytes));
        }
      
    }

    /**
     * downloadId and deStr are forwarded together in one task.
     */
    public static void postLongText(final DownloadListener listener, final long downloadId, String deStr){
        if(listener!=null){
            mainHandler.post(new LongStringTask(listener, downloadId, deStr));
        }
    
    }
    /**
     * The code-only path posts LongStringCodeTask with just the code. No download id is carried on
     * this route.
     */
    public static void postCode(final DownloadListener listener, final int code){
        if(listener!=null){
            mainHandler.post(new LongStringCodeTask(listener, code));
        }
       
    }
    
    /**
     * The three ints are forwarded in the order given. Their names are kept as they appear in the
     * signature.
     */
    public static void postThreeCodes(final FetchUserInfoListener listener, final int state,final int mainVersion, final int funtionVersion){
        if(listener!=null){
            mainHandler.post(new FetchUserInfoTask(listener, state, mainVersion, funtionVersion));
        }
        
    }
    /**
     * This is the single-int form for FetchUserInfoListener. It posts FetchUserInfoCodeTask.
     */
    public static void postCode(final FetchUserInfoListener listener, final int state){
        if(listener!=null){
            mainHandler.post(new FetchUserInfoCodeTask(listener, state));
        }
       
    }

    /**
     * The adverts array is forwarded as given, including when it is empty.
     */
    public static void postAdverts(final AdvertListener listener, final AdvertInfo[] adverts){
        if(listener!=null) {
            mainHandler.post(new AdvertTask(listener, adverts));
        }
    }

    public static void postCode(final AdvertListener listener, final int code){
        if(listener!=null) {
            mainHandler.post(new AdvertCodeTask(listener, code));
        }
    }

    /**
     * groupNames and counts are forwarded as two arrays. This method does not check that they have
     * equal length.
     */
    public static void postNamesAndIds(final GroupCountListener listener, final String[] groupNames, final int[] counts){
        if(listener!=null) {
            mainHandler.post(new GroupCountTask(listener, groupNames, counts));
        }
    }

    public static void postCode(final GroupCountListener listener, final int code){
        if(listener!=null) {
            mainHandler.post(new GroupCountCodeTask(listener, code));
        }
    }

    /**
     * The code path posts RemoteIntCallRoomList, while the list path uses RoomListTask. The two
     * are separate task classes.
     */
    public static void postCode(final RoomListListener listener, final int code){
        if(listener!=null) {
            mainHandler.post(new RemoteIntCallRoomList(listener, code));
        }
    }

    /**
     * rooms is posted as the same List reference. This method does not copy it.
     */
    public static void postRoomList(final RoomListListener listener, final List<RoomInfo> rooms){
        if(listener!=null) {
            mainHandler.post(new RoomListTask(listener, rooms));
        }
    }

    public static void postStringList(final StringListListener listener, final List<String> result){
        if(listener!=null) {
            mainHandler.post(new StringListTask(listener, result));
        }
    }

    public static void postCode(final StringListListener listener, final int code){
        if(listener!=null) {
            mainHandler.post(new StringListCodeTask(listener, code));
        }
    }

    public static void postCode(final RoomPageListener listener, final int code){
        if(listener!=null) {
            mainHandler.post(new RoomPageCodeTask(listener, code));
        }
    }

    /**
     * nextPage (a byte) and categoryId travel in one task with the room list. The page contents
     * and the paging values are queued together.
     */
    public static void postRoomPage(final RoomPageListener listener, final List<RoomInfo> rooms, final byte nextPage,
            final int categoryId){
        if(listener!=null) {
            mainHandler.post(new RoomPageTask(listener, rooms, nextPage, categoryId));
        }
    }

    /**
     * code and inviterUid are both int and are forwarded in that order.
     */
    public static void postTwoCodes(final InviterListener listener, final int code, final int inviterUid){
        if(listener!= null) {
            mainHandler.post(new InviterTask(listener, code, inviterUid));
        }
    }

    public static void postCode(final InviterListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new InviterCodeTask(listener, code));
        }
    }

    /**
     * timeStamps and dialbackLevels are two arrays forwarded together. Their lengths are not
     * compared here.
     */
    public static void postLongsAndInts(final DialbackLevelListener listener, final long[] timeStamps, final int[] dialbackLevels){
        if(listener!= null) {
            mainHandler.post(new RemoteLongArrayIntArrayCallDialbackArray(listener,  timeStamps,
                    dialbackLevels));
        }
    }

    public static void postCode(final DialbackLevelListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new RemoteIntCallDialbackArray(listener, code));
        }
    }

    /**
     * latitude and longitude are posted with the raw map. Nothing here checks their range or
     * whether the map is null.
     */
    public static void postCoordsMap(final NearbyDialbackListener listener, final double latitude, final double longitude, final Map uidsIndialback){
        if(listener!= null) {
            mainHandler.post(new RemoteDoubleMapCallLocation(listener,  latitude, longitude,
                    uidsIndialback));
        }
    }

    public static void postCode(final NearbyDialbackListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new RemoteIntCallLocation(listener, code));
        }
    }

    /**
     * code, parseId, picUrl and price reach PriceInfoTask in the same order as this method's
     * parameters.
     */
    public static void postCodesText(final PriceInfoListener listener, final int code, final int parseId, final String picUrl, final int price){
        if(listener!= null) {
            mainHandler.post(new PriceInfoTask(listener,  code, parseId, picUrl,
                    price));
        }
    }

    public static void postCode(final PriceInfoListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new PriceInfoCodeTask(listener, code));
        }
    }

    /**
     * productIds is a raw List, so the compiler does not check its element type. code and
     * errorCode are two distinct ints, and both are forwarded.
     */
    public static void postCodeTextList(final ProductListListener listener, final int code, final String backUrl, final int errorCode, final List productIds){
        if(listener!= null) {
            mainHandler.post(new ProductListTask(listener,  code, backUrl, errorCode,
                    productIds));
        }
    }
    /**
     * This form takes a trailing callType byte. The three-argument overload below omits it and
     * posts ZoneUrlTask instead of ZoneUrlByteTask.
     */
    public static void postCodeTextByte(final ZoneUrlListener listener, final int code, final String zoneUrl, final byte callType){
        if(listener!= null) {
            mainHandler.post(new ZoneUrlByteTask(listener, code, zoneUrl, callType));
        }
    }

    public static void postCodeText(final ZoneUrlListener listener, final int code, final String zoneUrl){
        if(listener!= null) {
            mainHandler.post(new ZoneUrlTask(listener, code, zoneUrl));
        }
    }

    /**
     * dialbackInfos is a raw List. The two day counts are both int, so the compiler cannot catch a
     * swap.
     */
    public static void postListTwoCodes(final DialbackInfoListener listener, final List dialbackInfos, final int originDays, final int designDays){
        if(listener!= null) {
            mainHandler.post(new DialbackInfoTask(listener, dialbackInfos, originDays,
                    designDays));
        }
    }

    public static void postCode(final DialbackInfoListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new RemoteIntCallDialbackInfo(listener, code));
        }
    }

    /**
     * GiftListener has only this helper in the class. It has no separate code-only overload.
     */
    public static void postTwoCodes(final GiftListener listener, final int code, final int giftCeneral){
        if(listener!= null) {
            mainHandler.post(new GiftTask(listener, code, giftCeneral));
        }
    }
    /**
     * deleteFileNames is a single string, not an array. It travels with the count in one task.
     */
    public static void postTextCode(final FileDeleteListener listener, final String deleteFileNames, final int deleteFileCount){
        if(listener!= null) {
            mainHandler.post(new FileDeleteTask(listener, deleteFileNames,
                    deleteFileCount));
        }
    }

    public static void postCode(final FileDeleteListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new FileDeleteCodeTask(listener, code));
        }
    }

    /**
     * code, dic and folderOriginSize are forwarded in order.
     */
    public static void postCodeTextCode(final FolderSizeListener listener, final int code, final String dic, final int folderOriginSize){
        if(listener!= null) {
            mainHandler.post(new FolderSizeTask(listener, code, dic,
                    folderOriginSize));
        }
    }

    /**
     * This is the code-only form for FolderSizeListener.
     */
    public static void postCode(final FolderSizeListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new FolderSizeCodeTask(listener, code));
        }
    }

    /**
     * curTimeStamp is long here but int in postTaskArray. Passing a long stamp to postTaskArray
     * needs an explicit narrowing cast, which discards the high 32 bits.
     */
    public static void postTaskList(final TaskListener listener, final boolean isLastPage, final int taskCount, final int taskLabelId, final long curTimeStamp, final List result){
        if(listener!= null) {
            mainHandler.post(new RemoteTaskListCall(listener, isLastPage, taskCount,
                    taskLabelId, curTimeStamp, result));
        }
    }

    /**
     * This helper carries a TaskInfo[] result with no taskLabelId, unlike the list and map forms
     * on either side of it.
     */
    public static void postTaskArray(final TaskListener listener, final boolean isLastPage, final int taskCount, final int curTimeStamp, final TaskInfo[] result){
        if(listener!= null) {
            mainHandler.post(new RemoteTaskInfoArrayCall(listener, isLastPage, taskCount,
                    curTimeStamp, result));
        }
    }

    /**
     * TaokenVerMap is a raw Map and is forwarded under that name. Its entry types are not checked
     * at compile time.
     */
    public static void postTaskMap(final TaskListener listener, final boolean isLastPage, final int taskCount, final int taskLabelId, final Map TaokenVerMap){
        if(listener!= null) {
            mainHandler.post(new RemoteMapCallTask(listener, isLastPage, taskCount, taskLabelId,
                    TaokenVerMap));
        }
    }

    /**
     * This is the no-data notice for UpdateTelephoneResultListener.
     */
    public static void postPlain(final UpdateTelephoneResultListener listener){
        if(listener!= null) {
            mainHandler.post(new RemoteNoArgCallTelephone(listener));
        }
    }

    /**
     * res and smsCreditCount are forwarded in that order.
     */
    public static void postTwoCodes(final UpdateTelephoneResultListener listener, final int res, final int smsCreditCount){
        if(listener!= null) {
            mainHandler.post(new RemoteTwoIntCallTelephone(listener, res, smsCreditCount));
        }
    }

    /**
     * NameListListener has five helpers here, told apart by argument shape: one int, two ints, int
     * plus names plus uids, int plus names, and int plus uid plus url.
     */
    public static void postCode(final NameListListener listener, final int res){
        if(listener!= null) {
            mainHandler.post(new RemoteIntCallMobile(listener, res));
        }
    }

    public static void postTwoCodes(final NameListListener listener, final int state, final int progress){
        if(listener!= null) {
            mainHandler.post(new RemoteTwoIntCallMobile(listener, state, progress));
        }
    }

    /**
     * currentNames and currentUids are forwarded as two arrays. This method does not check that
     * they have equal length.
     */
    public static void postCodeNamesIds(final NameListListener listener, final int state, final String[] currentNames, final int[] currentUids){
        if(listener!= null) {
            mainHandler.post(new RemoteStringArrayIntArrayCallMobile(listener, state,
                    currentNames, currentUids));
        }
    }

    public static void postCodeNames(final NameListListener listener, final int code, final String[] currentNames){
        if(listener!= null) {
            mainHandler.post(new RemoteStringArrayIntCallMobile(listener, code, currentNames));
        }
    }

    /**
     * This shares the name postCodesText with the PriceInfoListener helper, but its argument order
     * is different: code, uid, url.
     */
    public static void postCodesText(final NameListListener listener, final int code, final int uid, final String url){
        if(listener!= null) {
            mainHandler.post(new IntIntStrNotifyTask(listener, code, uid, url));
        }
    }

    /**
     * PullHistoryNotifyTask takes its arguments in a different order from this method:
     * historyItemCount and code first, then the listener, then the two sequence ids. Swapping two
     * adjacent ints or two adjacent longs would still compile, so keep the mapping exact when
     * editing either side.
     */
    public static void postLongsCodes(final HistoryCallback listener, final long originSeqId, final long designSeqId,final int historyItemCount, final int code){
        if(listener!= null) {
            mainHandler.post(new PullHistoryNotifyTask(historyItemCount, code, listener, originSeqId,
                    designSeqId));
        }
    }

    /**
     * The failure path for HistoryCallback posts TimelineIntNotifyTask, which carries only the
     * code.
     */
    public static void postCode(final HistoryCallback listener, final int code){
        if(listener!= null) {
            mainHandler.post(new TimelineIntNotifyTask(listener, code));
        }
    }

    /**
     * An int passed here is widened to long without warning. A code sent through postLong
     * therefore reaches AlbumLongNotifyTask as a seqId rather than through postCode.
     */
    public static void postLong(final ModuleErrorListener listener, final long seqId){
        if(listener!= null) {
            mainHandler.post(new AlbumLongNotifyTask(listener, seqId));
        }
    }

    public static void postCode(final ModuleErrorListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new AlbumIntNotifyTask(listener, code));
        }
    }

    /**
     * seqId and code travel together in one task.
     */
    public static void postLongCode(final ModuleResultListener listener, final long seqId, final int code){
        if(listener!= null) {
            mainHandler.post(new AlbumLongIntNotifyTask(listener, seqId, code));
        }
    }

    /**
     * This posts ActionIntNotifyTask, a different class from the AlbumLongIntNotifyTask used by
     * postLongCode.
     */
    public static void postCode(final ModuleResultListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new ActionIntNotifyTask(listener, code));
        }
    }

    public static void postCodeAlt(final AppUserInfoListener listener, final int code){
        if(listener!= null) {
            mainHandler.post(new OnlineIntNotifyTask(listener, code));
        }
    }

    /**
     * The boolean and int forms for AppUpdateContactsListener post separate tasks,
     * SwitchBoolNotifyTask and SwitchIntNotifyTask.
     */
    public static void postFlag(final AppUpdateContactsListener listener, final boolean isRemoveAllContacts){
        if(listener!= null) {
            mainHandler.post(new SwitchBoolNotifyTask(listener, isRemoveAllContacts));
        }
    }

    public static void postCode(final AppUpdateContactsListener listener, final int state){
        if(listener!= null) {
            mainHandler.post(new SwitchIntNotifyTask(listener, state));
        }
    }

    /**
     * seqId is long here, while GetRdRoomUserCountListener below takes an int seqId. The map is
     * raw and is forwarded as given.
     */
    public static void postLongMap(final GetRdRoomUInfoListener listener, final long seqId, final Map unReadCount){
        if(listener!= null) {
            mainHandler.post(new ChatRoomMapNotifyTask(listener, seqId, unReadCount));
        }
    }

    public static void postCode(final GetRdRoomUInfoListener listener, final int state){
        if(listener!= null) {
            mainHandler.post(new ChatRoomIntNotifyTask(listener, state));
        }
    }

    /**
     * seqId comes before state. Both are int, so the compiler cannot catch a swap.
     */
    public static void postTwoCodes(final GetRdRoomUserCountListener listener, final int seqId, final int state){
        if(listener!= null) {
            mainHandler.post(new ChatRoomPairNotifyTask(listener, seqId, state));
        }
    }

    public static void postCode(final GetRdRoomUserCountListener listener, final int state){
        if(listener!= null) {
            mainHandler.post(new ChatRoomIntTask(listener, state));
        }
    }

    /**
     * The four ints reach ChatRoomQuadNotifyTask in the same order as this method's parameters.
     */
    public static void postFourCodes(final GetRdRoomFrozenInfoListener listener, final int seqId, final int ret, final int partSeq, final int attrSize){
        if(listener!= null) {
            mainHandler.post(new ChatRoomQuadNotifyTask(listener, seqId, ret, partSeq, attrSize));
        }
    }

    public static void postCode(final GetRdRoomFrozenInfoListener listener, final int state){
        if(listener!= null) {
            mainHandler.post(new ChatRoomIntRemoteTask(listener, state));
        }
    }

    /**
     * result is a raw List and is posted together with state.
     */
    public static void postCodeList(final GetRandomRoomNoticeListener listener, final int state, final List result){
        if(listener!= null) {
            mainHandler.post(new GroupListNotifyTask(listener, state, result));
        }
    }

    public static void postCode(final GetRandomRoomNoticeListener listener, final int state){
        if(listener!= null) {
            mainHandler.post(new GroupIntNotifyTask(listener, state));
        }
    }

    /**
     * These four helpers have no null check, unlike most in the class. The task is posted whatever
     * the listener holds, and what happens with a null listener depends on the task.
     */
    public static void postCodeLongs(final UnreadListener listener, final int code, final long[] unreadMap){
            mainHandler.post(new UnreadUpdateTask(listener, code, unreadMap));
    }

    /**
     * This helper is likewise posted without checking the listener.
     */
    public static void postPlain(final UnreadListener listener){
            mainHandler.post(new UnreadResetTask(listener));
    }

    /**
     * The list is passed as given, and the listener is not checked before posting.
     */
    public static void postList(final GetRdUserAlbumListener listener, final List result){
            mainHandler.post(new UserAlbumNotifyTask(listener, result));
    }

    /**
     * This code path is also posted without a null check on the listener.
     */
    public static void postCode(final GetRdUserAlbumListener listener, final int code){
            mainHandler.post(new UserAlbumCodeTask(listener, code));
    }

    /**
     * This posts any Runnable as is, with no null check and no wrapping, for work that fits none
     * of the typed helpers. It runs on the main thread, so long work inside it delays every other
     * queued task and the UI.
     */
    public static void postRunnable(Runnable task){
       mainHandler.post(task);
    }

    /**
     * The listener comes last here, after the array, unlike the listener-first helpers above.
     */
    public static void postPings(final UserCoordinateAndLastPing[] listts , final UserCoordinateListener listener){
        if(listener!=null)
            mainHandler.post(new UserCoordinatesTask(listener, listts));
    }
    /**
     * postCode(int, UserCoordinateListener) and postCode(int, FrozenStsListener) are the only
     * postCode overloads that take the int before the listener.
     */
    public static void postCode(final int code,final UserCoordinateListener listener){
        if(listener!=null)
            mainHandler.post(new CoordinateResultTask(listener, code));
    }

    /**
     * info is a List of FrozenInfo and is posted as given, with the listener last.
     */
    public static void postFrozen(final List<FrozenInfo> info, final FrozenStsListener listener) {
        if (listener != null) {
            mainHandler.post(new FrozenListTask(listener, info));
        }
    }

    public static void postCode(final int errorCode, final FrozenStsListener listener) {
        if (listener != null) {
            mainHandler.post(new FrozenCodeTask(listener, errorCode));
        }
    }

    /**
     * type and reqId ride with the item list in one task. The listener is the last parameter.
     */
    public static void postItems(byte type, int reqId,
                                  List<VideoSimpleItem> items, VideoPostRecomListener listener){
        if(listener!=null){
            mainHandler.post(new VideoPostRecomTask(listener, type, reqId, items));
        }

    }

    /**
     * The failure form takes an int code, while postItems carries a byte type. The code therefore
     * never passes through the byte field.
     */
    public static void postCode(VideoPostRecomListener listener, int code){
        if(listener!=null){
            mainHandler.post(new VideoPostRecomCodeTask(listener, code));
        }
    }
    /**
     * resCode is a byte on this data path. The code-only overload below takes an int.
     */
    public static void postComments(byte resCode, List<VideoComment> comments, GetCommentsListener listener){
        if(listener!=null){
            mainHandler.post(new CommentsTask(listener, resCode, comments));
        }
    }
    public static void postCode(GetCommentsListener listener, int code){
        if(listener!=null){
            mainHandler.post(new CommentsCodeTask(listener, code));
        }
    }

    /**
     * This follows the same shape as postComments: a byte resCode with the list, and the listener
     * last.
     */
    public static void postLikes(byte resCode,List<VideoLike> likes,
                                  GetLikesListener listener){
        if(listener!=null){
            mainHandler.post(new LikesTask(listener, resCode, likes));
        }

    }
    public static void postCode(GetLikesListener listener, int code){
        if(listener!=null){
            mainHandler.post(new LikesCodeTask(listener, code));
        }
    }

    /**
     * Six values, including offset and totalFollows for paging, go into one task. That keeps the
     * page position and its contents together.
     */
    public static void postFollows(int reqSeq,int offset,int totalFollows, List<FollowUserInfo> infos,byte resCode, RelatedUserInfoListener listener) {
        if(listener!=null){
            mainHandler.post(new RelatedUserInfoTask(listener, reqSeq, offset, totalFollows, infos, resCode));
        }

    }

    public static void postCode(RelatedUserInfoListener listener, int code) {
        if(listener!=null){
            mainHandler.post(new RelatedUserInfoCodeTask(listener, code));
        }
    }
    /**
     * The raw map is forwarded unchanged. This method checks neither its keys nor its values.
     */
    public static void postMap(GetLabelListener listener,Map map){
        if(listener!=null){
            mainHandler.post(new LabelTask(listener, map));
        }
    }
    public static void postCode(GetLabelListener listener,int code){
        if(listener!=null){
            mainHandler.post(new LabelCodeTask(listener, code));
        }
    }
    /**
     * This has the same raw-map shape as postMap(GetLabelListener). The compiler chooses between
     * the two by listener type alone.
     */
    public static void postMap(RelationListener listener,Map map){
        if(listener!=null){
            mainHandler.post(new RelationTask(listener, map));
        }
    }
    public static void postCode(RelationListener listener,int resCode){
        if(listener!=null){
            mainHandler.post(new RelationCodeTask(listener, resCode));
        }
    }
    /**
     * bucket and the raw map are posted together in one task.
     */
    public static void postTextMap(UploadTokenListener listener,String bucket,Map map){
        if(listener!=null){
            mainHandler.post(new UploadTokenTask(listener, bucket, map));
        }
    }
    public static void postCode(UploadTokenListener listener,int code){
        if(listener!=null){
            mainHandler.post(new UploadTokenCodeTask(listener, code));
        }
    }
    /**
     * The listener-first order returns here, after the listener-last video helpers above.
     */
    public static void postPosts(KKBatchGetVideoPostListener listener, byte resCode, List<VideoPost> posts){
        if(listener!=null){
            mainHandler.post(new VideoPostBatchTask(listener, resCode, posts));
        }
    }
    public static void postCode(KKBatchGetVideoPostListener listener,int code){
        if(listener!=null){
            mainHandler.post(new VideoPostBatchCodeTask(listener, code));
        }
    }
    /**
     * kkUids and kkUserBasicInfos are forwarded as two arrays, with no length comparison between
     * them.
     */
    public static void postIdsStructs(UserBasicInfoListener listener,int[] kkUids,KKUserBasicInfoStruct[] kkUserBasicInfos){
        if(listener!=null){
            mainHandler.post(new UserBasicInfoTask(listener, kkUids, kkUserBasicInfos));
        }
    }
    public static void postCode(UserBasicInfoListener listener,int code){
        if(listener!=null){
            mainHandler.post(new UserBasicInfoCodeTask(listener, code));
        }
    }
    /**
     * A code travels alongside the url and fileSize on this path as well as on the code-only path.
     */
    public static void postTextLong(VideoUploadListener listener,String url,long fileSize,int code){
        if(listener!=null){
            mainHandler.post(new VideoUploadTask(listener, url, fileSize, code));
        }
    }
    public static void postCode(VideoUploadListener listener,int code){
        if(listener!=null){
            mainHandler.post(new VideoUploadCodeTask(listener, code));
        }
    }
    /**
     * kkUids and kkUserInfos are forwarded as two arrays, with no length comparison between them.
     */
    public static void postIdsInfos(UserInfoListener listener,int[] kkUids,KKUserInfo[] kkUserInfos){
        if(listener!=null){
            mainHandler.post(new UserInfoTask(listener, kkUids, kkUserInfos));
        }
    }
    public static void postCode(UserInfoListener listener,int code){
        if(listener!=null){
            mainHandler.post(new UserInfoCodeTask(listener, code));
        }
    }

    /**
     * GroupRoomListListener has only this helper in the class. It has no code-only overload.
     */
    public static void postRooms(GroupRoomListListener listener, byte nextPage, List<RoomInfo> rooms) {
        if(listener!=null){
            mainHandler.post(new GroupRoomListTask(listener, nextPage, rooms));
        }
    }

    public static void postSelfReceptionistResult(SelfReceptionistListener listener, SelfReceptionistInfo selfReceptionistInfo, int errCode){
        if (listener != null){
            // ReceptionistTask takes the info object first and the listener second. The task is
            // posted whatever errCode holds; it calls onInfoUpdated for 0 and onError otherwise.
            mainHandler.post(new ReceptionistTask(selfReceptionistInfo, listener, errCode));
        }
    }

    /**
     * GeneralResultTask takes the code before the listener, the reverse of most tasks here.
     */
    public static void postRewardResult(RewardListener listener, int code) {
        if (listener != null) {
            mainHandler.post(new GeneralResultTask(code, listener));
        }
    }

    /**
     * conf comes before code, both int, in the same order as ConfInfoResultTask's constructor.
     */
    public static void postConfInfoResult(RewardConfInfoListener listener, int conf, int code) {
        if (listener != null) {
            mainHandler.post(new ConfInfoResultTask(listener, conf, code));
        }
    }

    /**
     * event, param and text are forwarded together in one task.
     */
    public static void postReceptionEvent(ReceptionEventListener listener, int event, int param, String text) {
        if (listener != null) {
            mainHandler.post(new ReceptionEventTask(listener, event, param, text));
        }
    }

    /**
     * This is the third helper named postCodesText. It is picked when the first argument is a
     * SubFolderListener.
     */
    public static void postCodesText(SubFolderListener callback, final int resCode, final int ramCacheMaxTime, final String subFolderName) {
        if (callback != null){
            mainHandler.post(new SubFolderTask(callback, resCode, ramCacheMaxTime, subFolderName));
        }
    }

    /**
     * This method takes errorCode and then friendUid, but FriendResultTask receives friendUid
     * first, then the callback, then errorCode. Both are ints, so swapping them would compile
     * without any warning.
     */
    public static void postCodes(FriendResultListener callback, final int errorCode, final int friendUid) {
        if (callback != null){
            mainHandler.post(new FriendResultTask(friendUid, callback, errorCode));
        }
    }

    public static void postCode(ErrorCodeListener callback, final int errorCode) {
        if (callback != null){
            mainHandler.post(new ErrorCodeTask(callback, errorCode));
        }
    }

    /**
     * RoomRankingTask takes errorCode before the callback, followed by groupId, remote_IMG and the
     * list.
     */
    public static void postRanking(RoomRankingListener callback, final int errorCode, long groupId, String remote_IMG,
                                     List<RoomUserRankingInfo> list) {
        if (callback != null){
            mainHandler.post(new RoomRankingTask(errorCode, callback, groupId, remote_IMG, list));
        }
    }

    /**
     * UserRankTask takes seqId before the callback. uid is long and rank is int.
     */
    public static void postCodesLong(UserRankListener callback, int seqId, long uid,
                                            int rank) {
        if (callback != null){
            mainHandler.post(new UserRankTask(seqId, callback, uid, rank));
        }
    }

    /**
     * seqId precedes the callback in VoteHistoryResultTask's arguments.
     */
    public static void postHistory(IGetVoteHistoryListener callback, int seqId, List<VoteHistoryInfo> opts) {
        if (callback != null){
            mainHandler.post(new VoteHistoryResultTask(seqId, callback, opts));
        }
    }

    /**
     * VoteDetailResultTask likewise takes seqId before the callback, followed by voteId, desc,
     * ndown and items.
     */
    public static void postVoteItems(IGetVoteResultListener callback,
                                         int seqId, long voteId, String desc, int ndown, List<VoteItem> items) {
        if (callback != null){
            mainHandler.post(new VoteDetailResultTask(seqId, callback, voteId, desc, ndown, items));
        }
    }

    /**
     * arrUids is forwarded as given, including when it is empty.
     */
    public static void postIds(UidListListener callback, int[] arrUids) {
        if (callback != null){
            mainHandler.post(new UidListTask(callback, arrUids));
        }
    }

    /**
     * This pairs with postIds: the same listener type receives either the uid array or an error
     * code.
     */
    public static void postCode(UidListListener callback, int errorCode) {
        if (callback != null){
            mainHandler.post(new UidListCodeTask(callback, errorCode));
        }
    }

}

/*
 * Builds a fixed lookup from class simple names to the page tag each is reported under, and hands
 * that lookup to callers. The companion's init block fills one HashMap a single time, when the
 * companion is first initialized, so the map is complete before either getter can return it. Keys
 * are package-less simple names taken via ::class.java.simpleName, plus two written as string
 * literals, and many keys share one tag, such as "Room". Both getters return that same live map
 * instance rather than a copy.
 */
package sg.bigo.xhalo.util

import java.util.HashMap

import sg.bigo.xhalo.iheima.DeepLinkWeihuiActivity
import sg.bigo.xhalo.iheima.FragmentTabs
import sg.bigo.talriria.iheima.calllog.CallLogActivity
import sg.bigo.talriria.iheima.calllog.CallLogInImActivity
import sg.bigo.talriria.iheima.calllog.dialog.FriendDetailDialog as CallLogFriendDetailDialog
import sg.bigo.talriria.iheima.car.BaseGarageActivity
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity
import sg.bigo.talriria.iheima.chat.GroupChooseActivity
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager
import sg.bigo.xhalo.iheima.chat.message.ChatMessageAdapter as TimelineAdapter
import sg.bigo.talriria.iheima.chat.settings.ContactSettingActivity
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMainPageFragment
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRecentActivity
import sg.bigo.talriria.iheima.contact.GroupActivity
import sg.bigo.xhalo.iheima.contact.GroupInfoActivity
import sg.bigo.talriria.iheima.contact.ShareContactActivity
import sg.bigo.xhalo.iheima.contact.view.ContactActivity
import sg.bigo.xhalo.iheima.contact.view.ContactFragment
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity
import sg.bigo.talriria.iheima.family.FamilyDetailInfoActivity
import sg.bigo.talriria.iheima.family.FamilyGroupAdapter
import sg.bigo.talriria.iheima.family.FamilyListActivity
import sg.bigo.talriria.iheima.family.FamilySearchActivity
import sg.bigo.xhalo.iheima.find.FindFragment
import sg.bigo.xhalo.iheima.follows.view.FollowListFragment
import sg.bigo.xhalo.iheima.gift.TalririaGiftStoreAndSendCountActivity
import sg.bigo.talriria.iheima.gift.TalririaGiftStoreFragment
import sg.bigo.xhalo.iheima.group.CreateGroupActivity
import sg.bigo.xhalo.iheima.live.dialog.LiveUserInfoDialog as LiveUserInfoPopupDialog
import sg.bigo.talriria.iheima.live.setting.LiveApplicationMsgActivity
import sg.bigo.talriria.iheima.live.setting.LiveApplicationResultActivity
import sg.bigo.xhalo.iheima.live.view.GameLiveMainFragment
import sg.bigo.xhalo.iheima.live.view.LiveMainFragment
import sg.bigo.xhalo.iheima.live.view.barrage.BarrageManager
import sg.bigo.xhalo.iheima.redpacket.view.CreateRedPacketActivity
import sg.bigo.xhalo.iheima.redpacket.view.CreateRedPacketFragment
import sg.bigo.talriria.iheima.redpacket.view.RedPacketDetailActivity
import sg.bigo.talriria.iheima.search.overall.BriefSearchActivity
import sg.bigo.talriria.iheima.search.overall.CalllogSearchActivity
import sg.bigo.talriria.iheima.search.overall.ChatDetailSearchActivity
import sg.bigo.talriria.iheima.search.overall.ChatHistorySearchActivity
import sg.bigo.talriria.iheima.search.overall.GroupSearchActivity
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity
import sg.bigo.xhalo.iheima.settings.MyIncomeActivity
import sg.bigo.xhalo.iheima.settings.SettingFragment
import sg.bigo.xhalo.iheima.settings.dialbackfee.GainCompleteRewardActivity
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity
import sg.bigo.xhalo.iheima.startup.SplashActivity
import sg.bigo.talriria.iheima.widget.dialog.GiftPopupDialog

/**
 * The private constructor means no instances are made; all access goes through the companion
 * members.
 */
class ScreenNameRegistry private constructor() {

    /**
     * The companion holds the only state, and its initializer runs on first access, so callers
     * never see a partly filled map.
     */
    companion object {
        // Maps a screen class's simple name to the page tag it is reported under.
        private val nameMap = HashMap<String, String>()
        /**
         * Entries are inserted in source order; if two entries ever produced the same key, the
         * later put would replace the earlier tag, because HashMap keeps one value per key.
         */
        init {
            // A fragment and the activity hosting it both map to "CreateRedPacket", so either
            // class reporting yields the same tag.
            nameMap.put(CreateRedPacketFragment::class.java.simpleName, "CreateRedPacket")
            nameMap.put(CreateRedPacketActivity::class.java.simpleName, "CreateRedPacket")
            nameMap.put(CreateFamilyActivity::class.java.simpleName, "CreateFamily")
            nameMap.put(RedPacketDetailActivity::class.java.simpleName, "RedPacketDetail")
            nameMap.put(SettingFragment::class.java.simpleName, "Setting")
            nameMap.put(DeepLinkWeihuiActivity::class.java.simpleName, "Deeplink")
            nameMap.put(BaseGarageActivity::class.java.simpleName, "Garage")
            // Room-related classes, including managers and dialogs as well as fragments and
            // activities, all collapse to the single tag "Room".
            nameMap.put(ChatRoomMainPageFragment::class.java.simpleName, "Room")
            // A literal key is matched only by that exact spelling, so a lookup must pass
            // "ShowGiftPopupDialogUtil" verbatim to get "Room".
            nameMap.put("ShowGiftPopupDialogUtil", "Room")
            nameMap.put(TalririaGiftStoreAndSendCountActivity::class.java.simpleName, "TalririaGiftStoreAndSendCount")
            nameMap.put(TalririaGiftStoreFragment::class.java.simpleName, "TalririaGiftStoreAndSendCount")
            nameMap.put(BarrageManager::class.java.simpleName, "Room")
            nameMap.put(GameLiveMainFragment::class.java.simpleName, "Room")
            nameMap.put(LiveMainFragment::class.java.simpleName, "Room")
            nameMap.put(GiftPopupDialog::class.java.simpleName, "Room")
            nameMap.put(LiveApplicationMsgActivity::class.java.simpleName, "LiveApplicationMsg")
            nameMap.put(LiveApplicationResultActivity::class.java.simpleName, "LiveApplicationResult")
            nameMap.put(DialbackChargeInfoActivity::class.java.simpleName, "DialbackChargeInfo")
            nameMap.put(SplashActivity::class.java.simpleName, "Splash")
            nameMap.put(ContactFragment::class.java.simpleName, "Contact")
            nameMap.put(MyIncomeActivity::class.java.simpleName, "MyIncome")
            nameMap.put(ContactSettingActivity::class.java.simpleName, "ContactSetting")
            nameMap.put(FindFragment::class.java.simpleName, "FindFragment")
            nameMap.put(ChatRoomActivity::class.java.simpleName, "Room")
            nameMap.put(FamilyListActivity::class.java.simpleName, "FamilyList")
            nameMap.put(FamilySearchActivity::class.java.simpleName, "FamilySearch")
            nameMap.put(RankingActivity::class.java.simpleName, "RankingActivity")
            // simpleName reports the declared class name, not the import alias, so the key stored
            // here is "ChatMessageAdapter", mapped to "TimelineActivity".
            nameMap.put(TimelineAdapter::class.java.simpleName, "TimelineActivity")
            // Likewise the key is "LiveUserInfoDialog", not the alias LiveUserInfoPopupDialog, and
            // it maps to "Room".
            nameMap.put(LiveUserInfoPopupDialog::class.java.simpleName, "Room")
            nameMap.put(BriefSearchActivity::class.java.simpleName, "BriefSearch")
            nameMap.put(CallLogActivity::class.java.simpleName, "CallLog")
            nameMap.put(GainCompleteRewardActivity::class.java.simpleName, "GainCompleteRewardActivity")
            nameMap.put(CalllogSearchActivity::class.java.simpleName, "CallLogSearch")
            nameMap.put(ContactChooseActivity::class.java.simpleName, "ContactChoose")
            nameMap.put(GroupChooseActivity::class.java.simpleName, "GroupChoose")
            // Another literal key: only the exact string "NoticeMessageFragment" returns
            // "NoticeMessage".
            nameMap.put("NoticeMessageFragment", "NoticeMessage")
            nameMap.put(GroupActivity::class.java.simpleName, "GroupActivity")
            nameMap.put(GroupInfoActivity::class.java.simpleName, "GroupInfo")
            nameMap.put(ShareContactActivity::class.java.simpleName, "ShareContact")
            nameMap.put(FamilyDetailInfoActivity::class.java.simpleName, "FamilyDetailInfo")
            // An adapter shares its activity's tag, so both "FamilyDetailInfoActivity" and
            // "FamilyGroupAdapter" look up "FamilyDetailInfo".
            nameMap.put(FamilyGroupAdapter::class.java.simpleName, "FamilyDetailInfo")
            nameMap.put(CreateGroupActivity::class.java.simpleName, "CreateGroup")
            nameMap.put(ChatDetailSearchActivity::class.java.simpleName, "ChatDetailSearch")
            nameMap.put(ChatHistorySearchActivity::class.java.simpleName, "ChatHistorySearch")
            nameMap.put(GroupSearchActivity::class.java.simpleName, "GroupSearch")
            nameMap.put(CallLogInImActivity::class.java.simpleName, "CallLogInIm")
            // The key here is "FriendDetailDialog"; because keys carry no package, any class with
            // that simple name would look up "CallLogInIm".
            nameMap.put(CallLogFriendDetailDialog::class.java.simpleName, "CallLogInIm")
            nameMap.put(FollowListFragment::class.java.simpleName, "FollowList")
            // GroupCallManager's simple name maps to the tag "Notification".
            nameMap.put(GroupCallManager::class.java.simpleName, "Notification")
            nameMap.put(ChatRoomIncomingInviteFragment::class.java.simpleName, "ChatRoomIncomingInvite")
            nameMap.put(ChatRoomInvitationActivity::class.java.simpleName, "ChatRoomInvitation")
            nameMap.put(ChatRoomRecentActivity::class.java.simpleName, "ChatRoomRecent")
            nameMap.put(FragmentTabs::class.java.simpleName, "FragmentTabs")
            // ContactActivity and ContactFragment (added earlier) both resolve to "Contact".
            nameMap.put(ContactActivity::class.java.simpleName, "Contact")
        }

        @JvmStatic
        fun getNameMap(): HashMap<String, String> {
            // Returns the live map, so a caller's put or remove changes what every later caller
            // sees; a get for a name not listed returns null.
            return nameMap
        }

        /**
         * Returns exactly the same instance as getNameMap, so the two getters are interchangeable
         * and changes through one show through the other.
         */
        @JvmStatic
        fun getStringNameMap(): HashMap<String, String> {
            // No copy is made here, so the returned map reflects every earlier modification by any
            // caller.
            return nameMap
        }
    }


}

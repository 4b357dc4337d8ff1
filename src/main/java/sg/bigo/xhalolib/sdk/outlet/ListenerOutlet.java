/*
 * Wraps the income manager from YYGlobals for diamond balance notifications, pages of diamond
 * details, pages of member income and withdraw history. Each method returns silently when the
 * manager is null. Otherwise it registers a new Stub whose replies are posted to a shared
 * main-looper Handler and then forwarded to one of the plain Java callback interfaces declared
 * here. Those interfaces are not remote types, so results reach the caller with no RemoteException
 * handling, and most error paths are reduced to a null list. A RemoteException while registering
 * is printed and swallowed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.income.GetMembersIncomeListener;
import sg.bigo.xhalolib.sdk.module.income.GetUserBlueDiamondDetailsListener;
import sg.bigo.xhalolib.sdk.module.income.GetUserRemainBlueDiamondListener;
import sg.bigo.xhalolib.sdk.module.income.GetUserWithdrawDetailsListener;
import sg.bigo.xhalolib.sdk.module.income.IncomeManager;
import sg.bigo.xhalolib.sdk.protocol.income.BlueDiamondDetail;
import sg.bigo.xhalolib.sdk.protocol.income.MemberIncomeInfo;
import sg.bigo.xhalolib.sdk.protocol.income.WithdrawDetailInfo;

public final class ListenerOutlet {
    /**
     * Main-looper Handler shared by all four methods, so every callback below runs on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives a balance notification flattened into positional arguments; the byte parameters
     * carry values narrowed from int.
     */
    public interface NotifyCallback {
        void onNotify(int i, byte b, byte b2, String str, byte b3, String str2, byte b4, String str3, byte b5, byte b6, String str4);
    }

    /**
     * Registers for remaining-diamond balance updates, and each onRemainBlueDiamond reply becomes
     * one onNotify call on the main thread. The Stub stays with the manager, and this class keeps
     * no reference to it.
     */
    public static void registerNotifyCallback(final NotifyCallback callback) throws YYServiceUnboundException {
        IncomeManager mgr = YYGlobals.getResourceManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.registerRemainBlueDiamondListener(new GetUserRemainBlueDiamondListener.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.income.GetUserRemainBlueDiamondListener
                public final void onRemainBlueDiamond(final int rescode, final int remain, final int total, final String date, final int loginRemain, final String loginDate, final int gifRemain, final String gifDate, final int gameRemain, final int thumbRemain, final String thumbDate) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            // Each cast keeps only the low 8 bits of its int, so values outside
                            // -128..127 wrap: remain 300 arrives as 44, and 200 arrives as -56.
                            // rescode and the three strings pass through unchanged.
                            callback.onNotify(rescode, (byte) remain, (byte) total, date, (byte) loginRemain, loginDate, (byte) gifRemain, gifDate, (byte) gameRemain, (byte) thumbRemain, thumbDate);
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.income.GetUserRemainBlueDiamondListener
                public final void onError(final int rescode, final String msg) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives one page of diamond details, or null when the service reported an error.
     */
    public interface BlueDiamondCallback {
        void onBlueDiamondDetails(List<BlueDiamondDetail> list);
    }

    /**
     * Requests one page of diamond details for yyuid, with page and size as given. Success and
     * error both end in onBlueDiamondDetails, so the list is the only signal: an error always
     * yields null, and its reason and desc are not passed on.
     */
    public static void getBlueDiamondDetails(int yyuid, int page, int size, final BlueDiamondCallback callback) throws YYServiceUnboundException {
        IncomeManager mgr = YYGlobals.getResourceManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.registerBlueDiamondDetailsListener(yyuid, page, size, new GetUserBlueDiamondDetailsListener.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.income.GetUserBlueDiamondDetailsListener
                public final void onBlueDiamondDetails(final List<BlueDiamondDetail> details) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            callback.onBlueDiamondDetails(details);
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.income.GetUserBlueDiamondDetailsListener
                public final void onError(int reason, final String desc) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            callback.onBlueDiamondDetails(null);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives one page of member income, or null when the service reported an error.
     */
    public interface MemberIncomeCallback {
        void onMemberIncome(List<MemberIncomeInfo> list);
    }

    /**
     * Uses the same pattern for member income, paged by page and size and filtered by gameid. On
     * success the rescode is dropped and only the list is passed, while an error always yields a
     * null list.
     */
    public static void getMemberIncome(int page, int size, int gameid, final MemberIncomeCallback callback) throws YYServiceUnboundException {
        IncomeManager mgr = YYGlobals.getResourceManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.registerMembersIncomeListener(page, size, gameid, new GetMembersIncomeListener.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.income.GetMembersIncomeListener
                public final void onMembersIncome(int rescode, final List<MemberIncomeInfo> members) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            callback.onMemberIncome(members);
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.income.GetMembersIncomeListener
                public final void onError(int reason, final String desc) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            callback.onMemberIncome(null);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a result code with a page of withdraw records. Unlike the other callbacks here, it
     * gets a code on both the success and the error path.
     */
    public interface WithdrawDetailCallback {
        void onWithdrawDetails(int resultCode, List<WithdrawDetailInfo> withdrawDetails);
    }

    /**
     * On success the service's rescode and list are passed on. On error the reason is passed as
     * resultCode with a null list, so the list, not the code alone, tells an error apart from a
     * success.
     */
    public static void getWithdrawDetails(int withdrawType, int page, int size, final WithdrawDetailCallback callback) throws YYServiceUnboundException {
        IncomeManager mgr = YYGlobals.getResourceManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.registerWithdrawDetailsListener(withdrawType, page, size, new GetUserWithdrawDetailsListener.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.income.GetUserWithdrawDetailsListener
                public final void onWithdrawDetails(final int rescode, final List<WithdrawDetailInfo> details) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            callback.onWithdrawDetails(rescode, details);
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.income.GetUserWithdrawDetailsListener
                public final void onError(final int reason, final String desc) {
                    ListenerOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            callback.onWithdrawDetails(reason, null);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Full-width dialog that hosts a search view and a list of room and user results. A search hides
 * the keyboard, shows progress and asks for rooms near the last known location. RoomListCallback
 * hands the answer to the main thread, where RoomListResultTask stores the rooms in searchResults
 * and then starts a user search. UserInfoCallback merges both result sets into the adapter and
 * switches between the initial, empty and list layouts. If the service is unbound, the room step
 * is skipped. Back and cancel close the dialog through a shrinking circular reveal rather than
 * dismissing at once.
 */
package sg.bigo.xhalo.iheima.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chatroom.RoomListAdapter;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import talriria.io.codetail.animation.SupportAnimator;
import talriria.io.codetail.animation.ViewAnimationUtils;
import sg.bigo.talriria.iheima.search.MainSearchView;

/**
 * 主界面搜索对话框
  */
public class MainSearchDialog extends Dialog implements MainSearchView.SearchEventListener  {
    
    /**
     * Lets binder callbacks move their work to the UI thread before they touch views or
     * searchResults.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Used only for the opening slide; the closing reveal sets its own literal 250 ms.
     */
    private final long animDuration = 250l;  
    /**
     * 动画容器
     */
    final LinearLayout container;
    /**
     * 输入框
     */
    private MainSearchView searchView;
    
    /**
     * 结果列表
     */
    final ListView resultList;
    RoomListAdapter resultAdapter;
    /**
     * 动画对象
     */
    private SupportAnimator revealAnimator;
    
    BaseActivity baseActivity;
    InputMethodManager inputMethodManager;
    
    /**
     * One callback instance is shared by every search; it reads searchResults when the answer
     * arrives.
     */
    AppUserInfoListener roomService = new UserInfoCallback(this);

    /**
     * Null until a room search answers; cleared on the fallback path so rooms from an earlier
     * query are not shown.
     */
    List<RoomInfo> searchResults = null;
    View initLayout;
    View emptyLayout;
    

    public MainSearchDialog(Context context) {
        super(context, R.style.style_main_search_dialog);
        setContentView(R.layout.talriria_dialog_main_search_view);
        // When the context is not a BaseActivity this stays null, so no progress is shown and
        // onUserInfos leaves the adapter untouched.
        if(context instanceof BaseActivity){
            baseActivity = (BaseActivity) context;
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp1 = window.getAttributes();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp1);
        window.setWindowAnimations(R.style.style_main_search_open_close);
        container = (LinearLayout) findViewById(R.id.container);
        searchView = (MainSearchView) findViewById(R.id.MainSearchView);
        searchView.setISearchViewEvent(this);
        
        resultList = (ListView) findViewById(R.id.lv_search_result);
        View fixViews = (View) View.inflate(context, R.layout.talriria_view_item_style, null);
        fixViews.setVisibility(View.VISIBLE);
        // The footer is not selectable and is added before setAdapter, which older platform
        // versions require.
        resultList.addFooterView(fixViews, null, false);
        resultAdapter = new RoomListAdapter(context);
        resultList.setAdapter(resultAdapter);
        initLayout = (View)findViewById(R.id.talriria_item_init);
        emptyLayout = (View)findViewById(R.id.talriria_item_empty);
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        
    }
    @Override
    public void onCancel() {
        dismissWithAnimation();
    }

    @Override
    public void onTextCleared() {
    }

    @Override
    public void onSearch(String query, EditText textview) {
        if(textview != null){
            inputMethodManager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
        }
        try {
            if (baseActivity != null) {
                baseActivity.showProgress(R.string.talriria_loading);
            }
            LocationInfo locInfo = LocationManager.getInstance().getLocation();
            int country = 0;
            int province = 0;
            // Without a cached location, a location request is started and this search still runs
            // with country and province at 0.
            if (locInfo == null) {
                LocationManager.getInstance().requestLocation(null, true);
            } else {
                country = locInfo.country;
                province = locInfo.province;
            }
            // Passed through as a short search type argument.
            int typeYii = 2;
            GeneralOutlet.searchRooms(country, province, query, (short) typeYii,
                        new RoomListCallback(this, query));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            searchResults = null;
            try {
                UserServiceOutlets.searchUsers(query, roomService);
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                // Progress is hidden here only when both searches fail; otherwise the user-info
                // callback hides it.
                if (baseActivity != null) {
                    baseActivity.hideProgress();
                }
            }
        }
        
    }
    @Override
    public void show() {
        super.show();
        // fromX 1.0 relative to the parent starts the view one parent width to the right and
        // slides it in to 0.
        searchView.startAnimation(createSlideAnimation(1.0f, 0f));
    }
    
    @Override
    public void onBackPressed() {
        dismissWithAnimation();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    
    private void dismissWithAnimation() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null)
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        // Repeated back or cancel presses during the collapse are ignored.
        if (revealAnimator != null && revealAnimator.isRunning()) {
            return;
        }
        // Built once and reused. The center is the search view's right edge at half its bottom,
        // and the starting radius comes from the container size at the first close.
        if (revealAnimator == null) {
            View anchor = container;
            revealAnimator = ViewAnimationUtils.createCircularReveal(anchor, searchView.getRight(),
                    searchView.getBottom() / 2,
                    diagonalLength(anchor.getWidth(), anchor.getHeight()), 0);
            // RevealAnimationListener.onAnimationEnd hides the container and dismisses the dialog. On this
            // path, that is the only place the dialog closes.
            revealAnimator.addListener(new RevealAnimationListener(this));
        }
        
        // Interpolator and duration are set again before each start.
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.setDuration(250);
        revealAnimator.start();
    }
    
    private TranslateAnimation createSlideAnimation(float fromX, float toX) {
        // X is relative to the parent width; Y stays fixed at an absolute 0.
        TranslateAnimation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        slideAnim.setDuration(animDuration);
       return slideAnim;
    }
    
    /**
     * Radius that covers the whole rectangle from any center inside it; for example w=300 and
     * h=400 give sqrt(90000+160000)=500.
     */
    static float diagonalLength(int w, int h) {
        double pow = Math.pow(w, 2) + Math.pow(h, 2);
        return (float) Math.sqrt(pow);
    }

}

/*
 * Runs the video edit screen. Four tabs swap between a filter picker, a music picker, a text
 * picker and a sticker picker, and their callbacks pass each choice to the shared VideoEditManager
 * or add an overlay view on top of the preview. Text and sticker overlays sit in the preview's
 * FreeLayout. On finish, playback stops and that layout is drawn to a bitmap, scaled to the video
 * size and copied into frameBuffer. saveVideo then hands frameBuffer to exportVideo along with an
 * output file named by timestamp. onCreate must run first because it sizes frameBuffer and the
 * preview from the manager's dimensions, and startPublish releases the manager before opening the
 * publish screen.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.talriria.iheima.community.mediashare.MediaSharePublishActivity;
import sg.bigo.talriria.iheima.community.mediashare.FloatingEditActivity;
import sg.bigo.common.DensityUtil;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.nio.ByteBuffer;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.community.mediashare.video.VideoManager;
import sg.bigo.xhalo.iheima.community.mediashare.editor.VideoEditManager;
import sg.bigo.xhalo.iheima.community.mediashare.ui.BgmSelectView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.FilterSelectView;
import sg.bigo.talriria.iheima.community.mediashare.ui.FreeLayout;
import sg.bigo.xhalo.iheima.community.mediashare.ui.IconSelectView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.TextBannerView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.TextSelectView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.VideoPreviewView;
import sg.bigo.xhalo.iheima.community.mediashare.util.VideoSaver;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.util.DimenUtils;

/**
 * 视频编辑界面
 */
public class VideoEditActivity extends BaseActivity implements View.OnClickListener,
                                                               FloatingEditActivity.OnTextEditListener,
                                                               BgmSelectView.BgmSelectListener,
                                                               FilterSelectView.FilterSelectListener,
                                                               FreeLayout.OnChildClickListener,
                                                               IconSelectView.IconSelectListener,
                                                               TextSelectView.TextSelectListener {

    public final static String LOG_TAG = "VideoRecord";

    /**
     * Intent extra keys. onCreate reads the focus-recommend flag, and startPublish passes it on
     * unchanged to the publish screen.
     */
    public final static String KEY_VIDEO_WIDTH = "key_video_width";
    public final static String KEY_VIDEO_HEIGHT = "key_video_height";
    public final static String KEY_FROM_LOAD_FILE = "key_from_load_file";
    public final static String KEY_FOCUS_RECOMMEND = "key_focus_recommend";

    /**
     * Tab ids that selectTab and updateTabViews compare against. currentTab starts at -1, so the
     * first selectTab(TAB_FILTER) in onCreate is not skipped as a repeat.
     */
    public final static int TAB_FILTER = 0;
    public final static int TAB_BGM = 1;
    public final static int TAB_TEXT = 2;
    public final static int TAB_DECORATION = 3;

    /** 视频是否是从加载文件进入编辑的 */
    boolean fromLoadFile;
    /** 启动来源，默认为0 */
    int startedBy;

    /**
     * Display-oriented size of the clip. For a rotation other than 0 or 180 the manager's width
     * and height are swapped, and a size of 0 falls back to 480 wide or 640 high.
     */
    int videoWidth;
    int videoHeight;

    /**
     * RGBA pixels of the flattened overlay layer at 4 bytes per pixel; for example, 480x640 gives
     * 1,228,800 bytes. The export receives it only when overlays exist.
     */
    byte[] frameBuffer;

    /**
     * 发布时是否强推
     */
    boolean focusRecommend;

    RelativeLayout previewContainer;
    VideoPreviewView previewView;
    FilterSelectView filterView;
    BgmSelectView bgmView;
    TextSelectView textView;
    IconSelectView iconView;

    ImageView filterIcon;
    ImageView bgmIcon;
    ImageView textIcon;
    ImageView decorationIcon;
    TextView filterText;
    TextView bgmText;
    TextView textText;
    TextView decorationText;

    VideoEditManager editManager;
    /** The engine that recorded the clip: it plays it, sets its music and gives its cover. */
    VideoManager videoManager;
    /** The export running, until it ends or the edit is left. */
    VideoManager.ResultCallback exportTask;
    private int currentTab = -1;
    /**
     * The text banner last tapped for editing in FloatingEditActivity; onTextEdited writes the
     * edited text back into it.
     */
    TextBannerView editingBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_video_edit);
        // Both managers come from shared instances, and the video manager is initialised with the
        // application context rather than this activity.
        editManager = VideoEditManager.getInstance();
        videoManager = VideoManager.getInstance();
        videoManager.init(getApplicationContext());

        previewContainer = (RelativeLayout) findViewById(R.id.rl_preview);
        previewView = (VideoPreviewView) findViewById(R.id.view_preview);
        filterView = (FilterSelectView) findViewById(R.id.view_filter);
        bgmView = (BgmSelectView) findViewById(R.id.view_bgm);
        textView = (TextSelectView) findViewById(R.id.view_text);
        iconView = (IconSelectView) findViewById(R.id.view_icon);
        filterIcon = (ImageView) findViewById(R.id.iv_filter_icon);
        bgmIcon = (ImageView) findViewById(R.id.iv_bgm_icon);
        textIcon = (ImageView) findViewById(R.id.iv_text_icon);
        decorationIcon = (ImageView) findViewById(R.id.iv_decoration_icon);
        filterText = (TextView) findViewById(R.id.tv_filter_text);
        bgmText = (TextView) findViewById(R.id.tv_bgm_text);
        textText = (TextView) findViewById(R.id.tv_text_text);
        decorationText = (TextView) findViewById(R.id.tv_decoration_text);

        findViewById(R.id.tab_filter).setOnClickListener(this);
        findViewById(R.id.tab_bgm).setOnClickListener(this);
        findViewById(R.id.tab_text).setOnClickListener(this);
        findViewById(R.id.tab_decoration).setOnClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);

        filterView.setFilterSelectListener(this);
        bgmView.setBgmSelectListener(this);
        textView.setTextSelectListener(this);
        iconView.setIconSelectedListener(this);

        // Shows the filter picker before any intent data is read, so the tab bar is set up even
        // when the early return below is taken.
        selectTab(TAB_FILTER);

        focusRecommend = getIntent().getBooleanExtra(KEY_FOCUS_RECOMMEND, false);
        fromLoadFile = getIntent().getBooleanExtra(KEY_FROM_LOAD_FILE, false);
        // The start source is read under a literal key and passed on under the same key in
        // startPublish.
        startedBy = getIntent().getIntExtra("key_started_by", 0);

        // Without a prepared manager the screen stays open with only a toast. videoWidth,
        // videoHeight and frameBuffer stay unset and no playback is posted, which is why
        // composeAndExport applies the size defaults again and can allocate the buffer itself.
        if (!editManager.isPrepared()) {
            Log.e(LOG_TAG, "Manager is not prepared");
            Toast.makeText(this, "视频处理服务未就绪", Toast.LENGTH_SHORT).show();
            return;
        }

        // 记录录制或加载的视频的宽、高
        int degree = editManager.getVideoRotation();
        // For any rotation other than 0 or 180 the width and height are swapped; for example, a
        // 1280x720 clip at 90 degrees is treated as 720 wide and 1280 high.
        if (degree != 0 && degree != 180) {
            videoHeight = editManager.getVideoWidth();
            videoWidth = editManager.getVideoHeight();
        } else {
            videoHeight = editManager.getVideoHeight();
            videoWidth = editManager.getVideoWidth();
        }
        // A zero size would make adjustPreviewSize divide by zero and leave an empty buffer, so
        // 480x640 is used instead.
        videoHeight = videoHeight == 0 ? 640 : videoHeight;
        videoWidth = videoWidth == 0 ? 480 : videoWidth;
        frameBuffer = new byte[videoWidth * videoHeight * 4];

        // 设置播放器尺寸
        adjustPreviewSize();
        // 设置播放器中可编辑文字点击的响应
        previewView.getFreeLayout().setOnChildClickListener(this);
        // 重新获取editManager
        editManager = VideoEditManager.getInstance();
        // 播放文件
        previewView.post(new VideoEditSurfaceRunnable(this));

    }

    /**
     * 设置播放界面的大小
     */
    private void adjustPreviewSize() {
        // 判断可用空间尺寸
        Window win = getWindow();
        // The visible display frame gives the usable window area. From its height the code
        // subtracts the bottom margin, the top bar height, barHeight and a further 20dp.
        Rect rect = new Rect();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        Resources resources = getResources();
        int barHeight = DimenUtils.getBarHeight(VideoEditActivity.this);
        // A bar height of 0 is replaced by 48dp so that some height is still reserved for it.
        if (barHeight == 0) {
            barHeight = DensityUtil.dpToPx(48);
        }
        int availableHeight = rect.bottom - rect.top
                - resources.getDimensionPixelSize(R.dimen.talriria_share_video_edit_video_margin_bottom)
                - resources.getDimensionPixelSize(R.dimen.talriria_topbar_height)
                - barHeight - DensityUtil.dpToPx(20);
        int availableWidth = rect.right - rect.left;

        // 按视频宽高比适配可用空间
        int width, height;
        // Fits the clip inside the available box while keeping its aspect ratio. A clip narrower
        // than the box fills the height, otherwise it fills the width. For example, a 480x640 clip
        // in a 1080x1400 box gives 0.75 < 0.77, so the height is 1400 and the width is
        // 480*1400/640 = 1050.
        if ((float) videoWidth / (float) videoHeight < (float) availableWidth
                / (float) availableHeight) {
            // Multiplying before dividing keeps the integer result from losing precision early.
            width = videoWidth * availableHeight / videoHeight;
            height = availableHeight;
        } else {
            width = availableWidth;
            height = videoHeight * availableWidth / videoWidth;
        }
        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        // If the preview has no layout params, its size is left as the layout file gives it.
        if (params != null) {
            params.width = width;
            params.height = height;
            previewView.setLayoutParams(params);
        }
    }

    /**
     * 当用户按手机返回键时，提示是否确定退出该页面
     */
    @Override
    public void onBackPressed() {
        // The system back key never closes the screen directly. It goes through the same quit
        // dialog as a view_back click.
        showQuitDialog();
    }

    /**
     * 提示是否确定退出
     */
    public void showQuitDialog() {
        // The stay and quit string ids label the choices, and VideoEditBackClickListener, which
        // holds this activity, handles the user's answer.
        showCommonAlert(0, R.string.talriria_community_mediashare_quit_edit_msg,
                R.string.talriria_community_mediashare_quit_edit_stay,
                R.string.talriria_community_mediashare_quit_edit_quit, new VideoEditBackClickListener(this));
    }

    /**
     * 切换到指定的选项卡
     *
     * @param tabType 指定的选项卡
     */
    private void selectTab(final int tabType) {
        // Re-selecting the open tab does nothing. Any value other than the four tab ids still
        // updates currentTab and the tab styling but leaves the panels as they were.
        if (currentTab == tabType) {
            return;
        }
        currentTab = tabType;
        if (tabType == TAB_FILTER) {
            filterView.setVisibility(View.VISIBLE);
            bgmView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else if (tabType == TAB_BGM) {
            filterView.setVisibility(View.GONE);
            bgmView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else if (tabType == TAB_TEXT) {
            filterView.setVisibility(View.GONE);
            bgmView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else if (tabType == TAB_DECORATION) {
            filterView.setVisibility(View.GONE);
            bgmView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }

        // 更新选项卡表现
        updateTabViews();
    }

    /**
     * 更新选项卡显示
     */
    private void updateTabViews() {
        // 设置图标
        filterIcon.setImageResource(currentTab == TAB_FILTER ? R.drawable.talriria_ic_video_edit_filter_pressed
                                            : R.drawable.talriria_ic_video_edit_filter_normal);
        bgmIcon.setImageResource(currentTab == TAB_BGM ? R.drawable.talriria_ic_video_edit_music_pressed
                                         : R.drawable.talriria_ic_video_edit_music_normal);
        textIcon.setImageResource(currentTab == TAB_TEXT ? R.drawable.talriria_ic_video_edit_text_pressed
                                          : R.drawable.talriria_ic_video_edit_text_normal);
        decorationIcon.setImageResource(currentTab == TAB_DECORATION
                                                ? R.drawable.talriria_ic_video_edit_decoration_pressed
                                                : R.drawable.talriria_ic_video_edit_decoration_normal);

        // 设置字体颜色
        Resources res = getResources();
        // Text colours follow the same rule as the icons: red for currentTab and gray for the
        // rest.
        filterText.setTextColor(currentTab == TAB_FILTER ? res
                .getColor(R.color.talriria_sharemedia_video_red) : res
                                        .getColor(R.color.talriria_sharemedia_video_gray));
        bgmText.setTextColor(currentTab == TAB_BGM ? res
                .getColor(R.color.talriria_sharemedia_video_red) : res
                                     .getColor(R.color.talriria_sharemedia_video_gray));
        textText.setTextColor(currentTab == TAB_TEXT ? res
                .getColor(R.color.talriria_sharemedia_video_red) : res
                                      .getColor(R.color.talriria_sharemedia_video_gray));
        decorationText.setTextColor(currentTab == TAB_DECORATION ? res
                .getColor(R.color.talriria_sharemedia_video_red) : res
                                            .getColor(R.color.talriria_sharemedia_video_gray));
    }

    @Override
    public void onClick(View v) {
        // Tab clicks switch panels and back shows the quit dialog. Finish stops playback, composes
        // and starts the export, then reports the finish event to HiidoSDK.
        int vid = v.getId();
        if (vid == R.id.tab_filter) {
            selectTab(TAB_FILTER);
        } else if (vid == R.id.tab_bgm) {
            selectTab(TAB_BGM);
        } else if (vid == R.id.tab_text) {
            selectTab(TAB_TEXT);
        } else if (vid == R.id.tab_decoration) {
            selectTab(TAB_DECORATION);
        } else if (vid == R.id.view_back) {
            showQuitDialog();
        } else if (vid == R.id.btn_finish) {
            // 停止播放视频
            editManager.stopPlayback();
            // 合并视频和图层
            composeAndExport();
            HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanFinishEdit", (String) null, (Property) null);
        }
    }

    /**
     * 导出完成后进入发布页面
     */
    final void startPublish(String videoPath, String thumbPath) {
        // Stops and releases the shared edit manager before leaving, then finishes this screen. It
        // opens publishing with the video and thumbnail paths plus the focus flag and start source
        // read in onCreate.
        editManager.stopPlayback();
        editManager.release();
        finish();
        Intent intent = new Intent(this, MediaSharePublishActivity.class);
        intent.putExtra("key_video_path", videoPath);
        intent.putExtra("key_thumb_path", thumbPath);
        intent.putExtra(KEY_FOCUS_RECOMMEND, focusRecommend);
        intent.putExtra("key_started_by", startedBy);
        startActivity(intent);
    }

    /**
     * 合成最终视频
     */
    private void composeAndExport() {
        // A finished or closing screen does not start a new export.
        if (isFinished() || isFinishing()) {
            return;
        }

        // 显示等待框
        showProgress(R.string.talriria_community_dialog_please_wait);

        // 将贴图截成bitmap写到frameBuffer中
        boolean hasOverlays = false;
        FreeLayout freeLayout = previewView.getFreeLayout();
        // With no overlay children the capture is skipped, and saveVideo passes null instead of
        // the frame buffer.
        if (freeLayout.getChildNodeCount() > 0) {
            hasOverlays = true;
            // The selection is cleared before drawing so the captured image shows the layout with
            // nothing selected.
            freeLayout.clearSelection();
            Bitmap bitmap = Bitmap
                    .createBitmap(freeLayout.getWidth(), freeLayout.getHeight(), Bitmap.Config.ARGB_8888);
            // A null bitmap aborts the export: the wait dialog is hidden and a toast reports low
            // memory.
            if (bitmap == null) {
                hideProgress();
                Toast.makeText(this, "内存不足，无法进行视频合成", Toast.LENGTH_SHORT).show();
                return;
            }
            Canvas canvas = new Canvas(bitmap);
            freeLayout.draw(canvas);
            videoHeight = videoHeight == 0 ? 640 : videoHeight;
            videoWidth = videoWidth == 0 ? 480 : videoWidth;
            // The capture has the on-screen preview size. Scaling it to the video size makes its
            // pixel count match frameBuffer; for example, a 1050x1400 layout becomes 480x640.
            bitmap = Bitmap.createScaledBitmap(bitmap, videoWidth, videoHeight, true);
            // frameBuffer is null when onCreate returned early, so it is created here with the
            // same 4-bytes-per-pixel size.
            if (frameBuffer == null) {
                frameBuffer = new byte[videoWidth * videoHeight * 4];
            }
            // copyPixelsToBuffer throws if the wrapped buffer is smaller than width*height*4
            // bytes, so the buffer and the scaled bitmap must use the same size.
            bitmap.copyPixelsToBuffer(ByteBuffer.wrap(frameBuffer));
        }

        saveVideo(hasOverlays);
    }

    /**
     * 保存视频
     */
    private void saveVideo(boolean hasOverlays) {
        // 获取决定输出文件路径
        File outputDir = VideoSaver.getOutputDir();
        // If VideoSaver has no output directory yet, one is created with the application context.
        if (outputDir == null) {
            outputDir = VideoSaver.createOutputDir(getApplicationContext());
        }

        // The same millisecond timestamp names the file (the number followed by .mp4) and is
        // handed to the callback.
        final long now = System.currentTimeMillis();
        String outputFile = new File(outputDir, String.valueOf(now) + ".mp4").getAbsolutePath();
        // 导出视频
        exportTask = new VideoSaveCallback(this, outputFile, outputDir, now);
        // The overlay frame is passed only when overlays were drawn; otherwise the export gets
        // null.
        editManager.exportVideo(outputFile, hasOverlays ? frameBuffer : null,
                      exportTask);
    }

    /**
     * 切换视频滤镜
     *
     * @param filter 需要切换的滤镜
     */
    @Override
    public void onFilterSelected(FilterSelectView.FilterItem filter) {
        // A null filter removes the current filter without a wait dialog. A real filter reports
        // its type, shows the wait dialog and applies its path, and VideoSettingCallback receives
        // the result.
        if (filter == null) {
            editManager.clearFilter();
        } else {
            Property p = new Property();
            p.putString("type", String.valueOf(filter.type));
            HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanAddFilter", null, p);
            showProgress(R.string.talriria_community_dialog_please_wait);
            editManager.applyFilter(filter.filterPath, new VideoSettingCallback(this));
        }
    }

    /**
     * 选择背景音乐
     *
     * @param bgm 选择背景音乐
     */
    @Override
    public void onBgmSelected(BgmSelectView.BgmItem bgm) {
        // The slider value is inverted before use; for example, a balance of 30 passes 70 to
        // VideoUnzipCallback.
        int bgmBalance = 100 - bgmView.getBalance();
        // A null path clears the music. Otherwise VideoSaver prepares the music file first, and
        // VideoUnzipCallback receives the inverted balance.
        if (bgm.path == null) {
            editManager.clearBgm();
        } else {
            Property p = new Property();
            p.putString("type", String.valueOf(bgm.type));
            HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanAddMusic", null, p);
            showProgress(R.string.talriria_community_dialog_please_wait);
            VideoSaver.prepareBgm(getApplicationContext(), bgm.path, new VideoUnzipCallback(this, bgmBalance));
        }
    }

    /**
     * 切换背景音乐音量
     *
     * @param volume 背景音乐音量
     */
    @Override
    public void onBgmVolumeChanged(int volume) {
        // Uses the same inversion as onBgmSelected, so 30 becomes 70.
        volume = 100 - volume;
        editManager.setBgmVolume(volume);
    }

    /**
     * 开启或关闭原声
     *
     * @param hasOriginalAudio 原声是否有效
     */
    @Override
    public void onOriginalAudioChanged(boolean hasOriginalAudio) {
        editManager.setOriginalAudioEnabled(hasOriginalAudio);
    }

    /**
     * 当选择了添加文字之后，创建窗口
     *
     * @param type 选择的文字类型
     */
    @Override
    public void onTextSelected(int type) {
        // The view built for the chosen text type becomes a preview overlay. The reported type is
        // one-based, so type 0 is sent as 1.
        View view = textView.createTextView(type);
        previewView.addOverlay(view);
        Property p = new Property();
        p.putString("type", String.valueOf(type + 1));
        HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanAddText", null, p);
    }

    @Override
    public void onChildClick(View child) {
        // Only text banners open the floating editor. The listener is set on the editor class
        // before launch, and the banner is remembered for onTextEdited.
        if (child instanceof TextBannerView) {
            editingBanner = (TextBannerView) child;
            String text = editingBanner.getText();
            FloatingEditActivity.setListener(this);
            Intent intent = new Intent(this, FloatingEditActivity.class);
            intent.putExtra("key_text", text);
            startActivity(intent);
        }
    }

    /**
     * 编辑完成后，修改Text
     */
    @Override
    public void onTextEdited(String text) {
        // Ignores a result that arrives after the screen has closed or when no banner was chosen.
        if (isFinished() || isFinishing() || editingBanner == null) {
            return;
        }
        editingBanner.setText(text);
    }

    /**
     * 当选择了某个类型的装饰的回调
     *
     * @param type 选择的装饰的类型
     */
    @Override
    public void onIconSelected(int type) {
        // Works like onTextSelected: the sticker view becomes an overlay and its type is reported
        // one-based.
        View view = iconView.createIconView(type);
        previewView.addOverlay(view);
        Property p = new Property();
        p.putString("type", String.valueOf(type + 1));
        HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanAddPaster", null, p);
    }
}

/*
 * Shows text read from a QR code, passed in the "text" intent extra, as underlined clickable text.
 * Tapping it tries to open the text as a URI with ACTION_VIEW, and shows a toast when no activity
 * can handle it. The top-bar more button opens a popup whose single button copies the text to the
 * clipboard. The popup is built on first use, then reused, and dismissed in onPause.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public final class QRCodeScanResultActivity extends BaseActivity implements View.OnClickListener {
	
	private final static String TAG = QRCodeScanResultActivity.class.getSimpleName();
	
	private MutilWidgetRightTopbar mTopBar;
    private String mText;
    private CommonPopupDialog mMoreDialog;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_qrcode_scan_result);
        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_title_qrcode_content);
        ImageButton moreBtn = new ImageButton(this);
        moreBtn.setImageResource(R.drawable.talriria_btn_more_normal);
        moreBtn.setBackgroundResource(R.drawable.talriria_topbar_btn);
        mTopBar.addRightView(moreBtn, true);
        moreBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        
        // The extra may be absent, leaving mText null; the copy and open actions then act on null,
        // and the broad catch in onClick absorbs a failed open.
        mText = getIntent().getStringExtra("text");
        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setText(mText);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(this);
    }
    
    protected final void showMoreDialog() {
        // Built once and reused; the callback ignores buttonId because the popup has only the copy
        // button.
        if (mMoreDialog == null) {
            mMoreDialog = new CommonPopupDialog(this);
            mMoreDialog.addButtonRes(R.string.talriria_copy_content);
            mMoreDialog.setCancelTextRes(R.string.talriria_cancel);
            mMoreDialog.callback = new CommonPopupDialog.Callback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onButtonClick(int buttonId) {
                    ClipboardUtil.copyText(QRCodeScanResultActivity.this, mText);
                    ToastUtil.show(R.string.talriria_already_copyed, Toast.LENGTH_SHORT);
                }
            };
        }

        mMoreDialog.show();
    }

	@Override
    public final void onClick(View v) {
        if (v.getId() == R.id.textView) {
            Logger.v("TAG", "");
            try {
                // Uri.parse does not validate its input, so text that is not a link still reaches
                // startActivity and fails there with ActivityNotFoundException.
                Uri uri = Uri.parse(mText);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.show("没有安装浏览器", Toast.LENGTH_SHORT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void hideDialog(){
        if (mMoreDialog != null) {
            mMoreDialog.dismiss();
        }
    }

    @Override
    public final void onYYCreate() {
        super.onYYCreate();
        mTopBar.refreshConnectionState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismissing on pause keeps the popup from staying attached once the activity leaves the
        // foreground.
        hideDialog();
    }
}

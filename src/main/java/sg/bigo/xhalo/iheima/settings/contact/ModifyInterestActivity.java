/*
 * Edits the interest field of a business card for a uid, reusing the base text screen. The card
 * (as a Parcelable) and a non-zero uid must both come in the intent extras, or the screen
 * finishes. Save writes the text into the card, shows progress and sends the card through
 * ContactInfoUpdater. On success it returns the text in the "input_text" extra with RESULT_OK. On
 * failure it shows a toast and stays open for another try.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.xhalo.iheima.settings.common.ModifyTextActivity;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ModifyInterestActivity extends ModifyTextActivity {
    public static final String EXTRA_BUSINESS_CARD = "business_card";
    public static final String EXTRA_UID = "uid";
    private BusinessCard mBusinessCard;
    private int mUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable card = getIntent().getParcelableExtra("business_card");
        // finish() does not leave onCreate, so the uid check and setTitle below still run after a
        // missing card.
        if (card == null || !(card instanceof BusinessCard)) {
            Logger.e("ModifyInterestActivity", "need past EXTRA_BUSINESS_CARD");
            finish();
        } else {
            this.mBusinessCard = (BusinessCard) card;
        }
        this.mUid = getIntent().getIntExtra("uid", 0);
        // 0 is the default returned when the extra is missing, so it is treated as absent.
        if (this.mUid == 0) {
            Logger.e("ModifyInterestActivity", "need past EXTRA_UID");
            finish();
        }
        setTitle("");
    }

    @Override
    public void onClickSave() {
        showProgress(R.string.talriria_relation_update_intrest_watting);
        // The card is changed before the request is sent, so it keeps the new interest even if the
        // update fails.
        this.mBusinessCard.interest = getInputText();
        ContactInfoUpdater.updateBusinessCardWithCallback(this, this.mUid, this.mBusinessCard, new ResultListener() {
            @Override
            public final IBinder asBinder() {
                return null;
            }

            @Override
            public final void onFailure(int errorCode) {
                // Results that arrive after the activity is finishing are dropped, so no progress
                // or result handling touches a closing screen.
                if (!ModifyInterestActivity.this.isFinished() && !ModifyInterestActivity.this.isFinishing()) {
                    ModifyInterestActivity.this.hideProgress();
                    ModifyInterestActivity.this.onUpdateResult(false);
                }
            }

            @Override
            public final void onSuccess() {
                if (!ModifyInterestActivity.this.isFinished() && !ModifyInterestActivity.this.isFinishing()) {
                    ModifyInterestActivity.this.hideProgress();
                    ModifyInterestActivity.this.onUpdateResult(true);
                }
            }
        });
    }

    private void onUpdateResult(boolean success) {
        if (success) {
            Intent intent = new Intent();
            // The text comes back under the same "input_text" key the base class reads as its
            // initial text.
            intent.putExtra("input_text", getInputText());
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        ToastUtil.show(R.string.talriria_relation_update_intrest_fail_tips, 0);
    }
}

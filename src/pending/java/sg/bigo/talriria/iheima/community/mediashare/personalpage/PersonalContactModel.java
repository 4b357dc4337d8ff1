/*
 * Contact info model that also keeps its constructor's account value in a public field.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.content.Context;

import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

public class PersonalContactModel extends ContactInfoModel {

    private static final String TAG2 = PersonalContactModel.class.getSimpleName();

    /**
     * The same account value is also passed to ContactInfoModel.
     */
    public int accountType;

    public PersonalContactModel(Context context, int account) {
        // Java requires the super call first, so accountType is set only after ContactInfoModel's
        // constructor returns.
        super(context, account);
        accountType = account;
    }

}

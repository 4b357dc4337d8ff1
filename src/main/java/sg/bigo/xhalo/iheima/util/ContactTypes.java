/*
 * Maps integer contact-type codes to localized label strings and back to positions in a fixed
 * display order. contactTypeCodes fixes that order. getAllLabels turns each code into its label
 * through getLabel, and indexOfType finds a code's position in the same array, so an index from
 * indexOfType addresses the matching entry of getAllLabels.
 */
package sg.bigo.xhalo.iheima.util;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;

public final class ContactTypes {
    /**
     * Display order of the offered types: eight of the twenty-one codes getLabel handles, so codes
     * such as 6 or 13 still have a label but no position here.
     */
    public static final int[] contactTypeCodes = new int[]{2, 1, 3, 12, 4, 5, 7, 0};

    public static String[] getAllLabels() {
        List<String> list = new ArrayList(contactTypeCodes.length);
        for (int i : contactTypeCodes) {
            list.add(getLabel(i));
        }
        // The result has exactly contactTypeCodes.length entries in array order, and every code in
        // the array has a case in getLabel, so no entry is empty.
        return list.toArray(new String[contactTypeCodes.length]);
    }

    /**
     * Linear search returning the first position of type; for example 12 gives 3, while 6, which
     * the array lacks, gives -1.
     */
    public static int indexOfType(int type) {
        int idx = 0;
        for (int type2 : contactTypeCodes) {
            if (type2 == type) {
                return idx;
            }
            idx++;
        }
        return -1;
    }

    /**
     * Reads the label from the app-wide context on each call, so the text follows the current
     * locale; a code outside 0 to 20, such as -1 or 21, returns an empty string rather than
     * throwing.
     */
    public static String getLabel(int type) {
        switch (type) {
            case 0:
                return AppContext.getContext().getString(R.string.talriria_contact_type_custom);
            case 1:
                return AppContext.getContext().getString(R.string.talriria_contact_type_home);
            case 2:
                return AppContext.getContext().getString(R.string.talriria_contact_type_mobile);
            case 3:
                return AppContext.getContext().getString(R.string.talriria_contact_type_work);
            case 4:
                return AppContext.getContext().getString(R.string.talriria_contact_type_fax_work);
            case 5:
                return AppContext.getContext().getString(R.string.talriria_contact_type_fax_home);
            case 6:
                return AppContext.getContext().getString(R.string.talriria_contact_type_pager);
            case 7:
                return AppContext.getContext().getString(R.string.talriria_contact_type_other);
            case 8:
                return AppContext.getContext().getString(R.string.talriria_contact_type_callback);
            case 9:
                return AppContext.getContext().getString(R.string.talriria_contact_type_car);
            case 10:
                return AppContext.getContext().getString(R.string.talriria_contact_type_company_main);
            case 11:
                return AppContext.getContext().getString(R.string.talriria_contact_type_isdn);
            case 12:
                return AppContext.getContext().getString(R.string.talriria_contact_type_main);
            case 13:
                return AppContext.getContext().getString(R.string.talriria_contact_type_other_fax);
            case 14:
                return AppContext.getContext().getString(R.string.talriria_contact_type_radio);
            case 15:
                return AppContext.getContext().getString(R.string.talriria_contact_type_telex);
            case 16:
                return AppContext.getContext().getString(R.string.talriria_contact_type_tty_tdd);
            case 17:
                return AppContext.getContext().getString(R.string.talriria_contact_type_work_mobile);
            case 18:
                return AppContext.getContext().getString(R.string.talriria_contact_type_work_pager);
            case 19:
                return AppContext.getContext().getString(R.string.talriria_contact_type_assistant);
            case 20:
                return AppContext.getContext().getString(R.string.talriria_contact_type_mms);
            default:
                return "";
        }
    }
}

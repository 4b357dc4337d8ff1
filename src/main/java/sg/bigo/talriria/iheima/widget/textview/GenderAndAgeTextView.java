/*
 * Shows an age number on a badge coloured by gender. setGender picks an icon and background from
 * the gender code, and setAge turns a birth-date string into an age text. The raw strings are kept
 * so copyFrom can rebuild the same badge on another view.
 */
package sg.bigo.talriria.iheima.widget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

public class GenderAndAgeTextView extends TextView {
    private String gender;
    private String age;

    public GenderAndAgeTextView(Context context) {
        this(context, null, 0);
    }

    public GenderAndAgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderAndAgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives 5 dp of horizontal padding around the icon and the number.
        setPadding(DisplayUtil.dpToPx(context, 5), 0, DisplayUtil.dpToPx(context, 5), 0);

        // Gives the layout editor a preview with sample values.
        if (isInEditMode()) {
            setGenderAndAge("0", "1990-3-14");
        }
    }

    public void setGender(final String gender) {
        this.gender = gender;
        // "1" selects the female icon and background, "0" selects the male ones, and anything
        // else, including null, selects the neutral set.
        if ("1".equals(gender)) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_female, 0, 0, 0);
            setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_female);
        } else if ("0".equals(gender)) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_male, 0, 0, 0);
            setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_male);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_gender_x, 0, 0, 0);
            setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_gender_x);
        }
    }

    public void setAge(final String age) {
        this.age = age;

        // Null or empty clears the text. Otherwise ContactInfoStruct.getAge computes the number,
        // and a NumberFormatException from it also clears the text instead of propagating.
        if (TextUtils.isEmpty(age)) {
            setText("");
        } else {
            try {
                int realAge = ContactInfoStruct.getAge(age);
                setText(String.valueOf(realAge));
            } catch (NumberFormatException e) {
                setText("");
            }
        }
    }

    public final void setGenderAndAge(final String gender, final String age) {
        setGender(gender);
        setAge(age);
    }

    /**
     * Copies the stored raw strings, not the shown text, so both views derive their display the
     * same way. A null argument is ignored.
     */
    public final void copyFrom(final GenderAndAgeTextView another) {
        if (another == null) {
            return;
        }

        setGender(another.gender);
        setAge(another.age);
    }
}

/*
 * Lets the user pick a gender filter and a last-login window for neighborhood searches, and stores
 * each choice in private shared preferences the moment its option is tapped. The constructor
 * inflates the layout and sizes the window. It then restores the saved choices by mapping each
 * stored code to its option view, highlighting that view and clearing the others in its group. The
 * neighborhood fragment reads getSavedGender and getSavedLoginTime on every load. The positive
 * button gets no listener here and is wired by the fragment, while the negative button only
 * dismisses.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public class NeighborhoodFilterDialog extends Dialog implements View.OnClickListener {

	/**
	 * Preferences file holding both filter keys; restoreSelection opens prefs on it.
	 */
	private static final String PREFS_NAME = "neighbor_filter_setting";

	private static final String KEY_GENDER = "neighbor_gender";
	private static final String KEY_LOGIN_TIME = "neighbor_login_time";

	/**
	 * Stored gender codes; an unrecognised stored code highlights the all option.
	 */
	private static final int GENDER_MALE = 0;
	private static final int GENDER_FEMALE = 1;
	private static final int GENDER_ALL = 2;

	/**
	 * Login windows in seconds, e.g. 15*60 = 900 and 24*60*60 = 86400; the raw value is stored and
	 * passed to the loader.
	 */
	private static final int TIME_15_MIN = 15 * 60;
	private static final int TIME_60_MIN = 60 * 60;
	private static final int TIME_1_DAY = 24 * 60 * 60;
	private static final int TIME_3_DAY = 3 * 24 * 60 * 60;

	private static final String TAG = NeighborhoodFilterDialog.class
			.getSimpleName();

	/**
	 * use it to save settings
	 */
	private SharedPreferences prefs;
	private Context context;

	private TextView genderAllView;
	private TextView genderMaleView;
	private TextView genderFemaleView;

	private TextView time15MinView;
	private TextView time60MinView;
	private TextView time1DayView;
	private TextView time3DayView;

	public Button positiveButton;
	public Button negativeButton;

	public NeighborhoodFilterDialog(Context context) {
		super(context, R.style.AlertDialog);

		this.context = context;

		View content = View.inflate(getContext(),
				R.layout.talriria_dialog_neighborhood_filter, null);

		genderAllView = (TextView) content.findViewById(R.id.tv_gender_all);
		genderMaleView = (TextView) content.findViewById(R.id.tv_gender_male);
		genderFemaleView = (TextView) content
				.findViewById(R.id.tv_gender_female);
		time15MinView = (TextView) content.findViewById(R.id.tv_login_time_15min);
		time60MinView = (TextView) content.findViewById(R.id.tv_login_time_60min);
		time1DayView = (TextView) content.findViewById(R.id.tv_login_time_1day);
		time3DayView = (TextView) content.findViewById(R.id.tv_login_time_3day);

		genderAllView.setOnClickListener(this);
		genderMaleView.setOnClickListener(this);
		genderFemaleView.setOnClickListener(this);
		time15MinView.setOnClickListener(this);
		time60MinView.setOnClickListener(this);
		time1DayView.setOnClickListener(this);
		time3DayView.setOnClickListener(this);

		positiveButton = (Button) content.findViewById(R.id.btn_filter_positive);
		negativeButton = (Button) content.findViewById(R.id.btn_filter_negative);
		negativeButton.setOnClickListener(this);

		setContentView(content);
		setCanceledOnTouchOutside(true);

		// Make dialog width window width minus 28dip on each side
		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();
		// Example: at 3px per dip, 28dip is 84px, so a 1080px screen gives a dialog 1080 - 168 =
		// 912px wide.
		float dialogPadding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 28, displayMetrics);
		float dialogWidth = displayMetrics.widthPixels - 2 * dialogPadding;

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) dialogWidth;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		// Must run before getSavedGender or getSavedLoginTime are used, since it is where prefs
		// gets assigned.
		restoreSelection();
	}

	private void restoreSelection() {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		selectGenderOption(genderOptionView(getSavedGender()));
		selectTimeOption(timeOptionView(getSavedLoginTime()));

	}

	private TextView genderOptionView(int gender) {
		switch (gender) {
		case GENDER_MALE:
			return genderMaleView;
		case GENDER_FEMALE:
			return genderFemaleView;
		case GENDER_ALL:
			return genderAllView;
		default:
			return genderAllView;
		}
	}

	/**
	 * An unrecognised stored value highlights the 60-minute option, while getSavedLoginTime still
	 * returns the stored value itself; when nothing is stored, the getter's default of one day is
	 * used instead.
	 */
	private TextView timeOptionView(int loginTime) {
		switch (loginTime) {
		case TIME_15_MIN:
			return time15MinView;
		case TIME_60_MIN:
			return time60MinView;
		case TIME_1_DAY:
			return time1DayView;
		case TIME_3_DAY:
			return time3DayView;
		default:
			return time60MinView;
		}
	}

	/**
	 * Defaults to all genders when nothing has been saved.
	 */
	public int getSavedGender() {
		return prefs.getInt(KEY_GENDER, GENDER_ALL);
	}

	public int getSavedLoginTime() {
		return prefs.getInt(KEY_LOGIN_TIME, TIME_1_DAY);
	}

	/**
	 * A selected option gets the pressed text style on colorffffff and an unselected one the
	 * normal style on colorf6f6f6; null views are skipped.
	 */
	private void setOptionSelected(TextView optionView, boolean selected) {
		if (optionView != null) {
			if (selected) {
				optionView.setTextAppearance(getContext(),
						R.style.NeighborhoodFilterOptionPressed);
				optionView.setBackgroundResource(R.color.colorffffff);
			} else {
				optionView.setTextAppearance(getContext(),
						R.style.NeighborhoodFilterOptionNormal);
				optionView.setBackgroundResource(R.color.colorf6f6f6);
			}
		}
	}

	/**
	 * Clears all three gender options and then highlights the given one, so exactly one stays
	 * selected; a null view changes nothing.
	 */
	private void selectGenderOption(View optionView) {
		if (optionView != null) {
			setOptionSelected(genderAllView, false);
			setOptionSelected(genderMaleView, false);
			setOptionSelected(genderFemaleView, false);

			setOptionSelected((TextView) optionView, true);
		}
	}

	private void selectTimeOption(View optionView) {
		if (optionView != null) {
			setOptionSelected(time15MinView, false);
			setOptionSelected(time60MinView, false);
			setOptionSelected(time1DayView, false);
			setOptionSelected(time3DayView, false);

			setOptionSelected((TextView) optionView, true);
		}
	}

	/**
	 * commit writes synchronously, so a load started right after the tap reads the new value.
	 */
	private void saveGender(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_GENDER, value);
		editor.commit();
	}

	private void saveLoginTime(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_LOGIN_TIME, value);
		editor.commit();
	}

	/**
	 * A tap stores the choice at once, so the next load uses it even if the dialog is then closed
	 * without pressing the positive button.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_gender_all) {
			saveGender(GENDER_ALL);
			selectGenderOption(v);
		} else if (id == R.id.tv_gender_male) {
			saveGender(GENDER_MALE);
			selectGenderOption(v);
		} else if (id == R.id.tv_gender_female) {
			saveGender(GENDER_FEMALE);
			selectGenderOption(v);
		} else if (id == R.id.tv_login_time_15min) {
			saveLoginTime(TIME_15_MIN);
			selectTimeOption(v);
		} else if (id == R.id.tv_login_time_60min) {
			saveLoginTime(TIME_60_MIN);
			selectTimeOption(v);
		} else if (id == R.id.tv_login_time_1day) {
			saveLoginTime(TIME_1_DAY);
			selectTimeOption(v);
		} else if (id == R.id.tv_login_time_3day) {
			saveLoginTime(TIME_3_DAY);
			selectTimeOption(v);
		} else if (id == R.id.btn_filter_negative) {
			dismiss();
		}
	}

}

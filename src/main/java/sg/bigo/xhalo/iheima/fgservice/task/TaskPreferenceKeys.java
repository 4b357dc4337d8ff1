/*
 * Holds the preferences file name plus three key names: one for filtered phones and two for common
 * contact times.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

/**
 * Used for sharepreference storage
 *
 */
public class TaskPreferenceKeys {

	public static final String PREF_NAME = "task_preference";

	public static final String FILTERED_PHONES_KEY = "filtered_phones";

	public static final String STATIC_COMMON_CONTACT_TIME_KEY = "static_common_contact_time";

	public static final String SUGGEST_COMMON_CONTACT_TIME_KEY = "suggest_common_contact_time";
}

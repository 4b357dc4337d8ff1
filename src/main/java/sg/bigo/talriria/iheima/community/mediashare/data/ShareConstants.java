/*
 * Shared constants: media type codes for photo and video, a key for chosen user items, and select
 * and cancel codes.
 */
package sg.bigo.talriria.iheima.community.mediashare.data;

public class ShareConstants {
	
	public static final int TYPE_PHOTO=1;
	public static final int TYPE_VIDEO=2;
	
	public static final String KEY_CHOOSED_USERS_ITEMS = "key_choosed_at_users_items";

	public static final int CODE_SELECT = 100;
	public static final int CODE_CANCEL = 101;
}

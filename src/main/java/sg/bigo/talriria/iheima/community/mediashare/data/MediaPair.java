/*
 * Holds an integer code paired with a text label, both public.
 */
package sg.bigo.talriria.iheima.community.mediashare.data;

public class MediaPair {

	public int code;
	public String label;

	public MediaPair(int code, String label) {
		super();
		this.code = code;
		this.label = label;
	}
}

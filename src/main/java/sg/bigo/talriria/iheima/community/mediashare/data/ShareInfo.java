/*
 * Mutable holder for a shared item's id, cover URL, title and creation time.
 */
package sg.bigo.talriria.iheima.community.mediashare.data;

public class ShareInfo {

	public String itemId;
	public String coverUrl;
	public String title;
	public long createTime;
}

package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

/** Data container for FilePagerAdapterV2; every item is addressed by its position.
 */
public interface IDataControl {
	/**
	 * Direction sets the thumbnail key and the path: IN uses the thumbnail URL, and OUT prefers
	 * the local source file.
	 */
	public static enum DIRECTION {
		OUT, IN
	};

	public int getItemCount();

	/**
	 *
	 * @param position: all data control by the method of position.
	 *
	 */
	public Object getItem(int position);

	public String getThumbUrl(int position); // 缩略图 url
	
	public String getLocalPath(int position); // 大图 url
	
	public String getSourcePath(int position); //大图本地path
	
	public DIRECTION getDirection(int position);
	
	public boolean isLocked(int position);
	

}

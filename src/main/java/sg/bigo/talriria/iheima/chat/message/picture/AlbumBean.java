package sg.bigo.talriria.iheima.chat.message.picture;

import java.util.ArrayList;

/**
 * One album of the picture picker: a folder of pictures (or "all pictures", or the selection
 * being previewed) with its title, its cover (path and media uri of its newest picture) and the
 * newest modification time of its pictures, by which the folders are sorted.
 */
public class AlbumBean {
    public String name;
    public ArrayList<ImageBean> images;
    public String coverPath;
    public String coverUri;
    public long lastModified;
}

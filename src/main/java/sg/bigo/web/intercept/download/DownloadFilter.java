package sg.bigo.web.intercept.download;

/**
 * Gives the filter tag a download request carries (null: no filter).
 */
public interface DownloadFilter {
    String getFilter();
}

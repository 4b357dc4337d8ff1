/*
 * A DownloadFilter whose tag is always null.
 */
package sg.bigo.web.intercept.download;

public final class DefaultDownloadFilter implements DownloadFilter {
    @Override
    public String getFilter() {
        return null;
    }
}

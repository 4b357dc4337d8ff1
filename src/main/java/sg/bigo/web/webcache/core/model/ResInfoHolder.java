/*
 * Carries the description of one cached web resource.
 */
package sg.bigo.web.webcache.core.model;

public final class ResInfoHolder
{
    
    public static final class WebResInfo
    {
        public int resId;
        
        public String project;
        /**
         * Compared with the requested url stripped of its query, so it only matches when stored
         * without one.
         */
        public String url;
        public String md5;
        /**
         * When empty, the mime type is guessed from url's file extension.
         */
        public String mime;
        /**
         * The file read when the bytes are loaded from disk.
         */
        public String localPath;
        public long recently;
        
        @Override
        public String toString()
        {
            return "WebResInfo{" +
                    "resId=" + resId +
                    ", project='" + project + '\'' +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", mime='" + mime + '\'' +
                    ", localPath='" + localPath + '\'' +
                    ", recently=" + recently +
                    '}';
        }
        
    }
    
}

/*
 * Groups byte and int constants into nested holder classes and provides one helper that sorts the
 * device language into two buckets. The nested classes hold only static members and are reached
 * through the outer class name.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class RelationshipConsts {

    public final static class KindC {

        public final static byte    KIND_C0      = 0x00;
        public final static byte    KIND_C1      = 0x01;
        public final static byte    KIND_C2      = 0x02;

    }

    public final static class KindD {

        public final static byte    KIND_D0      = 0x00;
        public final static byte    KIND_D1      = 0x01;
        public final static byte    KIND_D2      = 0x02;

    }

    public final static class ResultCode {

        public final static byte    CODE_0      = 0x00;
        public final static byte    CODE_1      = 0x01;
        public final static byte    CODE_2      = 0x02;
        public final static byte    CODE_3      = 0x03;
        public final static byte    CODE_4      = 0x04;
        public final static byte    CODE_5      = 0x05;
        public final static byte    CODE_6      = 0x06;
        public final static byte    CODE_7      = 0x07;
        public final static byte    CODE_10     = 0x0A;

    }

    /**
     * The helper maps the device language onto the two values defined here.
     */
    public final static class LanguageType {

        public final static int LANGUAGE_CHINESE    = 0x00;
        public final static int LANGUAGE_OTHER      = 0x01;

        /**
         * Takes the language from the Context's current resource configuration. It returns
         * LANGUAGE_CHINESE only when that language matches Locale.CHINA's, and LANGUAGE_OTHER
         * otherwise.
         */
        public static int getLanguageType(final Context ctx) {
            // Starts as LANGUAGE_CHINESE, so a null Resources keeps that result instead of
            // failing.
            int languageType = LANGUAGE_CHINESE;
            Resources resources = ctx.getResources();
            if (resources != null) {
                Configuration c = resources.getConfiguration();
                // Only the language code is compared, not the country: zh_TW and zh_CN both match
                // "zh" and stay LANGUAGE_CHINESE, while en_US gives LANGUAGE_OTHER.
                if (!Locale.CHINA.getLanguage().equals(c.locale.getLanguage())) {
                    languageType = LANGUAGE_OTHER;
                }
            }
            return languageType;
        }

    }

}

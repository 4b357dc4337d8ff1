/*
 * Groups marker annotations that name categories of stat constants; none of them declares members.
 * Most are kept only in source, while PbDataType, PbValueType and AlarmType have no Retention and
 * so default to class retention.
 */
package sg.bigo.sdk.blivestat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BLiveStatisConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatBool {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NetType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SenderType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DataCreatorType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InfoPriority {
    }

    public @interface PbDataType {
    }

    public @interface PbValueType {
    }

    public @interface AlarmType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateType {
    }

}

/*
 * Serves only as the container for the empty nested UserTimeInfo class.
 */
package sg.bigo.sdk.blivestat.constants;

public class ExtraInfoKey {

    public static final class UserTimeInfo {}
}

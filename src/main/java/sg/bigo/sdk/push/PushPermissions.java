/*
 * Holds permission name strings for Mi push receipt and C2D messages as constants.
 */
package sg.bigo.sdk.push;

public final class PushPermissions {
  public static final class Permission {
    public static final String MIPUSH_RECEIVE = "sg.bigo.talriria.permission.MIPUSH_RECEIVE";
    public static final String C2D_MESSAGE = "sg.bigo.talriria.permission.C2D_MESSAGE";
  }
}

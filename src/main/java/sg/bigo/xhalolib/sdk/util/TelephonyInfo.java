package sg.bigo.xhalolib.sdk.util;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Telephony Utils.
 */
public final class TelephonyInfo {
    /**
     * Default, SIM 1 and SIM 2 details gathered by collect. A missing IMSI is stored as "nil",
     * while missing phone numbers and device ids stay null.
     */
    public String phoneNumberSim1;
    public String phoneNumberSim2;

    public int defaultSimState = TelephonyManager.SIM_STATE_ABSENT;
    public int simStateSim1 = TelephonyManager.SIM_STATE_ABSENT;
    public int simStateSim2 = TelephonyManager.SIM_STATE_ABSENT;

    public String imsiDefault = "nil";
    public String imsiSim1 = "nil";
    public String imsiSim2 = "nil";

    private String deviceIdSim1;
    private String deviceIdSim2;

    private boolean simReadyDefault;
    private boolean simReadySim1;
    private boolean simReadySim2;

    private TelephonyInfo() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("[TelephonyInfo]");
        builder.append("dualSim:");
        builder.append(isDualSim());

        builder.append(",default:");
        builder.append(simReadyDefault);
        builder.append(",");
        builder.append(imsiDefault);
        builder.append(",");

        builder.append(" SIM#1:");
        builder.append(simReadySim1);
        builder.append(",");
        builder.append(imsiSim1);
        builder.append(",");
        builder.append(phoneNumberSim1);

        builder.append(", SIM#2:");
        builder.append(simReadySim2);
        builder.append(",");
        builder.append(imsiSim2);
        builder.append(",");
        builder.append(phoneNumberSim2);

        builder.append(", SIM#1 st:");
        builder.append(simStateSim1);
        builder.append(",SIM#2 st:");
        builder.append(simStateSim2);
        builder.append(",default SIM st:");
        builder.append(defaultSimState);

        return builder.toString();
    }

    public boolean isDualSim() {
        // -1 is what invokeIntMethod returns when the reflective call yields null. Neither it nor
        // the initial SIM_STATE_ABSENT counts as a second slot.
        return deviceIdSim2 != null
                || (simStateSim2 != -1 && simStateSim2 != TelephonyManager.SIM_STATE_ABSENT);
    }

    public static boolean isEmptyOrNil(String value) {
        // Treats null, empty and the "nil" placeholder alike, matching how collect fills the IMSI
        // fields.
        if(TextUtils.isEmpty(value)) {
            return true;
        }
        if("nil".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * Tries the public API first, then "Gemini" reflection, then indexed reflection. Each step
     * that succeeds overwrites earlier values. Values are assigned one by one, so if a fallback
     * fails partway, fields already assigned keep their new values.
     */
    public static TelephonyInfo collect(Context ctx) {
        SystemClock.uptimeMillis();

        TelephonyInfo telephonyInfo = new TelephonyInfo();

        // first use common api to get default sim info
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Without permission a SecurityException is logged, and the fields keep their defaults.
        try {
            telephonyInfo.deviceIdSim1 = telephonyManager.getDeviceId();
            telephonyInfo.deviceIdSim2 = null;
            telephonyInfo.imsiDefault = telephonyManager.getSubscriberId();
            telephonyInfo.imsiSim1 = telephonyManager.getSubscriberId();
            telephonyInfo.imsiSim2 = "nil";

            telephonyInfo.phoneNumberSim1 = telephonyManager.getLine1Number();
            telephonyInfo.phoneNumberSim2 = null;
        } catch (SecurityException e) {
            Logger.logError("lorlator-app", e.toString(), e);
        }

        try {
            telephonyInfo.deviceIdSim1 = invokeStringMethod(ctx, "getDeviceIdGemini", 0);
            telephonyInfo.deviceIdSim2 = invokeStringMethod(ctx, "getDeviceIdGemini", 1);

            telephonyInfo.imsiSim1 = invokeStringMethod(ctx, "getSubscriberIdGemini", 0);
            telephonyInfo.imsiSim2 = invokeStringMethod(ctx, "getSubscriberIdGemini", 1);

            telephonyInfo.phoneNumberSim1 = invokeStringMethod(ctx, "getLine1NumberGemini", 0);
            telephonyInfo.phoneNumberSim2 = invokeStringMethod(ctx, "getLine1NumberGemini", 1);
        } catch (GeminiMethodNotFoundException e) {
            // Reached when any Gemini call fails. This block reassigns from SIM 1 again, so
            // earlier Gemini values are replaced.
            try {
                telephonyInfo.deviceIdSim1 = invokeStringMethod(ctx, "getDeviceId", 0);
                telephonyInfo.deviceIdSim2 = invokeStringMethod(ctx, "getDeviceId", 1);

                telephonyInfo.imsiSim1 = invokeStringMethod(ctx, "getSubscriberId", 0);
                telephonyInfo.imsiSim2 = invokeStringMethod(ctx, "getSubscriberId", 1);

                telephonyInfo.phoneNumberSim1 = invokeStringMethod(ctx, "getLine1Number", 0);
                telephonyInfo.phoneNumberSim2 = invokeStringMethod(ctx, "getLine1Number", 1);

            } catch (GeminiMethodNotFoundException e1) {
            }
        }

        telephonyInfo.simReadyDefault = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
        telephonyInfo.defaultSimState = telephonyManager.getSimState();
        telephonyInfo.simReadySim1 = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        telephonyInfo.simStateSim1 = telephonyManager.getSimState();

        // The "phone2" service is consulted only when the default SIM is not ready.
        if (!telephonyInfo.simReadyDefault) {
            if (ctx.getSystemService("phone2") instanceof TelephonyManager) {
                TelephonyManager telephonyManager2 = (TelephonyManager) ctx.getSystemService("phone2");

                try {
                    telephonyInfo.simReadySim2 = telephonyManager2.getSimState()
                            == TelephonyManager.SIM_STATE_READY;
                    telephonyInfo.simStateSim2 = telephonyManager2.getSimState();
                    telephonyInfo.deviceIdSim2 = telephonyManager2.getDeviceId();
                    telephonyInfo.imsiSim2 = telephonyManager2.getSubscriberId();
                    telephonyInfo.phoneNumberSim2 = telephonyManager2.getLine1Number();
                } catch (SecurityException e) {
                    Logger.logError("lorlator-app", e.toString(), e);
                }
            } else {
                telephonyInfo.simReadySim2 = false;
            }
        } else {
            telephonyInfo.simReadySim2 = false;
        }

        // Per-slot SIM state is probed by reflection only when neither SIM is ready.
        if (!telephonyInfo.simReadySim1 && !telephonyInfo.simReadySim2) {

            try {
                telephonyInfo.simStateSim1 = invokeIntMethod(ctx, "getSimStateGemini", 0);
                telephonyInfo.simReadySim1 = telephonyInfo.simStateSim1 == TelephonyManager.SIM_STATE_READY;

                telephonyInfo.simStateSim2 = invokeIntMethod(ctx, "getSimStateGemini", 1);
                telephonyInfo.simReadySim2 = telephonyInfo.simStateSim2 == TelephonyManager.SIM_STATE_READY;

            } catch (GeminiMethodNotFoundException e) {
                try {
                    telephonyInfo.simStateSim1 = invokeIntMethod(ctx, "getSimState", 0);
                    telephonyInfo.simReadySim1 = telephonyInfo.simStateSim1 == TelephonyManager.SIM_STATE_READY;

                    telephonyInfo.simStateSim2 = invokeIntMethod(ctx, "getSimState", 1);
                    telephonyInfo.simReadySim2 = telephonyInfo.simStateSim2 == TelephonyManager.SIM_STATE_READY;

                } catch (GeminiMethodNotFoundException e1) {
                    // last resort: the vendor-specific secondary TelephonyManager
                    try {
                        TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        try {
                            // getDeclaredMethod sees only methods declared on the exact runtime
                            // class. Every failure here becomes GeminiMethodNotFoundException and
                            // is swallowed just below, so this branch never makes collect throw.
                            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
                            Method getSecondary = telephonyClass.getDeclaredMethod("getSecondary");
                            TelephonyManager secondaryTelephony = (TelephonyManager) getSecondary
                                    .invoke(telephony);
                            if (secondaryTelephony != null) {
                                try {
                                    telephonyInfo.deviceIdSim2 = secondaryTelephony.getDeviceId();
                                    telephonyInfo.imsiSim2 = secondaryTelephony.getSubscriberId();
                                    telephonyInfo.phoneNumberSim2 = secondaryTelephony.getLine1Number();

                                    telephonyInfo.simStateSim2 = secondaryTelephony.getSimState();
                                    telephonyInfo.simReadySim2 = secondaryTelephony.getSimState() == TelephonyManager.SIM_STATE_READY;

                                } catch (SecurityException e2) {
                                    Logger.logError("lorlator-app", e2.toString(), e2);
                                }
                            } else {
                                throw new GeminiMethodNotFoundException(
                                        "getInfoFromSecondaryTelephony");
                            }
                        } catch (Exception e2) {
                                throw new GeminiMethodNotFoundException(
                                        "getInfoFromSecondaryTelephony");
                        }
                    } catch (GeminiMethodNotFoundException e2) {
                    }
                }
            }

        }

        // Empty IMSIs are normalised to "nil" so that callers can rely on isEmptyOrNil.
        if (TextUtils.isEmpty(telephonyInfo.imsiSim1)) {
            telephonyInfo.imsiSim1 = "nil";
        }
        if (TextUtils.isEmpty(telephonyInfo.imsiSim2))
            telephonyInfo.imsiSim2 = "nil";
        if (TextUtils.isEmpty(telephonyInfo.imsiDefault)) {
           telephonyInfo.imsiDefault = "nil";
        }

        Logger.logDebug("TAG", "");

        return telephonyInfo;
    }


    static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }

    /**
     * Calls a public method that takes one int, by name, on the runtime TelephonyManager class.
     * Any failure, including an exception thrown by the target, is rethrown as
     * GeminiMethodNotFoundException carrying the method name. A null result returns null.
     */
    private static String invokeStringMethod(Context context, String methodName,
                                             int simId) throws GeminiMethodNotFoundException {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String valueStr;
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method getSimID = telephonyClass.getMethod(methodName, new Class[] {
                    int.class
            });
            Object ob_val = getSimID.invoke(telephony, simId);
            if (ob_val != null) {
                valueStr = ob_val.toString();
                return valueStr;
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(methodName);
        }
    }

    /**
     * Same as invokeStringMethod, but the result's text is parsed as an int. A non-numeric result
     * throws, and a null result returns -1.
     */
    private static int invokeIntMethod(Context context, String methodName, int simId)
            throws GeminiMethodNotFoundException {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            int value;
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method getSimID = telephonyClass.getMethod(methodName, new Class[] {
                    int.class
            });
            Object ob_val = getSimID.invoke(telephony, simId);
            if (ob_val != null) {
                value = Integer.parseInt(ob_val.toString());
                return value;
            } else {
                return -1;
            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(methodName);
        }
    }

}

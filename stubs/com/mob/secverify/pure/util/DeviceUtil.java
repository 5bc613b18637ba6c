// Stand-in for SecVerify's DeviceUtil (SDK not served): the device facts one-click login rests on,
// read from TelephonyManager: the SIM's carrier (getSimOperator) and the device's own number
// (getLine1Number).
package com.mob.secverify.pure.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mob.MobSDK;

public class DeviceUtil {
    /** -1 no SIM, 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 another carrier. */
    public static int getSimOperator() {
        String mccMnc = telephony().getSimOperator();
        if (TextUtils.isEmpty(mccMnc)) {
            return -1;
        }
        switch (mccMnc) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** Per carrier (0 CTCC, 1 CUCC, 2 CMCC), 1 switches one-click login off: all are on. */
    public static int[] getOperatorSwitches() {
        return new int[]{0, 0, 0};
    }

    /** The SDK's localised text for key; the stand-in has only the default. */
    public static String getText(String key, String defaultText) {
        return defaultText;
    }

    /** The device's own number as 11 digits (a leading 86 dropped), or null when unknown. */
    public static String getPhoneNumber() {
        String number;
        try {
            number = telephony().getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("\\D", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits.isEmpty() ? null : digits;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}

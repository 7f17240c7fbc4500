/*
 * Holds shared preference keys, user-facing message strings, and a two-way mapping between the
 * two-digit vehicle type codes "01" to "14" and their Chinese names. getCarType and getCarTypeCode
 * mirror each other, so a name from one maps back to the same code in the other. Both fall back to
 * the small-car entry, code "02", when nothing matches.
 */
package com.belrero.cwt.common;

public class CWTConstants {
    /**
     * No instances can be created; every member is static.
     */
    private CWTConstants() {
    }

    /**
     * Name of the SharedPreferences file that CurrApplication opens.
     */
    public static String PARAMETER = "parameter";
    public static String USER_NAME = "user_name";
    public static String USER_ID = "user_id";
    public static String USER_PASSWORD = "user_password";
    public static String NETWORK_UNGELIABLE = "网络不给力";
    public static String DATA_EXCEPTION = "数据异常";

    /**
     * Codes must match exactly, so "7" without its leading zero falls to the default. For example,
     * "07" yields the two- and three-wheel motorcycle name, and "99" yields the small-car name. A
     * null code throws NullPointerException at the first equals call.
     */
    public static String getCarType(String code) {
        String strCType = "小型汽车";
        if (code.equals("01")) {
            strCType = "大型汽车";
        } else if (code.equals("02")) {
            strCType = "小型汽车";

        } else if (code.equals("03")) {
            strCType = "使馆汽车";

        } else if (code.equals("04")) {
            strCType = "领馆汽车";

        } else if (code.equals("05")) {
            strCType = "境外汽车";

        } else if (code.equals("06")) {
            strCType = "外籍汽车";

        } else if (code.equals("07")) {
            strCType = "两、三轮摩托车";

        } else if (code.equals("08")) {
            strCType = "轻便摩托车";

        } else if (code.equals("09")) {
            strCType = "使馆摩托车";

        } else if (code.equals("10")) {
            strCType = "领馆摩托车";

        } else if (code.equals("11")) {
            strCType = "境外摩托车";

        } else if (code.equals("12")) {
            strCType = "外籍摩托车";

        } else if (code.equals("13")) {
            strCType = "农用运输车";

        } else if (code.equals("14")) {
            strCType = "拖拉机";

        }
        return strCType;
    }

    /**
     * Reverse lookup: an unrecognised name returns "02", the small-car code, and a null name
     * throws NullPointerException.
     */
    public static String getCarTypeCode(String type) {
        String strCType = "02";
        if (type.equals("大型汽车")) {
            strCType = "01";
        } else if (type.equals("小型汽车")) {
            strCType = "02";

        } else if (type.equals("使馆汽车")) {
            strCType = "03";

        } else if (type.equals("领馆汽车")) {
            strCType = "04";

        } else if (type.equals("境外汽车")) {
            strCType = "05";

        } else if (type.equals("外籍汽车")) {
            strCType = "06";

        } else if (type.equals("两、三轮摩托车")) {
            strCType = "07";

        } else if (type.equals("轻便摩托车")) {
            strCType = "08";

        } else if (type.equals("使馆摩托车")) {
            strCType = "09";

        } else if (type.equals("领馆摩托车")) {
            strCType = "10";

        } else if (type.equals("境外摩托车")) {
            strCType = "11";

        } else if (type.equals("外籍摩托车")) {
            strCType = "12";

        } else if (type.equals("农用运输车")) {
            strCType = "13";

        } else if (type.equals("拖拉机")) {
            strCType = "14";

        }
        return strCType;
    }
}

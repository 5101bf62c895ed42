/*
 * Maps type codes, compared against enum toString() values, to display names and levels, and maps
 * inspection text to a status code.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import com.elrelix.ywmiss.os.constant.BusinessConstant;

public class TerminalTypeUtil {
    /**
     * Compares name with each TerminalType and BayType constant's toString() and returns that
     * constant's getName(). Any unmatched name falls back to the OTHER display name. A null name
     * throws a NullPointerException on the first equals call.
     */
    public static String getTerminalName(String name) {
        if (name.equals(BusinessConstant.TerminalType.FAUINDI.toString()))
            return BusinessConstant.TerminalType.FAUINDI.getName();
        else if (name.equals(BusinessConstant.TerminalType.HEAT.toString())){
            return BusinessConstant.TerminalType.HEAT.getName();
        }else if (name.equals(BusinessConstant.TerminalType.HPRESS.toString())){
            return BusinessConstant.TerminalType.HPRESS.getName();
        }else if (name.equals(BusinessConstant.TerminalType.INTELLI.toString())){
            return BusinessConstant.TerminalType.INTELLI.getName();
        }else if (name.equals(BusinessConstant.TerminalType.SF6.toString())){
            return BusinessConstant.TerminalType.SF6.getName();
        }else if (name.equals(BusinessConstant.TerminalType.TEPHUM.toString())){
            return BusinessConstant.TerminalType.TEPHUM.getName();
        }else if (name.equals(BusinessConstant.TerminalType.OTHER.toString())){
            return BusinessConstant.TerminalType.OTHER.getName();
        }else if (name.equals(BusinessConstant.BayType.BAY.toString())) {
            return BusinessConstant.BayType.BAY.getName();
        }else if (name.equals(BusinessConstant.BayType.FAN.toString())){
            return BusinessConstant.BayType.FAN.getName();
        }else if (name.equals(BusinessConstant.BayType.BYQ.toString())){
            return BusinessConstant.BayType.BYQ.getName();
        }
        return BusinessConstant.TerminalType.OTHER.getName();
    }

    public static int getlevel(String name) {
        // Starts at 4, the "other" level. Only names equal to BayType.FAN or BayType.BYQ change
        // it, to 3; every other name, including BAY and unknown names, keeps 4.
        int level = 4;//其它
        if (name.equals(BusinessConstant.TerminalType.FAUINDI.toString()))
            level = 4;
        else if (name.equals(BusinessConstant.TerminalType.HEAT.toString())){
            level = 4;
        }else if (name.equals(BusinessConstant.TerminalType.HPRESS.toString())){
            level = 4;
        }else if (name.equals(BusinessConstant.TerminalType.INTELLI.toString())){
            level = 4;
        }else if (name.equals(BusinessConstant.TerminalType.SF6.toString())){
            level = 4;
        }else if (name.equals(BusinessConstant.TerminalType.TEPHUM.toString())){
            level = 4;
        }else if (name.equals(BusinessConstant.BayType.FAN.toString())){
            level = 3;
        }else if (name.equals(BusinessConstant.BayType.BYQ.toString())){
            level = 3;
        }else if (name.equals(BusinessConstant.TerminalType.OTHER.toString())){
            level = 4;
        }
        return  level;


    }

    public static String getInspectStatus(String status) {
        // Only the exact text 正常 maps to NORMAL; any other text, empty included, maps to FAULTY.
        if (status.equals("正常")){
            return "NORMAL";
        }else {
            return "FAULTY";
        }
    }
}

/*
 * Holds the image-code URL and enums whose constant names are the values sent to the server.
 * TaskType, BayType and TerminalType each also carry a display label, and TerminalType can be
 * looked up from that label.
 */
package com.elrelix.ywmiss.os.constant;

import com.elrelix.ywmiss.os.net.http.HttpConnect;

/**
 * 业务常量，枚举名即服务端的取值
 */
public class BusinessConstant {

    /**
     * 图形验证码地址，后接 "/" + 验证码的token
     */
    public static String IMAGE_CODE_URL = HttpConnect.getBaseUrl() + "sms/imageCode";

    /**
     * 任务状态
     */
    public enum TaskStatus {
        DEFAULT,        // 未下发
        ORIGIN,         // 未接单
        PROCESSING,     // 施工中
        WAIT_AUDIT,     // 待审核
        AUDITED,        // 已审核
        NONEXECUTION    // 未执行
    }

    /**
     * 任务类型
     */
    public enum TaskType {
        NORMAL("运维"),
        INSTALL("安装"),
        INSPECT("巡检");

        /**
         * getName returns this label, not the constant's name().
         */
        private final String name;

        TaskType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 间隔类型
     */
    public enum BayType {
        BAY("间隔"),
        FAN("风机"),
        BYQ("变压器");

        private final String name;

        BayType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 终端（设备）类型
     */
    public enum TerminalType {
        FAUINDI("故障指示器"),
        HEAT("加热器"),
        HPRESS("高压带电显示器"),
        INTELLI("智能操控装置"),
        SF6("SF6报警装置"),
        TEPHUM("温湿度传感器"),
        OTHER("其它产品");

        private final String name;

        TerminalType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * 由显示名称取类型
         */
        public static TerminalType getValue(String name) {
            // Linear search by display label; an unknown or null label returns OTHER, never null.
            for (TerminalType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return OTHER;
        }
    }
}

/*
 * Holds the app's numeric codes and maps result codes to string resources shown as tips. The map
 * is static but filled only by the constructor, so getTipResId returns 0 for every code until some
 * ErrorTips instance has been created; further instances just put the same two entries again. The
 * nested types group constants for service, channel, command, result and mode codes.
 */
package com.yy.yyconference.constant;

import com.yy.yyconference.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorTips {

    static Map<Integer, Integer> codeMap = new HashMap<Integer, Integer>();

    // 提示映射在创建实例时填充
    public ErrorTips() {
        codeMap.put(ResultCodes.RESULT_0, 0);
        codeMap.put(ResultCodes.RESULT_7, R.string.delete_tip_meeting_removed);
    }

    public static int getTipResId(int code) {
        // 0 means no tip, both for unmapped codes and for RESULT_0, which is mapped to 0
        // explicitly; for example, RESULT_7 (10401) yields delete_tip_meeting_removed once the map
        // is filled.
        return codeMap.containsKey(code) ? codeMap.get(code) : 0;
    }

    // 服务返回码
    public interface ServiceCodes {
        /**
         * Apart from -1 and 0, the values fall in two runs: multiples of 100 from 1180100 and
         * consecutive values from 1180001.
         */
        int CODE_0 = -1;
        int CODE_1 = 0;

        int CODE_2 = 1180100;
        int CODE_3 = 1180200;
        int CODE_4 = 1180300;
        int CODE_5 = 1180400;
        int CODE_6 = 1180500;
        int CODE_7 = 1180600;

        int CODE_8 = 1180001;
        int CODE_9 = 1180002;
        int CODE_10 = 1180003;
        int CODE_11 = 1180004;
        int CODE_12 = 1180005;
        int CODE_13 = 1180006;
        int CODE_14 = 1180007;
        int CODE_15 = 1180008;
        int CODE_16 = 1180009;
        int CODE_17 = 1180010;
        int CODE_18 = 1180011;
        int CODE_19 = 1180012;
        int CODE_20 = 1180013;
        int CODE_21 = 1180014;
        int CODE_22 = 1180015;
        int CODE_23 = 1180016;
        int CODE_24 = 1180021;
    }

    // 频道返回码
    public interface ChannelCodes {
        /**
         * Names follow declaration order, not numeric order: CODE_2 is 0, and CODE_20 (1170096) is
         * below CODE_19 (1170099).
         */
        int CODE_0 = -1;
        int CODE_1 = 1170100;
        int CODE_2 = 0;
        int CODE_3 = 1170001;
        int CODE_4 = 1170002;
        int CODE_5 = 1170003;
        int CODE_6 = 1170004;
        int CODE_7 = 1170010;
        int CODE_8 = 1170011;
        int CODE_9 = 1170012;
        int CODE_10 = 1170013;
        int CODE_11 = 1170014;
        int CODE_12 = 1170015;
        int CODE_13 = 1170016;
        int CODE_14 = 1170017;
        int CODE_15 = 1170018;
        int CODE_16 = 1170019;
        int CODE_17 = 1170023;
        int CODE_18 = 1170098;
        int CODE_19 = 1170099;
        int CODE_20 = 1170096;
        int CODE_21 = 1170097;
    }

    // 命令类型
    public interface CommandTypes {
        /**
         * Each CMD_n equals n.
         */
        int CMD_0 = 0;
        int CMD_1 = 1;
        int CMD_2 = 2;
        int CMD_3 = 3;
        int CMD_4 = 4;
        int CMD_5 = 5;
        int CMD_6 = 6;
        int CMD_7 = 7;
        int CMD_8 = 8;
        int CMD_9 = 9;
    }

    // 结果码
    public interface ResultCodes {
        int RESULT_0 = 0;
        int RESULT_1 = 10001;
        int RESULT_2 = 10002;
        int RESULT_3 = 10003;
        int RESULT_4 = 10101;
        int RESULT_5 = 10102;
        int RESULT_6 = 10301;
        int RESULT_7 = 10401;
        int RESULT_8 = 10402;
        int RESULT_9 = 10403;
        int RESULT_10 = 20001;
        int RESULT_11 = 20002;
        int RESULT_12 = 20003;
        int RESULT_13 = 30001;
        int RESULT_14 = 30002;
        int RESULT_15 = 40001;
        int RESULT_16 = 40301;
        int RESULT_17 = 40302;
        int RESULT_18 = 40303;
        int RESULT_19 = 40401;
        int RESULT_20 = 40402;
        int RESULT_21 = 40502;
        int RESULT_22 = 40503;
        int RESULT_23 = 40504;
        int RESULT_24 = 40505;
        int RESULT_25 = 40506;
        int RESULT_26 = 40507;
        int RESULT_27 = 40508;
    }

    // 模式类型
    public static class ModeTypes {
        /**
         * Unlike the interfaces above, this is a class, and its values 0, 4, 5 and 20 are not
         * contiguous.
         */
        public static final int MODE_0 = 0;
        public static final int MODE_4 = 4;
        public static final int MODE_5 = 5;
        public static final int MODE_20 = 20;
    }
}

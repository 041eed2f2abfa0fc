/*
 * Formats an int as Chinese numerals through hutool's formatter. For 10 to 19 and -10 to -19 it
 * then drops the leading 一 before 十, so 12 reads as 十二.
 */
package com.priveren.meeting.utils;

import cn.hutool.core.convert.NumberChineseFormatter;

/**
 * 中文转换
 */
public class ChineseNumberUtil {

    private ChineseNumberUtil() {
    }

    /**
     * 根据数值返回对应的中文数字
     */
    public static String getFormat(int num) {
        boolean simple = false;
        String s = NumberChineseFormatter.format(num, simple);
        // 10 到 19
        if (num >= 10 && num < 20) {
            //去掉前缀“一”
            s = s.substring(1);
        }
        // -19 到 -10
        if (num > -20 && num <= -10) {
            //去掉第一个“一”
            s = s.replaceFirst("一", "");
        }
        return s;
    }
}

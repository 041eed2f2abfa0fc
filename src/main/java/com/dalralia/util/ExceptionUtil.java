/*
 * Writes an exception's full stack trace, including its causes, into a string and logs it at error
 * level through LogUtils.
 */
package com.dalralia.util;

import com.blankj.utilcode.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    public static void handleException(Exception e) {
        StringWriter errors = new StringWriter();//指向字符串的字符流
        e.printStackTrace(new PrintWriter(errors));
        LogUtils.e("异常信息="+errors.toString());
    }
}

/*
 * Shared string constants, implicitly public static final as interface fields.
 */
package com.dalralia.util;

public interface ConstantUtils {
    String EXIT_APP = "exit_app";
}

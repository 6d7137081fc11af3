/*
 * Static error-logging entry points that take either a message string or a throwable.
 */
package com.meldaro.library.common.utils;

public class Log {
    
    public static void e(String message) {
    }

    public static void e(Throwable e) {
    }

}

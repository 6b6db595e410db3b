/*
 * Holds the common outcome fields for HTTP requests. result starts as Fail_Unknown, so a result
 * that nobody fills in reads as a failure.
 */
package com.melvirex.duowan.mobile.httpservice;

public class HttpResultBase {
    public Object payload;
    public Result result = Result.Fail_Unknown;
    public String errorMessage;
    public Exception exception;
    public int errorCode = 0;

    public enum Result {
        Success,
        Fail_InvalidContent,
        Fail_Exception,
        Fail_Server,
        Fail_Unknown, No_Content
    }
}

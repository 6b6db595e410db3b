/*
 * Service-side error that keeps a description, HTTP status, request id, error code and ErrorType
 * instead of a fixed message; getMessage assembles them on demand. SmartDnsResolver throws it with
 * type Service when resolution fails.
 */
package com.yy.yycloud.bs2;

/**
 * 当使用 SDK 发生错误，会抛出此异常。
 * 通过 getErrorCode() 可以根据错误码知道具体发生的错误
 * 通过 getDescription() 可以获得错误描述信息
 */
public class BS2ServiceException extends BS2ClientException {
    private static final long serialVersionUID = 5045911197938240985L;

    private int statusCode;
    private String requestId;
    private String errorCode;

    private String description;
    /**
     * Stays Unknown unless the thrower calls setErrorType.
     */
    private ErrorType errorType = ErrorType.Unknown;

    public BS2ServiceException(String description) {
        // The cast selects the String constructor over the Throwable one; the text the caller sees
        // comes from getMessage.
        super((String)null);
        this.description = description;
    }

    public BS2ServiceException(String description, Exception e) {
        super(null, e);
        this.description = description;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public int getStatusCode() {
        return statusCode;
    }
    @Override
    public String getMessage() {
        // Built from the current fields on each call, e.g. description "upload failed", status 403
        // and code "AccessDenied" give "upload failed( Status Code: 403; Error Code:
        // AccessDenied)"; an unset status shows 0 and an unset code shows null.
        return getDescription() + "( Status Code: " + getStatusCode()
                + "; Error Code: " + getErrorCode() + ")";
    }
    public String getRequestId() {
        return requestId;
    }
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public enum ErrorType { Client, Service, Unknown }
}

/* Stand-in for the Tencent QQ Open SDK, which no registry serves: an error report. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() { return "code:" + errorCode + ", msg:" + errorMessage + ", detail:" + errorDetail; }
}

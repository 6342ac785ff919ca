// Stand-in for Amazon APS (ad services are not rebuilt): a failed bid request.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode {
        /**
         * Only one code here; the real ErrorCode has more, such as NO_FILL.
         */
        NETWORK_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

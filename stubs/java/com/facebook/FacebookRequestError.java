// Stand-in for the Facebook SDK 3.x request error.
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String message) {
        errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

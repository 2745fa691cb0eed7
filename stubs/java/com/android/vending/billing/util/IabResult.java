// Stand-in for the Play billing helper: the result of one billing operation (0 is success).
package com.android.vending.billing.util;

public class IabResult {
    private final int response;

    IabResult(int response) {
        this.response = response;
    }

    public boolean isFailure() {
        return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public int getResponse() {
        return response;
    }
}

package com.torvarix.gingerpower.library.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call: resultStatus ("9000" paid, "8000" being processed,
 * "6001" cancelled, "6002" network error, "4000" failed...), result (the signed text to check)
 * and memo. Keys that are missing leave their field null.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

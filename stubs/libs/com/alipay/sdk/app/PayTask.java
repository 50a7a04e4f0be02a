// Stand-in for the Alipay SDK (not served here): nobody can pay here, so every payment answers at once with "6001" (用户中途取消).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus every payment answers with. Only tests may set it, e.g. to "9000" (paid). */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", "");
        answer.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return answer;
    }
}

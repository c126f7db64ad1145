/*
 * Shows the agreement layout and ends with a result: agree sets RESULT_OK, disagree sets
 * RESULT_CANCELED, and the back key leaves Activity's default RESULT_CANCELED.
 */
package com.quavolor.leaseforzhu.util;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavolor.leaseforzhu.R;

/**
 * 服务协议与隐私政策：同意返回 RESULT_OK，不同意或返回键返回 RESULT_CANCELED
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // setResult has to come before finish for the result to reach the caller.
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}

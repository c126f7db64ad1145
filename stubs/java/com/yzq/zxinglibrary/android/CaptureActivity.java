// Stand-in for the yzq zxing scanner library (no registry serves it), kept under stubs/. The camera
// is a device, so the scanned text is typed in: "确定" returns it as RESULT_OK in "codedContent".
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        final EditText text = new EditText(this);
        text.setHint("扫描结果");
        box.addView(text);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text.getText().toString()));
            finish();
        });
        box.addView(ok);
        setContentView(box);
    }
}

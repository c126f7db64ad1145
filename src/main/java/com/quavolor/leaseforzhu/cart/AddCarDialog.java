/*
 * A dialog fragment that shows an editable quantity and hands its final text to a callback
 * supplied by the caller. The starting quantity comes from the arguments that newInstance sets. A
 * text watcher keeps the num field in step with each edit. The submit button passes that string
 * on, and cancel only notifies the callback.
 */
package com.quavolor.leaseforzhu.cart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavolor.leaseforzhu.R;

/**
 * 输入数量弹窗
 */

public class AddCarDialog extends DialogFragment {
    private PopupViewButtonCallback buttonCallback;
    /**
     * Holds the current text of the input. It stays "-1" only when the fragment has no arguments,
     * because otherwise onCreateView overwrites it from them.
     */
    private String num = "-1";

    public static AddCarDialog newInstance(String num) {
        AddCarDialog f = new AddCarDialog();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString in onCreateView; this works
        // because the value is a String kept under the same key.
        args.putSerializable("num", num);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_dialog, null);
        EditText et_add = rootView.findViewById(R.id.et_add);
        TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        TextView tvSubmit = rootView.findViewById(R.id.tv_submit);
        // Without arguments the input is not prefilled and num keeps "-1".
        if (getArguments() != null) {
            num = getArguments().getString("num");
            et_add.setText(num);
        }



        et_add.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the text into num after every change, so submit sends exactly what is
                // shown, including an empty string if the field is cleared; nothing is parsed or
                // checked here.
                num = et_add.getText().toString();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses the dialog here, and with no callback set a tap does
                // nothing, so setButtonCallback must be called before the user acts.
                if (buttonCallback!=null) {
                    buttonCallback.cancel();
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonCallback!=null) {
                    buttonCallback.submit(num);
                }
            }
        });
        return rootView;
    }


    public interface PopupViewButtonCallback {
        void submit(String num);

        void cancel();
    }

    public void setButtonCallback(PopupViewButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

}

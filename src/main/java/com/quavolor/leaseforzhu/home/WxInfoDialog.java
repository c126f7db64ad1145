/*
 * Shows an image in a dialog, loaded by Glide from the URL given to newInstance. newInstance
 * stores the URL in the arguments under "json", and initView reads it back from there. The close
 * icon and the submit button both dismiss the dialog, and a touch outside it cancels it.
 */
package com.quavolor.leaseforzhu.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.quavolor.leaseforzhu.R;

/**
 * 微信客服
 */
public class WxInfoDialog extends DialogFragment {

    private int currentIndex = 0;

    public static WxInfoDialog newInstance(String url) {
        WxInfoDialog frag = new WxInfoDialog();
        Bundle bundle = new Bundle();
        // The key must match the one initView reads.
        bundle.putString("json", url);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wxinfo_dialog, container);
        initView(view);
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    private void initView(View view) {
        ImageView iv_wx_dialog = view.findViewById(R.id.iv_wx_dialog);
        TextView tvDialogSubmit = view.findViewById(R.id.tv_dialog_submit);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Without arguments the image view stays empty while the buttons still work.
        if (getArguments() != null) {
            String url = getArguments().getString("json");
            Glide.with(getContext()).load(url).into(iv_wx_dialog);

        }

    }
}

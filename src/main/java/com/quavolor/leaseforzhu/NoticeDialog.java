/*
 * Shows bulletin notices one page at a time. newInstance puts the bulletin JSON in the arguments;
 * onCreateView inflates the layout and calls initView, which parses the JSON into a BulletinBean
 * and loads each notice's rich text into a WebView as HTML. The submit button reads "下一步" while
 * more notices follow and closes the dialog on the last one; the close icon dismisses at any time,
 * and tapping outside does not cancel.
 */
package com.quavolor.leaseforzhu;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.quavolor.leaseforzhu.bean.BulletinBean;
import com.quavolor.leaseforzhu.bean.NoticeBean;

import java.util.List;

public class NoticeDialog extends DialogFragment {

    /**
     * Index of the notice on screen; initView resets it to 0, and the "下一步" handler moves it
     * forward.
     */
    private int currentIndex = 0;
    public static NoticeDialog newInstance(String json){

        NoticeDialog dialog = new NoticeDialog();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read with getString in initView; both see the same
        // String.
        bundle.putSerializable("json",json);
        dialog.setArguments(bundle);

        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.aotice_dialog, container);
        initView(view);
        // Only the close icon or the submit button can dismiss the dialog.
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    private void initView(View view){

        TextView tvDialogNotice = view.findViewById(R.id.tv_dialog_notice);
        WebView wvNotice = view.findViewById(R.id.tv_name);
        TextView tv_dialog_submit = view.findViewById(R.id.tv_dialog_submit);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        getLayoutInflater().getContext();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (getArguments() != null){

            String json = getArguments().getString("json");

            BulletinBean bulletinBean = new Gson().fromJson(json, BulletinBean.class);
            final List<NoticeBean> data = bulletinBean.getData();
            // With no notices the WebView stays empty and the button only closes.
            if (data == null || data.size() == 0){
                tv_dialog_submit.setText("关     闭");
                tv_dialog_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                return;
            }

            currentIndex = 0;
            // A notice with empty rich text is skipped for loading, so the WebView keeps whatever
            // it showed before.
            if (!TextUtils.isEmpty(data.get(0).getRichText()))
                wvNotice.loadDataWithBaseURL(null, data.get(0).getRichText(),"text/html","UTF-8", null);

            // More than one notice means paging is needed.
            if (currentIndex < data.size() -1){
                tv_dialog_submit.setText("下一步");
                tv_dialog_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example with three notices: notice 0 shows first; a tap moves to 1 and
                        // loads it; the next moves to 2, loads it and relabels the button to
                        // close; the last tap finds 2 == size - 1 and dismisses.
                        if (currentIndex == data.size() -1){
                            dismiss();
                            return;
                        }

                        if (currentIndex < data.size()){

                            currentIndex +=1;

                            if (!TextUtils.isEmpty(data.get(currentIndex).getRichText()))
                                wvNotice.loadDataWithBaseURL(null, data.get(currentIndex).getRichText(),"text/html","UTF-8", null);

                            if (currentIndex >= data.size() - 1){
                                tv_dialog_submit.setText("关     闭");
                            }

                        }


                    }
                });
            }else{
                tv_dialog_submit.setText("关     闭");
                tv_dialog_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        }

    }

    /**
     * Renders HTML into a TextView, using HtmlCompat with legacy mode on Android N and later and
     * the older Html.fromHtml below that.
     */
    private void htmlText(String content,TextView view, Context context){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(HtmlCompat.fromHtml(content,HtmlCompat.FROM_HTML_MODE_LEGACY));
        }else{
            view.setText(Html.fromHtml(content));
        }

    }


}

/*
 * Shows enterprises in a dialog, through a YstPopRemoteDeviceAdapter on a vertical RecyclerView
 * that closes when touched outside. setData copies the caller's list and builds the adapter ahead
 * of time. onCreateView then attaches that adapter, or a new empty one, and gives it the listener
 * kept by setOnItemClickListener. That listener is read only while the view is built, so it must
 * be set before the dialog is shown.
 */
package com.quavolor.leaseforzhu.enter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.EnterPriseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists enterprises. setData must run before the dialog's view is created; a dialog
 * that the system recreates without setData shows an empty list.
 */
public class EnterPrizeDialog extends DialogFragment {

    private int currentIndex = 0;
    private RecyclerView rv_enter_prize;
    private YstPopRemoteDeviceAdapter mRemoteAdapter;
    private YstPopRemoteDeviceAdapter.OnItemClickListener mListener;
    /**
     * The dialog's own copy of the entries, so later changes to the list passed to setData do not
     * reach it.
     */
    private List<EnterPriseBean.DataDTO> data = new ArrayList<>();

    public static EnterPrizeDialog newInstance(String json) {
        EnterPrizeDialog frag = new EnterPrizeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("json", json);
        frag.setArguments(bundle);
        return frag;
    }

    public  interface OnItemClickListener{
        void onItemClick(EnterPriseBean.DataDTO enterprise, int position);
    }

    public void setOnItemClickListener(YstPopRemoteDeviceAdapter.OnItemClickListener onItemClickListener){
        mListener = onItemClickListener;
    }

    /**
     * Clearing first makes a second call replace the entries rather than add to them. Each call
     * builds a new adapter, so a call made after the view exists never reaches the RecyclerView,
     * which keeps the adapter it was first given.
     */
    public void setData(List<EnterPriseBean.DataDTO> data, Context context) {
        this.data.clear();
        this.data.addAll(data);
        mRemoteAdapter = new YstPopRemoteDeviceAdapter(getFragmentManager(), context);
        mRemoteAdapter.setData(this.data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_prize_dialog, container);
        initView(view);
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    private void initView(View view) {
        rv_enter_prize = view.findViewById(R.id.rv_enter_prize);
        initRemoteRecyclerView();
    }

    private void initRemoteRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_enter_prize.setLayoutManager(layoutManager);
        // Null only when setData never ran, and then the list shows no rows.
        if (mRemoteAdapter == null) {
            mRemoteAdapter = new YstPopRemoteDeviceAdapter(getFragmentManager(), getContext());
        }
        mRemoteAdapter.setOnItemClickListener(new YstPopRemoteDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EnterPriseBean.DataDTO enterprise, int position) {

            }
        });
        rv_enter_prize.setAdapter(mRemoteAdapter);

        // Set after the empty listener above, so it replaces that one. A null mListener leaves
        // rows doing nothing on click, because the adapter calls only a non-null listener.
        mRemoteAdapter.setOnItemClickListener(mListener);
    }

}

/*
 * Lets the user pick an enterprise from a list fetched once from the server, then remembers the
 * choice and leaves the screen. The fetched items are appended to enterpriseList, the same list
 * instance the adapter displays, and notifyDataSetChanged redraws it. A tap stores the enterprise
 * id in SaveData and its id and name in preferences. Then it either posts a RefreshBean event,
 * when opened with fromSetting, or opens the main screen, and in both cases finishes.
 */
package com.quavolor.leaseforzhu.enter;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.EnterPriseBean;
import com.quavolor.leaseforzhu.bean.RefreshBean;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.RxTransformer;
import com.quavolor.leaseforzhu.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 选择企业：选中后记住企业，从设置页进入时刷新首页并返回，否则进入主页
 */
@Route(path = "/enter/EnterPriseActivity")
public class EnterPriseActivity extends BaseActivity {
    /**
     * Shared with the adapter by reference, so changes here only appear on screen after a notify
     * call.
     */
    private final List<EnterPriseBean.DataDTO> enterpriseList = new ArrayList<>();
    private EnterpriseAdapter adapter;
    private boolean fromSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise);
        // Defaults to false, so a launch without the extra takes the open-main-screen path after a
        // choice.
        fromSetting = getIntent().getBooleanExtra("fromSetting", false);

        RecyclerView rvEnterprise = findViewById(R.id.rv_enterprise);
        rvEnterprise.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnterpriseAdapter(this, enterpriseList);
        adapter.setOnItemClickListener((enterprise, position) -> chooseEnterprise(enterprise));
        rvEnterprise.setAdapter(adapter);
        loadEnterprises();
    }

    private void loadEnterprises() {
        // RxTransformer runs the request on an IO thread and delivers onNext and onError on the
        // main thread, which the adapter and Toast calls need.
        ApiManager.getInstance().SeviceApi().getEnterprise(Constant.ENTERPRISES)
                .compose(RxTransformer.transform())
                .subscribe(new Observer<EnterPriseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EnterPriseBean bean) {
                        // Only code 200 with data adds rows; any other code shows the server's
                        // message and leaves the list empty.
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            // Appends rather than replaces; the request runs once per onCreate, so
                            // rows are not doubled.
                            enterpriseList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(EnterPriseActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(EnterPriseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void chooseEnterprise(EnterPriseBean.DataDTO enterprise) {
        // The id is stored in memory and in preferences before either branch runs, so the choice
        // is already saved when the event is posted or the main screen opens.
        SaveData.setEnterprise_id(enterprise.get_id());
        PreferenceUtils.setPrefString(this, "recent_enterprise_id", enterprise.get_id());
        PreferenceUtils.setPrefString(this, "recent_enterprise_name", enterprise.getName());
        if (fromSetting) {
            EventBus.getDefault().post(new RefreshBean(true));
        } else {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        // Runs in both branches, so this screen never stays on the back stack after a choice.
        finish();
    }

    @Override
    public void onPermissionsCallBack(int requestCode) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
    }
}

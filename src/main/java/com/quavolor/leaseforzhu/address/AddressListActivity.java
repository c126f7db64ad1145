/*
 * Shows the user's shipping addresses in a RecyclerView and supports adding and deleting them.
 * initData builds the adapter and an AddressListPresenter, whose callbacks report list and delete
 * results back here. Each successful delete, and each return from NewAddressActivity, triggers a
 * fresh getAddressList. The manage button switches the adapter between LIST_MODE_NORMAL and
 * LIST_MODE_MANAGE. In normal mode the back button returns the current addressBean as JSON to the
 * caller; in manage mode it only leaves manage mode.
 */
package com.quavolor.leaseforzhu.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.address.adapter.AddressListAdapter;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.bean.AddressInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.util.CustomDialog;

import java.util.List;

@Route(path = "/address/AddressListActivity")
public class AddressListActivity extends BaseActivity implements AddressListContract.View {

    private ImageView iv_address_back;
    private TextView tv_address, tv_address_manage;
    private RecyclerView rv_address;
    private AddressListAdapter adapter;
    private AddressListPresenter presenter;
    /**
     * Mode values handed to the adapter; the back and manage handlers compare adapter.getMode()
     * against them.
     */
    public final static int LIST_MODE_MANAGE = 10002;//管理模式
    public final static int LIST_MODE_NORMAL = 10003;//选择模式

    /**
     * Filled from the "addressInfo" extra by ARouter injection; stays null when nothing usable was
     * passed, and is replaced or nulled after the selected address is deleted.
     */
    @Autowired(name = "addressInfo")
    AddressBean addressBean;//  传递过来的地址

    /**
     * Request code for NewAddressActivity; onActivityResult reloads the list for it whatever the
     * result code.
     */
    public final static int REQUEST_CODE_NEW_ADDRESS = 9939;
    /**
     * Set when a confirmed delete targets the currently passed-in address. The next
     * getAddressListSuccess consumes it, and deleteAddressFail resets it.
     */
    boolean isDeledSeclectedAddr; // 删除 已选择的 联系人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Views must be found before bindView attaches listeners and before initData sets the
        // adapter.
        initView();
        bindView();
        initData();
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_address.setLayoutManager(manager);
        adapter = new AddressListAdapter(this, this);
        // The long-click handler confirms a delete in a dialog. The flag is set before the request
        // so that the reload after deleteAddressSuccess knows the selection is gone.
        adapter.setLongClickListener(new AddressListAdapter.onViewClickListener() {
            @Override
            public void onDeleteRequest(int position, List<AddressBean> addressList) {
                CustomDialog.Builder builder = new CustomDialog.Builder(AddressListActivity.this);
                builder.setMessage("确定要删除么");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String addId = addressList.get(position).get_id();
                        // The flag is set only when the passed-in address has an id equal to the
                        // deleted row's id.
                        if (addressBean != null && addressBean.get_id() != null && addressBean.get_id().equals(addId)) {
                            isDeledSeclectedAddr = true;
                        }
                        presenter.deleteAddress(addId);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        rv_address.setAdapter(adapter);
        // 初始化presenter，发请求查询地址列表
        presenter = new AddressListPresenter(this);
        presenter.getAddressList();
    }

    private void bindView() {
        iv_address_back.setOnClickListener(v -> {
            // In normal mode, back puts the address JSON under "addressBean" (an empty string when
            // there is none) and finishes; otherwise it only returns the adapter to normal mode.
            if (adapter.getMode() == LIST_MODE_NORMAL) {
                if (addressBean != null) {
                    setResult(9987, getIntent().putExtra("addressBean", new Gson().toJson(addressBean)));
                }else {
                    setResult(9987, getIntent().putExtra("addressBean", ""));
                }
                finish();
            } else {
                if (adapter != null && (adapter.getMode() != LIST_MODE_NORMAL)) {
                    adapter.setMode(LIST_MODE_NORMAL);
                    tv_address_manage.setText("管理");
                }
            }
        });
        // NewAddressActivity's result comes back to onActivityResult under
        // REQUEST_CODE_NEW_ADDRESS.
        tv_address.setOnClickListener(v -> ARouter.getInstance().build("/address/NewAddressActivity")
                .navigation(this, REQUEST_CODE_NEW_ADDRESS));
        tv_address_manage.setOnClickListener(view -> {
            if (adapter != null) {
                // The label follows the mode: "完成" while managing, "管理" in normal mode.
                if (adapter.getMode() == LIST_MODE_NORMAL) {
                    adapter.setMode(LIST_MODE_MANAGE);
                    tv_address_manage.setText("完成");
                } else {
                    adapter.setMode(LIST_MODE_NORMAL);
                    tv_address_manage.setText("管理");
                }
            }
        });
    }

    private void initView() {
        iv_address_back = findViewById(R.id.iv_address_back);
        tv_address = findViewById(R.id.tv_address);
        rv_address = findViewById(R.id.rv_address);
        tv_address_manage = findViewById(R.id.txt_addr_manage);
    }

    @Override
    public void getAddressListSuccess(List<AddressBean> addressList) {
        if (adapter != null) {
            // The flag is cleared first, so only the load that follows the deletion of the
            // selected address changes the selection.
            if (isDeledSeclectedAddr) {
                isDeledSeclectedAddr = false;
                // Example: if deleting the selected address leaves [B, C], B becomes the selection
                // and the stored local address; if the list is empty, both are cleared.
                if (addressList != null && addressList.size() > 0) { // 替换成第一个地址
                    setValueToAddrBean(addressList.get(0));
                } else {
                    addressBean = null;
                    DbCore.getDaoSession().getAddressInfoDao().deleteAll();
                }
            }
            // The adapter gets the possibly replaced selection first and then the new list.
            adapter.setCurSelectAddBean(addressBean);
            adapter.setData(addressList);
        }
    }

    /**
     * 用给定的地址替换当前选择的地址，并保存到本地
     *
     * @param tAddrBean
     */
    private void setValueToAddrBean(AddressBean tAddrBean) {
        if (tAddrBean == null && addressBean != null) return;
        // Fields are copied into the existing addressBean object instead of replacing its
        // reference.
        addressBean.setAddress(tAddrBean.getAddress());
        addressBean.set_id(tAddrBean.get_id());
        addressBean.setPhone(tAddrBean.getPhone());
        addressBean.setDramaName(tAddrBean.getDramaName());
        addressBean.setUserId(tAddrBean.getUserId());
        addressBean.setContact(tAddrBean.getContact());
        // The local table is emptied before the insert so that it holds only the new selection.
        DbCore.getDaoSession().getAddressInfoDao().deleteAll();
        AddressInfo info = new AddressInfo();
        info.setUser_name(addressBean.getContact());
        info.setUser_phone(addressBean.getPhone());
        info.setUser_address(addressBean.getAddress());
        info.setCast_name(addressBean.getDramaName());
        info.setAddr_id(addressBean.get_id());
        DbCore.getDaoSession().getAddressInfoDao().insertOrReplace(info);
    }

    @Override
    public void getAddressListFail(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void deleteAddressSuccess() {
        Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show();
        // Reloading refreshes the rows and lets getAddressListSuccess handle a deleted selection.
        presenter.getAddressList();
    }

    @Override
    public void deleteAddressFail(String errorMsg) {
        // Clearing the flag keeps a failed delete from changing the selection on a later reload.
        isDeledSeclectedAddr = false;
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NEW_ADDRESS) {
            presenter.getAddressList();
        }
    }

    /**
     * Permission and setPresenter callbacks have empty bodies; the presenter is created directly
     * in initData.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isAllDenied) {

    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }

    @Override
    public void setPresenter(Object presenter) {

    }
}

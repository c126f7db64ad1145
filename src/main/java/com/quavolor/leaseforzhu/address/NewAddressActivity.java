/*
 * Screen for creating or editing a delivery address. onCreate finds the views, pre-fills them from
 * an injected AddressBean when there is one, and then attaches the listeners. Text watchers keep
 * the contact, phone, address and drama-name fields in step with the inputs, and the default icon
 * toggles a flag. Save checks those four values and then asks NewAddressPresenter either to add a
 * new address or to update the existing bean. The presenter answers through the View callbacks,
 * and on success the screen shows a toast, sets a result and finishes.
 */
package com.quavolor.leaseforzhu.address;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.AddressBean;

import java.util.List;

@Route(path = "/address/NewAddressActivity")
public class NewAddressActivity extends BaseActivity implements NewAddressContract.View {

    /**
     * Set only when initData finds an injected bean; save uses it to choose between addAddress and
     * upDateAddress.
     */
    boolean isUpdate = false;

    /**
     * Injected from the "addressBean" intent extra, and null means a new address. On an update,
     * save writes the edited values into this same object before sending it.
     */
    AddressBean addressBean;

    private NewAddressPresenter presenter;

    private ImageView iv_new_address_back, iv_set_default;

    private EditText et_address_name, et_persion_name, et_phone_name, et_drama_name;


    private TextView tv_save, tv_addr_manage_title;

    /**
     * 联系人
     */
    private String persionName;
    /**
     * 手机号
     */
    private String phoneNum;
    /**
     * 地址
     */
    private String addressName, dramaName;
    /**
     * 是否设置为默认地址
     */
    private boolean isDefault;

    private int code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        // initView must run first because initData writes into the views it finds. bindView
        // attaches the watchers after the pre-fill, so those setText calls do not go through them
        // and the fields keep the bean's values untrimmed.
        initView();
        initData();
        bindView();
    }

    private void initData() {
        isDefault = false;
        // The presenter keeps this activity as its View and calls back on the main thread.
        presenter = new NewAddressPresenter(this);
        if (addressBean != null) {
            tv_addr_manage_title.setText("修改收货地址");
            phoneNum = addressBean.getPhone();
            addressName = addressBean.getAddress();
            persionName = addressBean.getContact();
            isDefault = addressBean.isDefault();
            dramaName = addressBean.getDramaName();
            // Only the blue icon is set here; a bean that is not the default leaves the icon as
            // the layout gives it.
            if (isDefault) {
                iv_set_default.setBackground(getResources().getDrawable(R.drawable.icon_set_blue));
            }
            et_persion_name.setText(persionName);
            et_address_name.setText(addressName);
            et_phone_name.setText(phoneNum);
            et_drama_name.setText(dramaName);

            isUpdate = true;
        } else {
            tv_addr_manage_title.setText("新建收货地址");
        }
    }

    private void initView() {
        iv_new_address_back = findViewById(R.id.iv_new_address_back);
        et_persion_name = findViewById(R.id.et_persion_name);
        et_phone_name = findViewById(R.id.et_phone_name);
        et_address_name = findViewById(R.id.et_address_name);
        iv_set_default = findViewById(R.id.iv_set_default);
        tv_save = findViewById(R.id.tv_save);
        et_drama_name = findViewById(R.id.et_drama_name);

        tv_addr_manage_title = findViewById(R.id.tv_addr_manage_title);
    }

    private void bindView() {
        iv_new_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_persion_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher stores the trimmed text, so input made only of spaces becomes ""
                // and fails the empty check on save.
                persionName = s.toString().trim();
            }
        });
        et_address_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addressName = s.toString().trim();
            }
        });
        et_phone_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNum = s.toString().trim();
            }
        });
        et_drama_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dramaName = s.toString().trim();
            }
        });
        iv_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isDefault and swaps the icon to match: blue when set, gray when
                // cleared.
                if (!isDefault) {
                    iv_set_default.setBackground(getResources().getDrawable(R.drawable.icon_set_blue));
                    isDefault = true;
                } else {
                    iv_set_default.setBackground(getResources().getDrawable(R.drawable.icon_set_gray));
                    isDefault = false;
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order phone, contact, address, drama name, and the first
                // empty one shows its toast and stops. TextUtils.isEmpty counts null as empty,
                // which covers a new address whose field was never typed into.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(NewAddressActivity.this, "联系方式不能为空！", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(persionName)) {
                    Toast.makeText(NewAddressActivity.this, "收货人不能为空！", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(addressName)) {
                    Toast.makeText(NewAddressActivity.this, "详细地址不能为空！", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(dramaName)) {
                    Toast.makeText(NewAddressActivity.this, "剧组名称不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                // Create passes the five values as separate arguments. Update copies them onto
                // addressBean and sends the whole object, so any other fields the bean carries go
                // along unchanged.
                if (!isUpdate) {
                    presenter.addAddress(phoneNum, persionName, addressName, isDefault, dramaName);
                } else {
                    addressBean.setPhone(phoneNum);
                    addressBean.setContact(persionName);
                    addressBean.setAddress(addressName);
                    addressBean.setDefault(isDefault);
                    addressBean.setDramaName(dramaName);
                    presenter.upDateAddress(addressBean);
                }

            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }

    @Override
    public void addAddressSuccess() {
        Toast.makeText(this, "保存成功！", Toast.LENGTH_LONG).show();
        // AddressListActivity reloads its list on any result for its request code, so it does not
        // test this result code.
        setResult(9939);
        finish();
    }

    @Override
    public void upDateAddressSuccess() {

    }

    @Override
    public void addAddressFail(String msg) {
        // Shown for a non-200 reply and for a network error alike; the screen stays open so the
        // user can try again.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void upDateAddressFail(String msg) {
        // Gets the error message when an update request fails outright; a non-200 reply to an
        // update comes through addAddressFail instead.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(Object presenter) {

    }
}

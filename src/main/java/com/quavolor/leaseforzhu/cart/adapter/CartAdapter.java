/*
 * Binds cart items to list rows, showing a rounded poster, the item name, a summary of sub-item
 * names, a check box and a quantity that can be edited in the row. setData replaces the held list
 * and refreshes the rows. getView reuses rows through ViewHolder and sets every listener again on
 * each bind, so each listener uses the current position and item. Taps, long presses, check
 * toggles and editor taps go to onImageViewClickListener along with the whole list. The + and −
 * buttons call CartPresenter.updateCart, and only on success write the new number into the list
 * and report it through onChangeNum.
 */
package com.quavolor.leaseforzhu.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.cart.CartContract;
import com.quavolor.leaseforzhu.cart.CartPresenter;
import com.quavolor.leaseforzhu.util.DensityUtils;
import com.quavolor.leaseforzhu.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Optional. While it is null, + and − only enforce their bounds and never send an update.
     */
    private CartPresenter presenter;

    private onImageViewClickListener mListener;

    private LayoutInflater inflater;

    /**
     * The adapter's own list, created here and not reassigned in this class. setData copies
     * elements into it, so later changes to the caller's list do not reach the rows; a null
     * argument to addAll throws.
     */
    private List<CartBean.CartItemBean> mCartList = new ArrayList<CartBean.CartItemBean>();

    public CartAdapter(Context context,onImageViewClickListener listener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public void setPresenter(CartPresenter presenter){
        this.presenter = presenter;
    }

    public void setData(List<CartBean.CartItemBean> list) {
        mCartList.clear();
        mCartList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Every callback receives the adapter's live list, so the number changes made by + and − are
     * visible to the receiver.
     */
    public interface onImageViewClickListener {
        void setOnItemClickListener(int position, List<CartBean.CartItemBean> cartList);

        void setOnLongClickListener(int position, List<CartBean.CartItemBean> cartList);

        void onChooseViewClick(int position, boolean isChoose, List<CartBean.CartItemBean> cartList);

        void setonNumClickListener(String showText, int position, List<CartBean.CartItemBean> cartList);

        void onChangeNum(List<CartBean.CartItemBean> cartList);
    }

    @Override
    public int getCount() {
        // The list is created at construction, so the count is always its size.
        return mCartList != null ? mCartList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCartList != null ? mCartList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable after setData reorders or replaces
        // items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent ignores the root layout parameters of cart_lv_item.
            convertView = inflater.inflate(R.layout.cart_lv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_choose = convertView.findViewById(R.id.iv_choose);
            viewHolder.cart_item_iv = convertView.findViewById(R.id.cart_item_iv);
            viewHolder.cart_tv_title = convertView.findViewById(R.id.cart_tv_title);
            viewHolder.cart_tv_des = convertView.findViewById(R.id.cart_tv_des);
            viewHolder.tv_item_count = convertView.findViewById(R.id.tv_item_count);

            viewHolder.ll_change_num = convertView.findViewById(R.id.ll_change_num);
            viewHolder.iv_cart_sub = convertView.findViewById(R.id.iv_cart_sub);
            viewHolder.iv_cart_add = convertView.findViewById(R.id.iv_cart_add);
            viewHolder.et_cart_count = convertView.findViewById(R.id.et_cart_count);

            viewHolder.rl_cart_item = convertView.findViewById(R.id.rl_cart_item);

            // The quantity editor starts hidden; each bind below hides it again for a recycled row.
            viewHolder.ll_change_num.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Assumes position is below the list size. A null item skips all binding, so a recycled
        // row keeps the previous item's content.
        CartBean.CartItemBean item = mCartList.get(position);
        if (item != null) {
            // The 6dp corner radius is converted to pixels for the device density, and a new
            // transform is built on every bind.
            GlideRoundTransform roundTransform =
                    new GlideRoundTransform(mContext, DensityUtils.dp2px(mContext, 6.0F));
            RequestOptions options = new RequestOptions().transform(roundTransform);
            // Uses the same small default image while loading and on failure.
            // DiskCacheStrategy.ALL caches both the source and the transformed image.
            Glide.with(mContext)
                    .load(item.getCostumePosters())
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.item_default_small)
                    .placeholder(R.drawable.item_default_small)
                    .into(viewHolder.cart_item_iv);
            // An empty name clears the title, so a recycled row drops the previous item's.
            if (!TextUtils.isEmpty(item.getCostumeName())) {
                viewHolder.cart_tv_title.setText(item.getCostumeName());
            } else {
                viewHolder.cart_tv_title.setText("");
            }
            // Sets the box both ways, so a recycled row never keeps the previous item's check
            // state.
            if (item.isChecked()) {
                viewHolder.iv_choose.setChecked(true);
            } else {
                viewHolder.iv_choose.setChecked(false);
            }

            // A number of 3 shows the label "X3" and puts "3" in the editor.
            viewHolder.tv_item_count.setText("X"+String.valueOf(item.getNumber()));
            viewHolder.et_cart_count.setText(""+item.getNumber());
            // A recycled row shows the plain "X n" label, not the editor another item opened.
            viewHolder.ll_change_num.setVisibility(View.GONE);
            viewHolder.tv_item_count.setVisibility(View.VISIBLE);
            // Each sub-item name is followed by two spaces, so ["A","B"] shows as the fixed label
            // plus "A  B  ". With no names the line is cleared.
            String str = "";
            List<String> subCostumeNameList = item.getSubCostumeNameList();
            if(subCostumeNameList != null && subCostumeNameList.size()>0){
                for(String name : subCostumeNameList){
                    str += name + "  ";
                }
                viewHolder.cart_tv_des.setText("单件汇总："+str);
            }else{
                viewHolder.cart_tv_des.setText("");
            }

            // Replaces the previous bind's listener, so a click reports this bind's position.
            viewHolder.rl_cart_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.setOnItemClickListener(position, mCartList);
                }
            });

            viewHolder.rl_cart_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mListener.setOnLongClickListener(position, mCartList);
                    return true;
                }
            });

            viewHolder.iv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read after the click has toggled the box, so it holds the new state. The
                    // item's checked flag is left for the listener to change.
                    boolean checked = viewHolder.iv_choose.isChecked();
                    mListener.onChooseViewClick(position , checked, mCartList);
                }
            });

            // Tapping the count label switches to the quantity editor
            viewHolder.tv_item_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.ll_change_num.setVisibility(View.VISIBLE);
                    viewHolder.tv_item_count.setVisibility(View.GONE);
                }
            });

            viewHolder.iv_cart_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lower bound is checked against the item's current number, which + and −
                    // keep up to date. The new value comes from the editor text.
                    if(item.getNumber() <= 1){
                        Toast.makeText(mContext,
                                "物品不能减少了哦！", Toast.LENGTH_SHORT).show();
                        viewHolder.et_cart_count.setText("1");
                    }else {
                        // Integer.parseInt throws on text that is not a whole number. Editor text
                        // "4" gives a request for 3.
                        final int newNum = Integer.parseInt(viewHolder.et_cart_count.getText().toString())-1;
                        if(presenter != null){
                            presenter.updateCart(item.get_id(),newNum, new CartContract.UpDateCallBack() {
                                @Override
                                public void updateCartSuccess() {
                                    // The editor and the item change only after the server
                                    // confirms. On failure nothing changes.
                                    viewHolder.et_cart_count.setText(""+newNum);

                                    // Writing into the list lets onChangeNum receivers see the new
                                    // number.
                                    mCartList.get(position).setNumber(newNum);
                                    mListener.onChangeNum(mCartList);
                                }

                                @Override
                                public void updateCartFail(String msg) {

                                }
                            });
                        }
                    }
                }
            });
            viewHolder.iv_cart_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The inventory string is parsed on every tap. With inventory "5", editor "4"
                    // requests 5, while editor "5" shows the limit message.
                    int curNum = Integer.parseInt(viewHolder.et_cart_count.getText().toString());
                    if (curNum < Integer.parseInt(item.getCostumeInventory())) {
                        curNum++;
                        if(presenter != null){
                            final int newNum = curNum;
                            presenter.updateCart(item.get_id(),curNum, new CartContract.UpDateCallBack() {
                                @Override
                                public void updateCartSuccess() {
                                    viewHolder.et_cart_count.setText(""+newNum);

                                    mCartList.get(position).setNumber(newNum);
                                    mListener.onChangeNum(mCartList);
                                }

                                @Override
                                public void updateCartFail(String msg) {

                                }
                            });
                        }
                    } else {
                        Toast.makeText(mContext,
                                "物品超过库存了哦！", Toast.LENGTH_SHORT).show();
                        // Puts the inventory text into the editor, so it shows the highest allowed
                        // count.
                        viewHolder.et_cart_count.setText(item.getCostumeInventory());
                    }
                }
            });
            viewHolder.et_cart_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Passes the editor's current text and the row position, so the listener
                        // can handle the quantity itself.
                        mListener.setonNumClickListener(viewHolder.et_cart_count.getText().toString(), position, mCartList);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public ImageView cart_item_iv;
        private TextView cart_tv_title, cart_tv_des, tv_item_count;
        private LinearLayout ll_change_num;
        private ImageView iv_cart_sub;
        private ImageView iv_cart_add;
        private TextView et_cart_count;
        private RelativeLayout rl_cart_item;
        public CheckBox iv_choose;
    }
}

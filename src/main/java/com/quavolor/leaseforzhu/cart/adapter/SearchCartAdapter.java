/*
 * Binds cart items from a search result into reusable list rows, each showing a poster, name,
 * sub-item summary, checkbox and quantity. The rows read from mCartList, which setData replaces as
 * a whole, and every row event goes to onImageViewClickListener with the position and that same
 * list. Quantity changes from the + and − buttons go through the SearchCartPresenter given by
 * setPresenter. Only its success callback updates the editor text, the stored number and
 * onChangeNum. While no presenter is set, those buttons still run their bound checks but send no
 * update.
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
import com.quavolor.leaseforzhu.cart.search.SearchCartPresenter;
import com.quavolor.leaseforzhu.util.DensityUtils;
import com.quavolor.leaseforzhu.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class SearchCartAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter's own list. setData copies into it rather than keeping the caller's list, and
     * this same instance is handed to every listener callback.
     */
    private List<CartBean.CartItemBean> mCartList = new ArrayList<>();
    /**
     * Receives the row click, long click, checkbox, quantity-change and number-click events.
     */
    private SearchCartAdapter.onImageViewClickListener mListener;
    private LayoutInflater inflater;
    /**
     * Set after construction; quantity buttons only send updates once this is non-null.
     */
    private SearchCartPresenter presenter;

    public SearchCartAdapter(Context context, SearchCartAdapter.onImageViewClickListener listener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    public void setPresenter(SearchCartPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clears before adding, so the new items replace the old ones rather than adding to them;
     * notifyDataSetChanged then makes the list view rebind the visible rows.
     */
    public void setData(List<CartBean.CartItemBean> list) {
        this.mCartList.clear();
        this.mCartList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCartList != null ? mCartList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCartList != null ? mCartList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when setData reorders the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchCartAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cart_lv_item, null);

            holder = new SearchCartAdapter.ViewHolder();
            holder.iv_choose = convertView.findViewById(R.id.iv_choose);
            holder.cart_item_iv = convertView.findViewById(R.id.cart_item_iv);
            holder.cart_tv_title = convertView.findViewById(R.id.cart_tv_title);
            holder.cart_tv_des = convertView.findViewById(R.id.cart_tv_des);
            holder.tv_item_count = convertView.findViewById(R.id.tv_item_count);
            holder.ll_change_num = convertView.findViewById(R.id.ll_change_num);
            holder.iv_cart_sub = convertView.findViewById(R.id.iv_cart_sub);
            holder.iv_cart_add = convertView.findViewById(R.id.iv_cart_add);
            holder.et_cart_count = convertView.findViewById(R.id.et_cart_count);
            holder.rl_cart_item = convertView.findViewById(R.id.rl_cart_item);
            // The quantity editor starts hidden; each bind below hides it again for a reused row.
            holder.ll_change_num.setVisibility(View.GONE);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (SearchCartAdapter.ViewHolder) convertView.getTag();
        }

        final CartBean.CartItemBean cartItemBean = mCartList.get(position);
        if (cartItemBean != null) {
            // The 6 dp corner radius is converted to pixels for the screen density before building
            // the rounded-corner transform.
            GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, DensityUtils.dp2px(mContext, 6));
            RequestOptions requestOptions = new RequestOptions()
                    .transform(glideRoundTransform);
            // Loads the poster into the row image, caching on disk under the ALL strategy; the
            // same default drawable is shown while loading and if loading fails.
            Glide.with(mContext)
                    .load(cartItemBean.getCostumePosters())
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.item_default_small)
                    .placeholder(R.drawable.item_default_small)
                    .into(holder.cart_item_iv);

            // An empty name clears the title, so a reused row drops the previous item's.
            if (!TextUtils.isEmpty(cartItemBean.getCostumeName())) {
                holder.cart_tv_title.setText(cartItemBean.getCostumeName());
            } else {
                holder.cart_tv_title.setText("");
            }

            // Sets the checkbox from the item on every bind, so a reused row never keeps the
            // previous item's tick.
            if (cartItemBean.isChecked()) {
                holder.iv_choose.setChecked(true);
            } else {
                holder.iv_choose.setChecked(false);
            }
            // The same number appears twice: for a number of 3, the label reads "X3" and the
            // editor reads "3".
            holder.tv_item_count.setText("X" + String.valueOf(cartItemBean.getNumber()));
            holder.et_cart_count.setText(cartItemBean.getNumber() + "");
            // A reused row shows the plain "X n" label, not the editor another item opened.
            holder.ll_change_num.setVisibility(View.GONE);
            holder.tv_item_count.setVisibility(View.VISIBLE);

            // Each sub-name is followed by two spaces after a fixed prefix, so ["A", "B"] shows
            // the prefix then "A  B  "; a null or empty list clears the text.
            List<String> list = cartItemBean.getSubCostumeNameList();
            String str = "";
            if (list != null && list.size() > 0) {
                for (String s : list) {
                    str += s + "  ";
                }
                holder.cart_tv_des.setText("单件汇总：" + str);
            } else {
                holder.cart_tv_des.setText("");
            }

            // Listeners are set again on each bind, capturing this position and item and replacing
            // those of the row's previous item.
            holder.rl_cart_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.setOnItemClickListener(position,mCartList);
                }
            });

            holder.rl_cart_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    mListener.setOnLongClickListener(position,mCartList);
                    return true;
                }
            });

            holder.iv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself when onClick runs, so this is the
                    // new state; the adapter does not write it back to cartItemBean, leaving that
                    // to the listener.
                    boolean isChecked = holder.iv_choose.isChecked();
                    mListener.onChooseViewClick(position, isChecked,mCartList);
                }
            });

            holder.tv_item_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the label for the editor; it stays open until the row is bound again.
                    holder.ll_change_num.setVisibility(View.VISIBLE);
                    holder.tv_item_count.setVisibility(View.GONE);
                }
            });

            holder.iv_cart_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lower bound is checked against the item's current number, which + and −
                    // keep up to date.
                    if (cartItemBean.getNumber() <= 1) {
                        Toast.makeText(mContext, "物品不能减少了哦！", Toast.LENGTH_SHORT).show();
                        // Resets the editor to the minimum of 1.
                        holder.et_cart_count.setText("1");
                    } else {
                        // Uses the number shown in the editor. The text, the row data
                        // and the listener are only updated after the server confirms the change,
                        // so a failed update leaves them as they were.
                        final int newNum = Integer.parseInt(holder.et_cart_count.getText().toString()) - 1;
                        if (presenter != null) {
                            presenter.updateCart(cartItemBean.get_id(), newNum, new CartContract.UpDateCallBack() {
                                @Override
                                public void updateCartSuccess() {
                                    holder.et_cart_count.setText(newNum + "");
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

            holder.iv_cart_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The editor text is the starting value and the inventory string is parsed for
                    // the bound. With an inventory of "5", an editor value of 4 requests 5, while
                    // 5 shows the notice and sets the editor back to "5".
                    int number = Integer.parseInt(holder.et_cart_count.getText().toString());
                    if (number < Integer.parseInt(cartItemBean.getCostumeInventory())) {
                        number++;
                        if (presenter != null) {
                            // A final copy is needed so the anonymous callback can use the
                            // incremented value.
                            final int newNum = number;
                            presenter.updateCart(cartItemBean.get_id(), number, new CartContract.UpDateCallBack() {
                                @Override
                                public void updateCartSuccess() {
                                    holder.et_cart_count.setText(newNum + "");
                                    mCartList.get(position).setNumber(newNum);
                                    mListener.onChangeNum(mCartList);
                                }

                                @Override
                                public void updateCartFail(String msg) {

                                }
                            });
                        }
                    } else {
                        Toast.makeText(mContext, "物品超过库存了哦！", Toast.LENGTH_SHORT).show();
                        // Puts the inventory value in the editor as the highest allowed number.
                        holder.et_cart_count.setText(cartItemBean.getCostumeInventory());
                    }
                }
            });

            holder.et_cart_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener){
                        // Passes the editor's current text, not the stored number, together with
                        // the position and the list.
                        mListener.setonNumClickListener(holder.et_cart_count.getText().toString(),position,mCartList);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Callbacks through which the host handles row events; each one receives the adapter's own
     * list.
     */
    public interface onImageViewClickListener {
        void onChangeNum(List<CartBean.CartItemBean> list);

        void onChooseViewClick(int position, boolean isChecked,List<CartBean.CartItemBean> list);

        void setOnLongClickListener(int position,List<CartBean.CartItemBean> list);

        void setOnItemClickListener(int position,List<CartBean.CartItemBean> list);

        void setonNumClickListener(String count, int position,List<CartBean.CartItemBean> list);
    }

    /**
     * Holds the views found once per inflated row; a reused row gets it back from the view tag.
     */
    class ViewHolder {
        public CheckBox iv_choose;
        public ImageView cart_item_iv;
        private TextView cart_tv_title;
        private TextView cart_tv_des;
        private TextView tv_item_count;
        private LinearLayout ll_change_num;
        private ImageView iv_cart_sub;
        private ImageView iv_cart_add;
        private TextView et_cart_count;
        private RelativeLayout rl_cart_item;
    }


}

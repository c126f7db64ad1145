/*
 * Turns a list of filter entries into rows of a filter panel. The entry keyed "inventory" becomes
 * a min/max number row, and every other entry becomes a row of tappable option chips. setData
 * keeps an entry only if its cleaned label is non-blank and, for chip rows, at least one cleaned
 * option is non-blank; each bind cleans the same text again before showing it. Chip taps update
 * selectedValues, restyle the chips in place and report through OnCheckDataListener, while number
 * edits go out through OnInventoryChangeListener. clearSelection empties the selections and marks
 * the number fields to be blanked on their next bind.
 */
package com.quavolor.leaseforzhu.search.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.MoreSearch;
import com.quavolor.leaseforzhu.util.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoreSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FLOW = 0;
    private static final int TYPE_INVENTORY = 1;

    private List<MoreSearch.DataDTO> mList = new ArrayList<>();
    /**
     * Maps an entry key to the cleaned option texts picked under it. setValueChecked drops a key
     * when its set empties, so a key that is present has at least one pick. setData leaves this
     * map alone, so picks survive new data wherever the key and text still match.
     */
    private Map<String, Set<String>> selectedValues = new HashMap<>();
    /**
     * One-shot flag: clearSelection raises it and the first inventory row bound afterwards lowers
     * it after blanking its two fields.
     */
    private boolean shouldResetInventoryInputs = false;
    private LayoutInflater inflater;
    private Context mContext;
    private OnCheckDataListener onCheckDataListener;
    private OnInventoryChangeListener onInventoryChangeListener;

    public MoreSearchAdapter(Context context) {
        super();
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds mList in place from data. Null entries are skipped, and null data leaves the list
     * empty. Entries are stored as given, with their raw label and values, so every bind has to
     * clean the text again.
     */
    public void setData(List<MoreSearch.DataDTO> data) {
        // 先清空再赋值，避免重复数据
        mList.clear();
        // 过滤掉没有 option 的项（避免显示空白）
        if (data != null) {
            for (MoreSearch.DataDTO item : data) {
                if (item == null) continue;
                // Example: a label "&nbsp;颜色&nbsp;" decodes to the text with no-break spaces
                // around it, those become plain spaces, and the trim leaves "颜色". A null label
                // becomes "", so the entry is dropped.
                String label = item.getLabel() == null ? "" : item.getLabel();
                // 清理html和常见特殊字符
                label = Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY).toString()
                        .replace('\u00A0', ' ')
                        .replace('\u3000', ' ')
                        .replaceAll("^[\\p{Z}\\s]+|[\\p{Z}\\s]+$", "")
                        .replaceAll("[\\p{C}]", "");

                List<String> opts = item.getValue();
                boolean hasOption = false;
                if ("inventory".equals(item.getKey())) {
                    // 特殊数字区，允许
                    hasOption = true;
                } else if (opts != null) {
                    // Stops at the first value that survives cleaning; only whether one exists
                    // matters here, and the cleaned text is thrown away.
                    for (String o : opts) {
                        if (o != null) {
                            String oClean = Html.fromHtml(o, Html.FROM_HTML_MODE_LEGACY).toString()
                                    .replace('\u00A0', ' ')
                                    .replace('\u3000', ' ')
                                    .replaceAll("^[\\p{Z}\\s]+|[\\p{Z}\\s]+$", "")
                                    .replaceAll("[\\p{C}]", "");
                            if (oClean.length() > 0) {
                                hasOption = true;
                                break;
                            }
                        }
                    }
                }
                // Both conditions must hold. An inventory entry with a blank label is still
                // dropped, and a chip entry whose values are all null or blank, such as a single
                // "&nbsp;", never reaches the list.
                if (label.length() > 0 && hasOption) {
                    mList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCheckDataListener(OnCheckDataListener listener) {
        this.onCheckDataListener = listener;
    }

    public void setOnInventoryChangeListener(OnInventoryChangeListener listener) {
        this.onInventoryChangeListener = listener;
    }

    public interface OnCheckDataListener {
        void onItemClick(MoreSearch.DataDTO dto, String selectedValue, boolean checked);
    }

    public interface OnInventoryChangeListener {
        void onChange(String min, String max);
    }

    /**
     * Returns the adapter's own filtered list, so changes made through it are not followed by a
     * redraw.
     */
    public List<MoreSearch.DataDTO> getData() {
        return mList;
    }

    /**
     * Chips redraw unchecked because isValueChecked now finds no key. No listener is called for
     * the dropped picks.
     */
    public void clearSelection() {
        selectedValues.clear();
        shouldResetInventoryInputs = true;
        notifyDataSetChanged();
    }

    /**
     * onBindViewHolder calls this again to choose the holder cast, so it must keep matching what
     * onCreateViewHolder built for the same type.
     */
    @Override
    public int getItemViewType(int position) {
        MoreSearch.DataDTO dto = mList.get(position);
        if (dto != null && "inventory".equals(dto.getKey())) {
            return TYPE_INVENTORY;
        }
        return TYPE_FLOW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_INVENTORY) {
            View v = inflater.inflate(R.layout.search_more_item_number, parent, false);
            return new NumberViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.search_more_item, parent, false);
            return new MoreWordViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreSearch.DataDTO dto = mList.get(position);
        // The raw label is cleaned here the same way setData did; a label that cleans to "" shows
        // no caption and no trailing colon.
        final String label = Html.fromHtml(dto.getLabel() == null ? "" : dto.getLabel(), Html.FROM_HTML_MODE_LEGACY).toString()
                .replace('\u00A0', ' ')
                .replace('\u3000', ' ')
                .replaceAll("^[\\p{Z}\\s]+|[\\p{Z}\\s]+$", "")
                .replaceAll("[\\p{C}]", "");

        if (getItemViewType(position) == TYPE_INVENTORY) {
            final NumberViewHolder numberHolder = (NumberViewHolder) holder;
            numberHolder.tv_more_type.setText((label.length() > 0 ? label + "：" : ""));
            // Once the holder has its watchers, these two setText calls fire them: the listener
            // hears ("", old max) and then ("", ""). Only the first inventory row bound after
            // clearSelection is blanked.
            if (shouldResetInventoryInputs) {
                numberHolder.etMin.setText("");
                numberHolder.etMax.setText("");
                shouldResetInventoryInputs = false;
            }
            // Each watcher reads the other field at call time, so the listener always receives the
            // current pair as raw text. Either value may be empty. A holder gets its watchers on its
            // first bind only, so a rebind adds no second call per keystroke.
            if (!numberHolder.watched) {
                numberHolder.watched = true;
                numberHolder.etMin.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override public void afterTextChanged(Editable s) { if (onInventoryChangeListener != null) { onInventoryChangeListener.onChange(s.toString(), numberHolder.etMax.getText().toString()); } } });
                numberHolder.etMax.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override public void afterTextChanged(Editable s) { if (onInventoryChangeListener != null) { onInventoryChangeListener.onChange(numberHolder.etMin.getText().toString(), s.toString()); } } });
            }
        } else {
            MoreWordViewHolder wordHolder = (MoreWordViewHolder) holder;
            wordHolder.tv_more_type.setText((label.length() > 0 ? label + "：" : ""));
            // displayList holds the cleaned texts. Those cleaned strings, not the raw values, are
            // what selection stores and what the listener receives.
            List<String> options = dto.getValue();
            List<String> displayList = new ArrayList<>();
            if (options != null) {
                for (String opt : options) {
                    if (opt != null) {
                        String optionClean = Html.fromHtml(opt, Html.FROM_HTML_MODE_LEGACY).toString()
                                .replace('\u00A0', ' ')
                                .replace('\u3000', ' ')
                                .replaceAll("^[\\p{Z}\\s]+|[\\p{Z}\\s]+$", "")
                                .replaceAll("[\\p{C}]", "");
                        if (optionClean.length() > 0) { displayList.add(optionClean); }
                    }
                }
            }
            // With nothing to show, the row is collapsed, and the early return leaves its flow
            // layout untouched.
            if (displayList.isEmpty()) {
                wordHolder.itemView.setVisibility(View.GONE);
                return;
            }
            wordHolder.itemView.setVisibility(View.VISIBLE);
            // A recycled holder still carries the chips of the entry it showed before.
            wordHolder.flowLayout.removeAllViews();
            for (final String text : displayList) {
                final View chipView = inflater.inflate(R.layout.search_more_item_text, wordHolder.flowLayout, false);
                CheckBox cbItem = chipView.findViewById(R.id.cb_item);
                ImageView ivChecked = chipView.findViewById(R.id.iv_checked);
                cbItem.setText(text);
                // The CheckBox takes neither taps nor focus, so the whole chip receives the click,
                // and its checked look changes only through applyChipStyle.
                cbItem.setClickable(false);
                cbItem.setFocusable(false);
                applyChipStyle(chipView, cbItem, ivChecked, isValueChecked(dto.getKey(), text));
                chipView.setOnClickListener(v -> {
                    // The new state comes from selectedValues, not from the CheckBox, so it
                    // matches the stored selection even after the chip was redrawn.
                    boolean shouldCheck = !isValueChecked(dto.getKey(), text);
                    // Entries keyed status, category or gender allow a single pick. Example: chips
                    // A and B with A picked, then tap B. The set becomes {B}, the loop redraws A
                    // unchecked and B checked, and the listener gets (dto, "B", true) with no
                    // separate call for A.
                    if ("status".equals(dto.getKey()) || "category".equals(dto.getKey()) || "gender".equals(dto.getKey())) {
                        if (shouldCheck) {
                            Set<String> only = new HashSet<>();
                            only.add(text);
                            selectedValues.put(dto.getKey(), only);
                            // Replacing the set drops the previous pick, so every chip in this row
                            // is redrawn; only the tapped view is drawn checked.
                            for (int i = 0; i < wordHolder.flowLayout.getChildCount(); i++) {
                                View child = wordHolder.flowLayout.getChildAt(i);
                                CheckBox c = child.findViewById(R.id.cb_item);
                                ImageView iv = child.findViewById(R.id.iv_checked);
                                applyChipStyle(child, c, iv, child == chipView);
                            }
                        } else {
                            // Tapping the picked chip again unpicks it, and setValueChecked
                            // removes the emptied key.
                            setValueChecked(dto.getKey(), text, false);
                            applyChipStyle(chipView, cbItem, ivChecked, false);
                        }
                    } else {
                        // Other keys toggle each chip on its own, so several picks can coexist.
                        setValueChecked(dto.getKey(), text, shouldCheck);
                        applyChipStyle(chipView, cbItem, ivChecked, shouldCheck);
                    }
                    // Reported after the map and the chips are updated; checked is false for an
                    // unpick.
                    if (onCheckDataListener != null) {
                        onCheckDataListener.onItemClick(dto, text, shouldCheck);
                    }
                });
                wordHolder.flowLayout.addView(chipView);
            }
        }
    }

    static class NumberViewHolder extends RecyclerView.ViewHolder{
        TextView tv_more_type;
        EditText etMin;
        EditText etMax;
        /**
         * Set on the first bind, once both fields have their watchers. The holder keeps it for
         * life, across rebinds to other positions.
         */
        boolean watched;
        public NumberViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_more_type = itemView.findViewById(R.id.search_more_item_tv);
            etMin = itemView.findViewById(R.id.et_min_num);
            etMax = itemView.findViewById(R.id.et_max_num);
        }
    }

    static class MoreWordViewHolder extends RecyclerView.ViewHolder {
        TextView tv_more_type;
        FlowLayout flowLayout;
        public MoreWordViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_more_type = itemView.findViewById(R.id.search_more_item_tv);
            flowLayout = itemView.findViewById(R.id.search_more_item_flow);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Converts dp to pixels, rounding to nearest: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75,
     * cast to 8.
     */
    private int dp(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns false when the key has no set, so a key never picked reads as unchecked.
     */
    private boolean isValueChecked(String key, String value) {
        Set<String> set = selectedValues.get(key);
        return set != null && set.contains(value);
    }

    /**
     * Creates a key's set on its first pick and removes the key when its last pick goes, so no
     * empty set stays in the map.
     */
    private void setValueChecked(String key, String value, boolean checked) {
        Set<String> set = selectedValues.get(key);
        if (checked) {
            if (set == null) { set = new HashSet<>(); selectedValues.put(key, set); }
            set.add(value);
        } else if (set != null) {
            set.remove(value);
            if (set.isEmpty()) selectedValues.remove(key);
        }
    }

    /**
     * Keeps the four visual parts of a chip in step: check-mark visibility, text colour,
     * background and CheckBox state.
     */
    private void applyChipStyle(View chipRoot, CheckBox cbItem, ImageView ivChecked, boolean checked) {
        if (checked) {
            ivChecked.setVisibility(View.VISIBLE);
            cbItem.setTextColor(mContext.getResources().getColor(R.color.redfd4e48));
            chipRoot.setBackgroundResource(R.drawable.bg_filter_option_checked);
            cbItem.setChecked(true);
        } else {
            ivChecked.setVisibility(View.GONE);
            cbItem.setTextColor(mContext.getResources().getColor(R.color.color666666));
            chipRoot.setBackgroundResource(R.drawable.bg_filter_option_unchecked);
            cbItem.setChecked(false);
        }
    }
}

/*
 * Shows a bill list that mixes room header rows with expandable bill rows, each bill row carrying
 * a checkbox. A row is a header when its stored index equals its own position; other rows show
 * date, total and up to three name|amount details. Two position-keyed maps keep per-row state
 * across recycling: isShow for expanded or collapsed, and isSelected for checked. Both maps are
 * static, so each new adapter replaces them for every instance, and other code reads the selection
 * through getIsSelected. A checkbox click flips the entry and then calls the notify callback's
 * onRefresh.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.BillsDetailModle;
import com.pribevan.wygj.model.PptBillDetailsOneModel;
import com.pribevan.wygj.widget.CheckNotifyInterface;
import com.pribevan.wygj.widget.ExpandableLayout;

import java.util.HashMap;
import java.util.List;

public class PropertyAdapter extends BaseAdapter {

    /**
     * Checked flag per position, headers included; filled with false for every position at
     * construction.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * Expanded flag per position; it starts true, so every bill row opens expanded.
     */
    private static HashMap<Integer, Boolean> isShow;
    private Context context;
    private List<PptBillDetailsOneModel> feeList;
    private List<BillsDetailModle> adapterList;
    private List<Integer> indexList;
    private CheckNotifyInterface notify;

    /**
     * Cleared whenever a row is unchecked; nothing in this class ever sets it to true.
     */
    public boolean isAllChecked = false;

    public HashMap<Integer, String> headerMap = new HashMap<Integer, String>();

    public PropertyAdapter(Context context, List<PptBillDetailsOneModel> feeList,
                           List<BillsDetailModle> adapterList, List<Integer> indexList,
                           CheckNotifyInterface notify) {
        super();
        this.context = context;
        this.isSelected = new HashMap<Integer, Boolean>();
        this.isShow = new HashMap<Integer, Boolean>();
        this.feeList = feeList;
        this.adapterList = adapterList;
        this.indexList = indexList;
        this.notify = notify;
        initDate();
    }

    /**
     * Seeds both maps for positions 0 to size-1 of adapterList as it is now. getView unboxes these
     * entries, so every position that is shown must already have one.
     */
    private void initDate() {

        for (int i = 0; i < adapterList.size(); i++) {
            getIsSelected().put(i, false);
        }
        for (int i = 0; i < adapterList.size(); i++) {
            isShow.put(i, true);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        PropertyAdapter.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return adapterList.size() == 0 ? 0 : adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final copy captured by the listeners below, so each listener acts on the position it was
        // bound for.
        final int posstion = position;
        View view = null;
        // The ListView only passes back a convertView made for the same view type, so reusing it
        // keeps the right layout.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                view = View.inflate(context, R.layout.view_housemoney_title, null);
            } else {
                view = convertView;
            }
            TextView header = (TextView) view.findViewById(R.id.tv_header);
            header.setText(adapterList.get(posstion).getRoomMsg());

        } else if (getItemViewType(position) != 0) {
            BillsDetailModle modlel = adapterList.get(posstion);
            if (convertView == null) {
                view = View.inflate(context, R.layout.expandable_layout, null);
            } else {
                view = convertView;
            }
            final CheckBox ckb = (CheckBox) view.findViewById(R.id.ckb);
            TextView tv_house_time = (TextView) view.findViewById(R.id.tv_house_time);
            TextView tv_month_money = (TextView) view.findViewById(R.id.tv_month_money);
            tv_house_time.setText(modlel.getDate());
            tv_month_money.setText(modlel.getTotalMoney());

            TextView name1_tv = (TextView) view.findViewById(R.id.name1_tv);
            TextView amt1_tv = (TextView) view.findViewById(R.id.amt1_tv);
            TextView name2_tv = (TextView) view.findViewById(R.id.name2_tv);
            TextView amt2_tv = (TextView) view.findViewById(R.id.amt2_tv);
            TextView name3_tv = (TextView) view.findViewById(R.id.name3_tv);
            TextView amt3_tv = (TextView) view.findViewById(R.id.amt3_tv);
            // A recycled view is cleared first, so a slot this row leaves empty shows nothing of an
            // earlier row.
            name1_tv.setText("");
            amt1_tv.setText("");
            name2_tv.setText("");
            amt2_tv.setText("");
            name3_tv.setText("");
            amt3_tv.setText("");
            if (modlel != null && modlel.getDetailsList() != null) {
                String detail1 = null;
                String detail2 = null;
                String detail3 = null;
                // At most three details are shown; entries past the third are ignored and missing
                // ones leave their slots empty.
                if (modlel.getDetailsList().size() >= 3) {
                    detail1 = modlel.getDetailsList().get(0);
                    detail2 = modlel.getDetailsList().get(1);
                    detail3 = modlel.getDetailsList().get(2);
                } else if (modlel.getDetailsList().size() == 2) {
                    detail1 = modlel.getDetailsList().get(0);
                    detail2 = modlel.getDetailsList().get(1);

                } else if (modlel.getDetailsList().size() == 1) {
                    detail1 = modlel.getDetailsList().get(0);
                }
                if (detail1 != null) {
                    // Each detail is split on the bar: the text before it is the name and the text
                    // after it is the amount, e.g. "Water|12.50" gives "Water" and "12.50".
                    name1_tv.setText(detail1.split("\\|")[0]);
                    amt1_tv.setText(detail1.split("\\|")[1]);
                }
                if (detail2 != null) {
                    name2_tv.setText(detail2.split("\\|")[0]);
                    amt2_tv.setText(detail2.split("\\|")[1]);
                }
                if (detail3 != null) {
                    name3_tv.setText(detail3.split("\\|")[0]);
                    amt3_tv.setText(detail3.split("\\|")[1]);
                }
            }
            ExpandableLayout el = (ExpandableLayout) view.findViewById(R.id.first);
            // The listener is set again on each bind, so a recycled layout writes to the row it
            // shows now; it stores the inverse of the flag the layout reports.
            el.setOnShowListener(new ExpandableLayout.ShowListener() {

                @Override
                public void onHeaderClick(boolean isShow) {
                    PropertyAdapter.isShow.put(posstion, !isShow);
                }
            });
            // Reapplies the remembered state, since a recycled layout may still carry another
            // row's expansion.
            if (isShow.get(posstion)) {
                el.expand(el.contentLayout);
            } else {
                el.collapse(el.contentLayout);
            }
            // Uses a click listener, which setChecked does not trigger, so binding the box here
            // never changes the map.
            ckb.setChecked(getIsSelected().get(position));
            ckb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles this position's flag, and unchecking also clears isAllChecked;
                    // onRefresh then lets the host react to the new selection.
                    if (getIsSelected().get(posstion)) {
                        getIsSelected().put(posstion, false);
                        isAllChecked = false;
                    } else {

                        getIsSelected().put(posstion, true);
                    }

                    notify.onRefresh();
                }
            });
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: if the item at position 3 reports index 3, it is a header (type 0); an item at
        // position 4 that reports index 3 is a bill row (type 1).
        return position == adapterList.get(position).getIndex() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}

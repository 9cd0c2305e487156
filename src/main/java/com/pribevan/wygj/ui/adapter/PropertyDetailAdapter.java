/*
 * Read-only form of the bill list: room header rows and expandable bill rows, with no checkbox. A
 * row is a header when its stored index equals its position; other rows show the fee type name,
 * date, total and up to three name|amount details. The static isShow map, replaced by each new
 * instance, keeps each row expanded or collapsed across recycling, and every row starts expanded.
 * feeTypeName turns a fee type code into a display name by matching string resources.
 */
package com.pribevan.wygj.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.BillsDetailModle;
import com.pribevan.wygj.model.PptBillDetailsOneModel;
import com.pribevan.wygj.widget.ExpandableLayout;

import java.util.HashMap;
import java.util.List;

public class PropertyDetailAdapter extends BaseAdapter {
    private Context context;
    private List<PptBillDetailsOneModel> feeList;
    private List<BillsDetailModle> adapterList;

    /**
     * Expanded flag per position, seeded true for positions 0 to size-1 at construction; getView
     * unboxes it, so each shown position needs an entry.
     */
    private static HashMap<Integer, Boolean> isShow;

    @SuppressLint("UseSparseArrays")
    public PropertyDetailAdapter(Context context, List<PptBillDetailsOneModel> feeList,
                                 List<BillsDetailModle> adapterList) {
        super();
        this.context = context;
        this.feeList = feeList;
        this.adapterList = adapterList;
        this.isShow = new HashMap<Integer, Boolean>();
        initDate();
    }

    private void initDate() {
        for (int i = 0; i < adapterList.size(); i++) {
            isShow.put(i, true);
        }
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
        final int posstion = position;
        View view = null;
        // Type 0 is a header. The ListView hands back only convertViews of the same type, so
        // reusing one keeps the matching layout.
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
                view = View.inflate(context, R.layout.expandable_detail_layout, null);
            } else {
                view = convertView;
            }
            TextView tv_fee_type = (TextView) view.findViewById(R.id.tv_fee_type);
            TextView tv_fee_time = (TextView) view.findViewById(R.id.tv_fee_time);
            TextView tv_fee_sum = (TextView) view.findViewById(R.id.tv_fee_sum);
            tv_fee_time.setText(adapterList.get(position).getDate());
            tv_fee_sum.setText(adapterList.get(position).getTotalMoney());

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
            // When no fee type matches, the name is null and the fee type view keeps whatever text
            // it already holds.
            String feeTypeName = feeTypeName(context, adapterList.get(position).getFeeType());
            if (feeTypeName != null) {
                tv_fee_type.setText(feeTypeName);
            }
            if (modlel != null && modlel.getDetailsList() != null) {
                String detail1 = null;
                String detail2 = null;
                String detail3 = null;
                // Up to three details fill the three slots in order; entries past the third are
                // not shown.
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
                    // The text before the bar becomes the name and the text after it the amount,
                    // e.g. "Parking|300" shows "Parking" and "300".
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
            // Set on every bind, so a recycled layout updates the row it shows now; it stores the
            // inverse of the flag the layout passes.
            el.setOnShowListener(new ExpandableLayout.ShowListener() {

                @Override
                public void onHeaderClick(boolean isShow) {
                    PropertyDetailAdapter.isShow.put(posstion, !isShow);
                }
            });

            // Applies the remembered state, so a recycled layout does not keep the previous row's
            // expansion.
            if (isShow.get(posstion)) {
                el.expand(el.contentLayout);
            } else {
                el.collapse(el.contentLayout);
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a header exactly when its item's index equals its position: index 0 at position
        // 0 is a header, and index 0 at position 2 is a bill row.
        return position == adapterList.get(position).getIndex() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 费用类型名称：按字符串资源 fee_* 匹配，都不匹配时为 null
     */
    public static String feeTypeName(Context context, String feeType) {
        // Checks in order for property fee, parking space fee and service fee, and the first
        // resource that is equal decides which Chinese name comes back. Because equals is called
        // on the resource string, a null feeType simply matches nothing.
        if (context.getResources().getString(R.string.fee_property).equals(feeType)) {
            return "物业费";
        } else if (context.getResources().getString(R.string.fee_car).equals(feeType)) {
            return "车位费";
        } else if (context.getResources().getString(R.string.fee_service).equals(feeType)) {
            return "服务费";
        }
        return null;
    }
}

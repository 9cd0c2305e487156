/*
 * Binds rows the same way as SelectComplaintTypeAdapter but with a different selection palette:
 * the selected row gets #CCD0DC and every other row gets #eeeeee. Holders are kept in each row's
 * tag for reuse. setSelectItem only stores the index, so the change shows once the list rebinds
 * its rows.
 */
package com.pribevan.wygj.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.ComplaintTypeList1;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SelectComplaintTypeAdapter2 extends BaseAdapter {
    private Context ctx;
    private List<ComplaintTypeList1> complaintTypeList2s;
    /**
     * Holder for the row being bound, reassigned on every getView call.
     */
    ViewHolder holder;
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectItem; a negative
     * value would select none.
     */
    private int selectItem = 0;

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public SelectComplaintTypeAdapter2(Context ctx, List<ComplaintTypeList1> complaintTypeList2s) {
        super();
        this.ctx = ctx;
        this.complaintTypeList2s = complaintTypeList2s;
    }

    @Override
    public int getCount() {
        return complaintTypeList2s.size();
    }

    @Override
    public Object getItem(int position) {
        return complaintTypeList2s.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_complaint_type_item,
                    null);
            holder.complaint_type_item = (TextView) convertView
                    .findViewById(R.id.complaint_type_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.complaint_type_item.setText(complaintTypeList2s.get(position).getTypeName());
        // Both branches set a color, so a recycled row never keeps the shade of the position it
        // showed before.
        if (position == selectItem) {
            convertView.setBackgroundColor(Color.parseColor("#CCD0DC"));
        } else {

            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView complaint_type_item;
    }

}

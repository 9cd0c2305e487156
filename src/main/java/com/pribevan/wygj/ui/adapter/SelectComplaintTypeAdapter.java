/*
 * Lists complaint type names, one text row each, and shades the row at selectItem light grey
 * (#eeeeee) while the rest stay white. Rows are recycled with a ViewHolder kept in the view's tag.
 * setSelectItem only stores the index, so the shading shows once the list rebinds rows, for
 * example after notifyDataSetChanged.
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
public class SelectComplaintTypeAdapter extends BaseAdapter {
    private Context ctx;
    private List<ComplaintTypeList1> complaintTypeList1s;
    /**
     * Holder for the row being bound, reassigned on each getView call.
     */
    ViewHolder holder;
    /**
     * -1 matches no position, so no row is shaded until setSelectItem is called.
     */
    private int selectItem = -1;

    public SelectComplaintTypeAdapter(Context ctx, List<ComplaintTypeList1> complaintTypeList1s) {
        super();
        this.ctx = ctx;
        this.complaintTypeList1s = complaintTypeList1s;
    }

    @Override
    public int getCount() {
        return complaintTypeList1s.size();
    }

    @Override
    public Object getItem(int position) {
        return complaintTypeList1s.get(position);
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
        holder.complaint_type_item.setText(complaintTypeList1s.get(position).getTypeName());
        // The background is set in both branches because a recycled row may still carry the shade
        // from its earlier position.
        if (position == selectItem) {
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {

            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    class ViewHolder {
        TextView complaint_type_item;
    }
}

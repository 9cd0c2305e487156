/*
 * Shows complaint type names as text rows with no selection state: every row gets the same #CCD0DC
 * background. Each row keeps a ViewHolder in its tag, so recycled rows reuse the text view already
 * found instead of searching again.
 */
package com.pribevan.wygj.ui.adapter;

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

public class SelectComplaintTypeAdapter3 extends BaseAdapter {
    private Context ctx;
    private List<ComplaintTypeList1> complaintTypeList3s;
    /**
     * Holder of the row currently being bound; getView reassigns it on each call.
     */
    ViewHolder holder;

    public SelectComplaintTypeAdapter3(Context ctx, List<ComplaintTypeList1> complaintTypeList3s) {
        super();
        this.ctx = ctx;
        this.complaintTypeList3s = complaintTypeList3s;
    }

    @Override
    public int getCount() {
        return complaintTypeList3s.size();
    }

    @Override
    public Object getItem(int position) {
        return complaintTypeList3s.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated without a parent and gets its holder stored as the tag; a recycled
        // row has its tag read back.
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
        holder.complaint_type_item.setText(complaintTypeList3s.get(position).getTypeName());
        // Set on every bind, so the color never depends on position.
        convertView.setBackgroundColor(Color.parseColor("#CCD0DC"));
        return convertView;
    }

    class ViewHolder {
        TextView complaint_type_item;

    }
}

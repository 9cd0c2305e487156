/*
 * Shows property charges grouped by floor: an outer ListView holds one row per floor, and each row
 * contains a nested ListView of that floor's charge records. The data is two sample floors built
 * in initWidgetAciotns, each with one record. MomAdapter binds the floor name and gives each row a
 * fresh ChildAdapter over its records.
 */
package com.pribevan.wygj.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.PptChargeModel;
import com.pribevan.wygj.model.PptChildenChargeModel;

import java.util.ArrayList;
import java.util.List;

public class PropertyChargeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ListView pptorder_lv;
	private MomAdapter momAdapter;
	/**
	 * One PptChargeModel per floor, each carrying its own child list; MomAdapter reads it
	 * directly, so it must be filled before the adapter is set.
	 */
	private List<PptChargeModel> chargeList;
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pptcharger);
	}

	@Override
	protected void initWidgetAciotns() {
		// The list is built in code: two floors, each with a single record.
		chargeList = new ArrayList<PptChargeModel>();
		PptChargeModel pc = new PptChargeModel();
		pc.setFloorName("一栋五楼0102");
		List<PptChildenChargeModel> c1 = new ArrayList<PptChildenChargeModel>();
		PptChildenChargeModel m = new PptChildenChargeModel();
		m.setChargeDate("2015-01-02");
		m.setManagerCharge("100");
		m.setTotalCharge("300");
		c1.add(m);
		pc.setChildenModel(c1);
		chargeList.add(pc);
		pc = new PptChargeModel();
		pc.setFloorName("三栋六楼1001");
		c1 = new ArrayList<PptChildenChargeModel>();
		m = new PptChildenChargeModel();
		m.setChargeDate("2015-01-02");
		m.setManagerCharge("200");
		m.setTotalCharge("200");
		c1.add(m);
		pc.setChildenModel(c1);
		chargeList.add(pc);
		pptorder_lv = (ListView) findViewById(R.id.mom_lv);
		momAdapter = new MomAdapter();
		pptorder_lv.setAdapter(momAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	class MomAdapter extends BaseAdapter {
		/**
		 * Holder shared by all calls; getView reassigns it each time, so it holds only the row
		 * being bound now.
		 */
		ViewHolder vh;

		@Override
		public int getCount() {
			return chargeList.size();

		}

		@Override
		public Object getItem(int position) {
			return chargeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("chaggg", chargeList.get(position).getFloorName());
			// Views are inflated only when the list offers none to reuse; reused rows keep their
			// holder in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(PropertyChargeActivity.this).inflate(
						R.layout.activity_pptcharger_childen, null);
				vh = new ViewHolder();
				vh.charge = (TextView) convertView.findViewById(R.id.floor_charge_tv);
				vh.childLv = (ListView) convertView.findViewById(R.id.expandedListView1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// A new ChildAdapter is made on every bind, so a recycled row always shows the records
			// of the floor now at this position.
			ChildAdapter childAdapter = new ChildAdapter(chargeList.get(
					position).getChildenModel());
			vh.charge.setText(chargeList.get(position).getFloorName());
			vh.childLv.setAdapter(childAdapter);
			vh.childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Toast.makeText(PropertyChargeActivity.this, "hahha", Toast.LENGTH_SHORT).show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView charge;
			ListView childLv;
		}

	}
	
	class ChildAdapter extends BaseAdapter {
		private List<PptChildenChargeModel> listch;
		Viewtod vd;
		/**
		 * Keeps the given list as is; a null list fails at once on size().
		 */
		public ChildAdapter(List<PptChildenChargeModel> listch) {
			this.listch = listch;
			Log.d("duossssss",listch.size()+"");
		}

		@Override
		public int getCount() {
			return listch.size();
		}

		@Override
		public Object getItem(int position) {
			return listch.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater
						.from(PropertyChargeActivity.this)
						.inflate(R.layout.activity_pptcharge_childen_item, null);
				vd = new Viewtod();
				vd.see = (TextView)convertView.findViewById(R.id.see);
				vd.bt = (Button) convertView.findViewById(R.id.but);
				convertView.setTag(vd);
			}else{
				vd = (Viewtod) convertView.getTag();
			}
			// Row text is the date and total joined with no separator: 2015-01-02 and 300 give
			// 2015-01-02300.
			vd.see.setText(listch.get(position).getChargeDate()+listch.get(position).getTotalCharge());
			vd.bt.setTag(position);
			vd.see.setTag(position);
			vd.bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(PropertyChargeActivity.this, vd.see.getText().toString(), Toast.LENGTH_SHORT).show();
					vd.see.setText("mmm");
				}
			});
			return convertView;
		}
		
		class Viewtod{
			TextView see;
			Button bt;
		}
	}
}

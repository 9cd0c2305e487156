/*
 * Lists life-service companies. Each row shows the address, the phone, the value of getCompId in
 * the name field and a picture loaded asynchronously through Universal Image Loader. The loader
 * options, built once in the constructor, use the same placeholder drawable while loading, for an
 * empty URI and on failure, and cache in memory and on disk. Tapping a row's phone text opens a
 * call dialog for that company, or a short toast when it has no phone.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.event.DialogEvent;
import com.pribevan.wygj.model.LifeService;
import com.pribevan.wygj.widget.AlertDialogView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class LifeAdapter extends BaseAdapter{

	ViewHolder holder;
	private Context context;
	/**
	 * Read by index in getView and in each click listener, so it must not be null; getCount
	 * returns its size directly.
	 */
	private List<LifeService> compList;
	/**
	 * Process-wide Universal Image Loader singleton, which must be initialised before displayImage
	 * runs.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	
	
	public LifeAdapter(List<LifeService> compList, Context context) {
		super();
		this.compList = compList;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.haha)
				.showImageForEmptyUri(R.drawable.haha)
				.showImageOnFail(R.drawable.haha).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public int getCount() {
		return compList.size();
	}

	@Override
	public Object getItem(int position) {
		return compList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_all_list_item, null);
			holder.business_photos_iv = (ImageView) convertView.findViewById(R.id.business_photos_iv);
			holder.business_names_tv = (TextView) convertView.findViewById(R.id.business_name_tv);
			holder.business_address_tv = (TextView) convertView.findViewById(R.id.business_address_tv);
			holder.business_phone_tv = (TextView) convertView.findViewById(R.id.business_phone_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.business_address_tv.setText(compList.get(position).getCompAddr());
		holder.business_phone_tv.setText(compList.get(position).getCompPhone());
		holder.business_names_tv.setText(compList.get(position).getCompId());
		// The loader ties the request to this ImageView, so when a recycled row is bound to
		// another position the earlier request is replaced.
		imageLoader.displayImage(compList.get(position).getCompPictuer(), holder.business_photos_iv,avatarOptions);
		// A new listener is attached on each bind, replacing the old one, so a recycled row acts
		// for the position it now shows; position is final so the listener can capture it.
		holder.business_phone_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the phone from the list at click time rather than from the text shown, so
				// the current entry's value is used.
				String merPhone = compList.get(position).getCompPhone();
				if(StringUtil.isEmpty(merPhone)){
					Toast.makeText(context, "暂无联系方式", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog is created with DialogEvent.call and shown with a title, the
					// phone as its message, the cancel and dial button texts, and null as the last
					// argument.
					AlertDialogView dialog = new AlertDialogView(context, DialogEvent.call);
					dialog.show("联系我们", merPhone, "取消","拨打", null);
				}
			}
		});
		return convertView;
	}

	
	class ViewHolder{
		private ImageView business_photos_iv;
		private TextView business_names_tv,business_address_tv,business_phone_tv;
	}
	
}

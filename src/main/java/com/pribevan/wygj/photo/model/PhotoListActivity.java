/*
 * Grid screen for picking images. initData reads the extras and sets up image loading, and
 * initWidgetAciotns binds the views and the adapter. Each tap on a cell toggles that photo in
 * selectList, which both the adapter's check marks and the finish button's counter read. In single
 * mode the first tap returns that image at once; otherwise the finish button calls returnResult.
 * The action-bar back button finishes without setResult, which the caller sees as RESULT_CANCELED.
 */
package com.pribevan.wygj.photo.model;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.BaseFragmentActivity;

/**
 * 相册选图
 * <p>
 * Intent extras: "list" 可选的图片(PhotoSerializable), "single" 是否只选一张(点一下即返回),
 * "size" 最多可选张数。选好后以 RESULT_OK 返回, 选中的图片放在 "photolist"(PhotoSerializable);
 * 没有选图就返回时为 RESULT_CANCELED。
 */
public class PhotoListActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private GridView gridview;
	private LinearLayout bottom_view;
	private Button finish_bt;

	/**
	 * From the "single" extra; true hides the bottom bar and makes one tap return immediately.
	 */
	private boolean single;
	/**
	 * Selection cap from the "size" extra, 1 when the extra is absent; it is also the denominator
	 * of the finish text.
	 */
	private int size;
	/** 可选的图片 */
	private List<PhotoInfoModel> photoList;
	/** 已选的图片, 按选择的先后 */
	private List<PhotoInfoModel> selectList = new ArrayList<PhotoInfoModel>();

	private PhotoAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		single = intent.getBooleanExtra("single", false);
		size = intent.getIntExtra("size", 1);
		PhotoSerializable photoSerializable = (PhotoSerializable) intent
				.getSerializableExtra("list");
		// The "list" extra is required. Its list becomes the grid's data, and its element
		// instances are the ones selectList holds.
		photoList = photoSerializable.getList();

		imageLoader = ImageLoader.getInstance();
		// Shared by every cell. resetViewBeforeLoading clears a recycled ImageView so it does not
		// show the previous photo while loading, and RGB_565 uses 2 bytes per pixel instead of the
		// 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_photoselect);
	}

	@Override
	protected void initWidgetAciotns() {
		// These lookups need the layout set in initView, so initView must run first.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择图片");
		gridview = (GridView) findViewById(R.id.gridview);
		bottom_view = (LinearLayout) findViewById(R.id.bottom_view);
		finish_bt = (Button) findViewById(R.id.finish);

		adapter = new PhotoAdapter();
		gridview.setAdapter(adapter);
		if (single) {
			bottom_view.setVisibility(View.GONE);
		}
		// Sets the starting text, e.g. "完成(0/9)" when size is 9.
		updateFinishText();
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		finish_bt.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhotoInfoModel photo = photoList.get(position);
				if (single) {
					// Single mode skips the size check, adds the tapped photo and returns with
					// just that one.
					selectList.add(photo);
					returnResult();
					return;
				}
				// contains and remove compare by reference, since PhotoInfoModel does not override
				// equals; this works because every tapped item is taken from photoList itself.
				if (selectList.contains(photo)) {
					selectList.remove(photo);
				} else if (selectList.size() >= size) {
					Toast.makeText(PhotoListActivity.this,
							"最多只能选择" + size + "张图片", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					selectList.add(photo);
				}
				// Redraws the cells so the check marks follow selectList, then updates the
				// counter.
				adapter.notifyDataSetChanged();
				updateFinishText();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.finish:
			// The finish button returns whatever is selected; with nothing selected the result is
			// RESULT_CANCELED.
			returnResult();
			break;
		}
	}

	private void updateFinishText() {
		finish_bt.setText("完成(" + selectList.size() + "/" + size + ")");
	}

	/**
	 * 把选中的图片返回给调用者
	 */
	private void returnResult() {
		if (selectList.size() == 0) {
			setResult(RESULT_CANCELED);
		} else {
			PhotoSerializable photoSerializable = new PhotoSerializable();
			// Copies selectList, so the returned list is a separate ArrayList in the order the
			// photos were chosen.
			photoSerializable.setList(new ArrayList<PhotoInfoModel>(selectList));
			Intent data = new Intent();
			data.putExtra("photolist", photoSerializable);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoListActivity.this)
						.inflate(R.layout.item_selectphoto, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.selectImage = (ImageView) convertView
						.findViewById(R.id.selectImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PhotoInfoModel photo = photoList.get(position);
			imageLoader.displayImage("file://" + photo.getPath_absolute(),
					holder.imageView, options);
			// Visibility is set in both cases because a recycled cell may still show another
			// photo's check mark.
			holder.selectImage.setVisibility(selectList.contains(photo) ? View.VISIBLE
					: View.GONE);
			return convertView;
		}
	}

	class ViewHolder {
		ImageView imageView;
		ImageView selectImage;
	}
}

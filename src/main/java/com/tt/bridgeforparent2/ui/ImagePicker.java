/*
 * Lets the user pick images from the device's media store in a grid, up to the count passed in the
 * intent, and returns the picked paths. GetImages fills imageList before the adapter is built. The
 * adapter reports selection changes, which relabel the menu's done button. Pressing that button
 * sends the checked list back as the result.
 */
package com.tt.bridgeforparent2.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.ImagePickerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker extends BaseActivity {

	private GridView gridView;
	private ImagePickerAdapter adapter;
	private List<String> imageList = new ArrayList<String>();
	private Button okBtn;
	/**
	 * This is the extra key under which the picked paths are returned.
	 */
	public static String REQUEST_DATA = "picker_list";
	private int maxCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_picker);
		// Defaults to 9 when the caller passes no "count".
		maxCount = this.getIntent().getIntExtra("count", 9);

		initListener();
		initGrid();
	}

	/**
	 * 初始化右上角按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		okBtn = (Button) menu.findItem(R.id.menu_ok).getActionView();
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnDone();
			}
		});
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * 初始化表格
	 */
	private void initGrid() {
		GetImages();
		gridView = (GridView) findViewById(R.id.image_picker_grid);
		adapter = new ImagePickerAdapter(this, imageList, maxCount);
		gridView.setAdapter(adapter);
		adapter.setListener(new ImagePickerAdapter.OnCountChangeListener() {
			@Override
			public void OnCountChange(int count) {
				// With 3 of 9 picked the label reads 完成(3/9); at zero picked it shows no count.
				if (count > 0)
					okBtn.setText("完成(" + count + "/"
							+ maxCount + ")");
				else
					okBtn.setText("完成");
			}
		});
	}

	/**
	 * 获取图片
	 */
	private void GetImages() {
		ContentResolver resolver = getContentResolver();
		String[] clunms = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		// Rows are sorted by _ID descending, so the newest images come first.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				clunms, null, null, MediaStore.Images.Media._ID + " DESC");
		// On an empty result moveToFirst fails and isAfterLast is true, so the loop adds nothing.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int pathindex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			imageList.add("file://" + cursor.getString(pathindex));
			cursor.moveToNext();
		}
		cursor.close();
	}

	private void initListener() {
	}

	private void OnDone() {
		ArrayList<String> list = adapter.getCheckedImgList();
		for (String s : list) {
			System.out.println(s);
		}
		// The picked paths go back under REQUEST_DATA with RESULT_OK, and then the picker closes.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(REQUEST_DATA,
				list));
		finish();

	}
}

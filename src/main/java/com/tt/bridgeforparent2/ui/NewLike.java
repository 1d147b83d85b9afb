package com.tt.bridgeforparent2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.PictrueGridAdapter;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.ImageUtils;
import com.tt.bridgeforparent2.widget.FixedGridView;

import java.util.ArrayList;

/***
 * 新鲜事
 *
 */
public class NewLike extends BaseActivity {

	private EditText content;
	private FixedGridView picGrid;
	private ArrayList<String> gridlist = new ArrayList<String>();
	private PictrueGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlike_layout);
		picGrid = (FixedGridView)findViewById(R.id.newlike_photos);

		adapter = new PictrueGridAdapter(this, gridlist, 1);
		picGrid.setAdapter(adapter);
		
		content = (EditText)findViewById(R.id.newlike_content);
		// With this filter and the minimum checked in submitAction, accepted text is 10 to 100
		// characters.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		
		adapter.setListener(new PictrueGridAdapter.PictureItemClick() {
			@Override
			public void onItemDelete(int position) {
				gridlist.remove(position);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onItemAdd() {
				// Asks the picker for the remaining slots out of one: 1 when the list is empty, 0
				// once a picture is present.
				UiHelper.ShowImagePicker(NewLike.this, (1 - gridlist.size()));
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
		if(resultCode == RESULT_OK){
			if (requestCode == UiHelper.REQUEST_PIC) {
				ArrayList<String> imagePaths = imageReturnIntent
						.getStringArrayListExtra(ImagePicker.REQUEST_DATA);
				for (String str : imagePaths) {
					String path = ImageUtils.getImgThumbnailPath(this,
							str.replace("file://", ""));
					if (path != null) {
						gridlist.add("file://" + path);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_send, menu);
		menu.findItem(R.id.menu_send).getActionView()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submitDialog();
					}
				});
		return true;
	}

	private void submitDialog() {
		// Choosing 确定 runs submitAction. 取消 has no listener and just closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("是否发送该鼓励？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitAction();
					}
				}).setNeutralButton("取消", null).create();
		dialog.show();
	}

	private void submitAction() {
		// An empty field gets one message and 1 to 9 characters get another. Only 10 or more
		// characters reach PostLike.
		if(TextUtils.isEmpty(content.getText())){
			UiHelper.ToastMessage(this, "内容未填写");
		}else if(content.getText().length() < 10){
			UiHelper.ToastMessage(this, "内容不能少于10个字符");
		}else{
			UiHelper.PostLike(this, content.getText().toString(), gridlist);
			finish();
		}
	}
}

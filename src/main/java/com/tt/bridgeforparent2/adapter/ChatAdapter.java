/*
 * Renders a chat history as list rows and decides for each message whether it goes in the
 * logged-in user's layout or the other party's. Each row shows the message time, puts the text
 * into one of the two layouts and hides the other. It then sets both avatars from user info held
 * by the AppContext given to the constructor. loginId marks the current user's messages, and type
 * picks whose avatar the other side shows.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.bean.ReciverMsg;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private Context ctx;
	private List<ReciverMsg> msgList;
	private int loginId;
	private int type;
	private AppContext ac;
	public ChatAdapter(Context context,List<ReciverMsg> msgs,int loginId,int type,AppContext ac){
		this.ctx = context;
		this.msgList = msgs;
		this.loginId = loginId;
		this.type = type;
		this.ac = ac;
	}
	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public ReciverMsg getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.chat_item, null,false);
			holder = new ViewHolder();
			holder.chatContent = (TextView) convertView.findViewById(R.id.chat_item_chatContent);
			holder.chatimg = (ImageView) convertView.findViewById(R.id.object);
			holder.self = (ImageView) convertView.findViewById(R.id.self);
			holder.chatLayout = convertView.findViewById(R.id.chat_item_chatLayout);
			holder.myContent = (TextView) convertView.findViewById(R.id.chat_item_myContent);
			holder.myLayout = convertView.findViewById(R.id.chat_item_myLayout);
			holder.time = (TextView) convertView.findViewById(R.id.chat_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReciverMsg msg = getItem(position);
		holder.time.setText(msg.getTime());
		// A message whose chat id equals loginId counts as sent by the current user. Both layouts
		// get an explicit visibility so a recycled row never shows both sides at once.
		if(msg.getChatId() == loginId){
			holder.myLayout.setVisibility(View.VISIBLE);
			holder.chatLayout.setVisibility(View.GONE);
			holder.myContent.setText(msg.getContent());
		}
		else{
			holder.chatLayout.setVisibility(View.VISIBLE);
			holder.myLayout.setVisibility(View.GONE);
			holder.chatContent.setText(msg.getContent());
		}
		// With type MASTER the other side's avatar comes from the master info, and any other type
		// uses the teacher info. The own avatar always comes from the login info. Both run on
		// every bind, so each row sets both images again.
		if(type==User.UserType.MASTER){
			StringUtils.changeLogoImage(ac.getMasterInfo(), holder.chatimg);
		}else{
			StringUtils.changeLogoImage(ac.getTeacherInfo(), holder.chatimg);
		}
		StringUtils.changeLogoImage(ac.getLoginInfo(), holder.self);
		
		return convertView;
	}
	private class ViewHolder {
		private TextView time;
		private ImageView chatimg;
		private ImageView self;
		private View chatLayout;
		private TextView chatContent;
		private View myLayout;
		private TextView myContent;
	}
	
	
}

/*
 * Binds a list of SubscriptionModel to grid cells inflated from item_subscription_edit and reuses
 * recycled cells. Every null entry, wherever it sits, draws as the add-subscription cell; the
 * others show the channel name and avatar.
 */
package com.ralvador.liveapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.liveapp.R;
import com.ralvador.liveapp.model.gson.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

/** The followed channels' grid; position 0 (a null entry) is the cell that adds a subscription. */
public class SubscriptionEditAdapter extends BaseAdapter {

	private final Context mContext;
	private List<SubscriptionModel> mData = new ArrayList<SubscriptionModel>();

	public SubscriptionEditAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list itself, without copying it or refreshing the view, so the caller
	 * must call notifyDataSetChanged. The list must not be null, because getCount reads its size.
	 */
	public void setData(List<SubscriptionModel> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SubscriptionModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subscription_edit, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		SubscriptionModel model = getItem(position);
		if (model == null) {
			icon.setImageResource(R.drawable.add_subscription);
			name.setText(R.string.add_subscription);
		} else {
			// Resets to the placeholder first, because a recycled cell may still show another
			// channel's avatar or the add icon. When avatar is empty, the placeholder stays.
			icon.setImageResource(R.drawable.empty_ico);
			name.setText(model.name);
			if (!TextUtils.isEmpty(model.avatar)) {
				icon.setImageURI(Uri.parse(model.avatar));
			}
		}
		return convertView;
	}
}

/*
 * Supplies list rows from BeanMyEditItem entries, each showing the edit list name, an optional
 * limit date and an image loaded from the item's image path. Row views are reused through
 * convertView, with a ViewHolder stored as the view's tag, so views are looked up by id only once
 * per inflated row.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanMyEditItem;
import jp.co.cyleza.view.NetWorkImageView;

public class UserEditListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Kept by reference; getCount, getItem and getView read it directly, so changes to the list
	 * show once the adapter is notified.
	 */
	private List<BeanMyEditItem> mData;
	
	public UserEditListAdapter(Context context, List<BeanMyEditItem> list) {
		this.mContext = context;
		this.mData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(null == convertView) {
			convertView = View.inflate(mContext, R.layout.user_edit_list_item, null);
			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BeanMyEditItem data = mData.get(position);
		holder.mTextView.setText(data.getEditlist_name());
		// Views are recycled, so the second text is set to VISIBLE or GONE on every call; an empty
		// limit date hides it.
		if (TextUtils.isEmpty(data.getLimit_date())) {
			holder.mText2View.setVisibility(View.GONE);
		} else {
			holder.mText2View.setText(data.getLimit_date());
			holder.mText2View.setVisibility(View.VISIBLE);
		}
		holder.mImageView.setImageBitmapPath(data.getEditurl_img());
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}
	
	private class ViewHolder {
		private TextView mTextView;
		private TextView mText2View;
		private NetWorkImageView mImageView;
		public ViewHolder(View view) {
			mTextView = (TextView) view.findViewById(R.id.text);
			mText2View = (TextView) view.findViewById(R.id.text2);
			mImageView = (NetWorkImageView) view.findViewById(R.id.image);
		}
	}
	
}

/*
 * Lists genres for the end alert flow with kouen ranking turned off, and opens
 * EndAlertKouenListFragment for a tapped genre or child genre, passing its name and id.
 */
package jp.co.cyleza.fragments.mypage;

import jp.co.cyleza.adapter.holder.BaseViewHolder;
import jp.co.cyleza.bean.BeanEventsSubCategoryChild;
import jp.co.cyleza.fragments.base.BaseCategoryFragment;
import jp.co.cyleza.item.BasicDataItem;
import jp.co.cyleza.item.GroupDataItem;
import jp.co.cyleza.item.serializable.KouenQuerySerializableItem;

/**
 * 終演アラートジャンル 公演一覧 遷移
 */
public class EndAlertCategoryListFragment extends BaseCategoryFragment {

	@Override
	protected boolean isEnableKouenRanking() {
		return false;
	}

	@Override
	protected void onCategoryItemClick(BaseViewHolder holder, BasicDataItem item) {
		KouenQuerySerializableItem serializable = new KouenQuerySerializableItem(item.text, item.id);
		startFragment(this, new EndAlertKouenListFragment(), serializable);
	}

	@Override
	protected void onCategoryChildClick(BaseViewHolder holder,
			GroupDataItem item, BeanEventsSubCategoryChild cItem) {
		// A child is labelled under its parent, so parent "A" and child "B" give "A > B", and the
		// query uses the child's id.
		KouenQuerySerializableItem serializable = new KouenQuerySerializableItem(
				item.text + " > " + cItem.getChild_name(), cItem.getChild_id());
		startFragment(this, new EndAlertKouenListFragment(), serializable);
	}

}

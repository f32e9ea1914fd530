/*
 * Base for controllers of a search list view. It keeps the content view and its context and stores
 * one listener for KouenSerializableItem and TagQuerySerializableItem taps. Subclasses must
 * implement onVisible and onDestroy, and onTextChanged is an optional no-op hook.
 */
package jp.co.cyleza.fragments.multiuse;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;

public abstract class BaseSearchListController {
    protected View mContentView;
    protected Context mContext;
    protected OnItemClickListener mListener;

    public BaseSearchListController(View view) {
        this.mContentView = view;
        this.mContext = view.getContext();
    }

    public abstract void onVisible(EditText keyword);

    public interface OnItemClickListener {
        void onKouenClick(KouenSerializableItem listItem, int position);
        void onTagClick(TagQuerySerializableItem tagQuerySerializableItem);
    }

    public void onTextChanged(String str) {
    }

    /**
     * Returns null until setOnItemClickListener has been called; each later call replaces the
     * earlier listener.
     */
    public OnItemClickListener getOnItemClickListener() {
        return mListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    public void setOnTouchListener(View.OnTouchListener listener) {
        mContentView.setOnTouchListener(listener);
    }

    public abstract void onDestroy();
}

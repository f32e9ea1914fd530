/*
 * Shows a titled list of text rows with check boxes, built from a serialized List of ListItem in
 * the fragment arguments, and hands taps to hooks that subclasses can override. onActivityCreated
 * first reads the data and title from the arguments, then builds the list view and adapter.
 * onActive sets the back button and the title. By default the three-argument onItemClicked
 * forwards to the one-argument form, which does nothing.
 */
package jp.co.cyleza.fragments.multiuse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.view.AnimateCheckBox;

public class SimpleListFragment extends BaseFragment {

    /**
     * Argument key holding the title; if the key is absent, Bundle.getString returns null and
     * mTitle becomes null.
     */
    public static final String BUNDLE_KEY = "title_key";
    /**
     * Starts as an empty list and is replaced only when the arguments hold a non-empty list whose
     * first element is a ListItem.
     */
    protected List<ListItem> mData = new ArrayList<>();
    protected ListView mListView;
    protected ArrayAdapter<ListItem> mAdapter;
    private String mTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_list_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initListView, because the adapter is filled from mData.
        init();
        initListView();
    }

    private void init() {
        Serializable arguments = getArgumentsSerializable();
        if (arguments instanceof List) {
            List list = (List) arguments;
            // Only the first element is type-checked, and an empty list keeps the default empty
            // mData.
            if (list.size() > 0 && list.get(0) instanceof ListItem) {
                mData = (List<ListItem>) list;
            }
        }

        if (getArguments() != null) {
            mTitle = getArguments().getString(BUNDLE_KEY);
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setTitle(mTitle);
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new ArrayAdapter<ListItem>(context, R.layout.simple_list_item) {
            @Override
            public ListItem getItem(int position) {
                return super.getItem(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled: a holder is created only for a newly inflated row and is
                // stored as its tag.
                if (convertView == null) {
                    convertView = LayoutInflater.
                            from(context).inflate(R.layout.date_list_item, null);
                    convertView.setTag(new ViewHolder(convertView));
                }

                ViewHolder holder = (ViewHolder) convertView.getTag();
                // Rows are read from mData rather than from the adapter's own list, so the two
                // must stay in the same order, as addAll below ensures.
                ListItem item = mData.get(position);
                holder.textView.setText(item.text);
                holder.checkBox.setChecked(item.isCheck, false);
                return convertView;
            }
        };
        mAdapter.addAll(mData);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new holder built on the tapped row lets a subclass reach that row's text and
                // check box directly, for example to toggle the check.
                onItemClicked(mData, mData.get(position), new ViewHolder(view));
            }
        });

        mListView.setAdapter(mAdapter);
    }

    /**
     * リスト一覧の何処かがタッチされた時。　サブクラスはこのメソッドを上書きする
     *
     * @param viewHolder タッチされたリスト要素のviewholder
     */
    protected void onItemClicked(List<ListItem> dataList, ListItem item, ViewHolder viewHolder) {
        onItemClicked(item);
    }

    protected void onItemClicked(ListItem item) {

    }

    /**
     * Serializable so that a list of items can travel in the fragment arguments; object carries
     * any payload that a tap handler needs back.
     */
    public static class ListItem implements Serializable {
        public String text;
        public Serializable object;
        public boolean isCheck;


        public ListItem(String text, Serializable object) {
            this(text, object, false);
        }

        public ListItem(String text, Serializable object, boolean isCheck) {
            this.text = text;
            this.object = object;
            this.isCheck = isCheck;
        }

    }

    /**
     * Non-static inner class, so each holder is tied to an instance of this fragment.
     */
    public class ViewHolder {
        public TextView textView;
        public AnimateCheckBox checkBox;

        public ViewHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.text);
            this.checkBox = (AnimateCheckBox) view.findViewById(R.id.check_box);
        }

    }
}

/*
 * Lists the icons from the loaded init data that have an explanation text, each row showing the
 * icon at its scaled size beside the text. initViews filters the icons and hands them to a private
 * adapter. The adapter turns each icon into an IconDescriptionItem using the screen density and
 * binds the items into ViewHolder rows. When no init data is loaded, the recycler view gets no
 * layout manager or adapter, so nothing is shown.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.Icon;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.item.IconDescriptionItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.view.NetWorkImageView;
import jp.co.cyleza.view.decoration.DividerItemDecoration;

public class IconDescriptionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.icon_description, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

        AnalyticsUtils.sendScreen(getActivity(), "アイコン説明");
    }

    @Override
    public void onActive() {
        super.onActive();

        setTitle("アイコン説明");
        setActionBarBackButton();

        ReproUtils.track("screen_icon_description");
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.recycler_view);

        // Guarded because the init data may not be loaded yet; without it, no adapter is set.
        if(!StaticObject.isNull()) {
            InitJSONObject object = StaticObject.getJObject();
            ArrayList<Icon> iconList = new ArrayList<>();
            for(Icon icon : object.getIcon_array()) {
                // Icons whose explanation is null or empty are skipped, so the adapter only
                // receives icons that have text to show.
                if(!TextUtils.isEmpty(icon.getExplain_txt())) {
                    iconList.add(icon);
                }
            }

            recyclerView.setLayoutManager(
                    new LinearLayoutManager(context));
            // The adapter receives the filtered list, not the full icon array.
            recyclerView.setAdapter(new RecyclerAdapter(context, iconList));
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(context));
        }
    }

    /**
     * Holds the network image view and the description text of one row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        NetWorkImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (NetWorkImageView)itemView.findViewById(R.id.image);
            textView = (TextView)itemView.findViewById(R.id.description);
        }
    }

    private static class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
        private LayoutInflater mInflater;
        /**
         * Keyed by adapter position; when a bitmap is found for a position, it is shown directly
         * without loading from the path.
         */
        private SparseArray<Bitmap> mIconCache;

        /**
         * Display density, passed to each IconDescriptionItem to scale the icon size.
         */
        private float density;

        private List<IconDescriptionItem> mIconList;

        public RecyclerAdapter(Context context, List<Icon> iconList) {
            mInflater = LayoutInflater.from(context);
            mIconCache = new SparseArray<>();

            density = context.getResources().getDisplayMetrics().density;

            // Items are built once, here, so the same density applies to every row.
            mIconList = new ArrayList<>();
            for(Icon icon : iconList) {
                mIconList.add(new IconDescriptionItem(icon, density));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.icon_description_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            IconDescriptionItem item = mIconList.get(position);

            holder.textView.setText(item.getExplainText());
            // The image view is resized on every bind because rows are reused for icons of
            // different sizes. The float sizes are truncated, so 47.9 becomes 47.
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.height = (int) item.getIconHeight();
            params.width = (int) item.getIconWidth();
            holder.imageView.setLayoutParams(params);
            if(mIconCache.get(position) != null) {
                holder.imageView.setImageBitmap(mIconCache.get(position));
            }else {
                // Cleared first so that a reused row does not keep showing its previous icon while
                // the new one loads from its path.
                holder.imageView.setImageBitmap(null);
                holder.imageView.setImageBitmapPath(item.getIconUrl());
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return mIconList == null ? 0 : mIconList.size();
        }
    }
}

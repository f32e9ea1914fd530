/*
 * Holds one row's views, each found once by id: a main button that carries the row's text, a swipe
 * frame, a delete button, a check box and a parent view.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.cyleza.R;

public class ClipViewHolder extends RecyclerView.ViewHolder {
    public View parent;;
    public Button button;
    public FrameLayout swipeLayout;
    public Button buttonDelete;
    public CheckBox checkBox;

    public ClipViewHolder(View itemView) {
        super(itemView);
        button = (Button) itemView.findViewById(R.id.button);
        swipeLayout = (FrameLayout) itemView.findViewById(R.id.swipe);
        buttonDelete = (Button) itemView.findViewById(R.id.delete);
        checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        parent = itemView.findViewById(R.id.parent);
    }

    /**
     * The row's text is set on the button, since this holder has no separate text view.
     */
    public void setText(String str) {
        button.setText(str);
    }
}

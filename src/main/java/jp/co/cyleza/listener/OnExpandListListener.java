/*
 * Combines the empty OnExpandListener hooks with an empty AdapterView item-click handler, so a
 * subclass may override only the calls it needs.
 */
package jp.co.cyleza.listener;

import android.view.View;
import android.widget.AdapterView;

public class OnExpandListListener extends OnExpandListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

    }
}

/*
 * Fallback transition for pushes of an unknown kind: the constructor keeps nothing and execute
 * does nothing, so the progress view stays as it was.
 */
package jp.co.cyleza;

import android.content.Context;
import android.view.View;

import jp.co.cyleza.gcmservice.GCMItem;

public class PushUnknownAlertTransition implements PushTransition {

    public PushUnknownAlertTransition(Context context, GCMItem item) {

    }

    @Override
    public void execute(View progress) {

    }
}

/*
 * Single callback that receives an Android Bundle.
 */
package jp.co.cyleza.listener;

import android.os.Bundle;

public interface OnSendBackFragmentBundleListener {
    void onSendBundle(Bundle bundle);
}

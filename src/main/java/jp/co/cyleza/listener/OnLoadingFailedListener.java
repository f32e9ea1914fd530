/*
 * Single no-argument callback that signals a failed load.
 */
package jp.co.cyleza.listener;

public interface OnLoadingFailedListener {
    void onFailed();
}

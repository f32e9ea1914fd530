/*
 * Package-private pair of callbacks for a login that ends in success or cancellation.
 */
package jp.co.cyleza.listener;

interface LoginCallBack {
    void onSuccess();
    void onCancel();
}

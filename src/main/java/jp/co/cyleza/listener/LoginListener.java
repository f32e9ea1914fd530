/*
 * Implements both LoginCallBack methods as empty bodies, so a subclass can override either one.
 */
package jp.co.cyleza.listener;

public class LoginListener implements LoginCallBack {

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }
}

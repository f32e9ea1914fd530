/*
 * Declares the start and stop callbacks for a my-page controller.
 */
package jp.co.cyleza.fragments.mypage;

public interface MyPageControllerCallBacks {

    void onStart();

    void onStop();
}

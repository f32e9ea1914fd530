/*
 * Page taps split into web-link and menu-link cases, each with a URL, a name and a position.
 */
package jp.co.cyleza.listener;

public interface OnPageClickListener {
    void onWebLinkPageClick(String url, String tabName, int position);
    void onMenuLinkPageClick(String url, String menuName, int position);
}

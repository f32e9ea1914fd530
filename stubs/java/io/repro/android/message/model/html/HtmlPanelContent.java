// Stand-in for the Repro SDK, which no registry serves: a panel shown as a web page.
package io.repro.android.message.model.html;

public interface HtmlPanelContent {
    String buildUrl();
}

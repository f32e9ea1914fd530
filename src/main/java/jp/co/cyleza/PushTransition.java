/*
 * Common entry point for acting on a received push; each implementation's execute gets a progress
 * view it may show while it works.
 */
package jp.co.cyleza;

import android.view.View;

public interface PushTransition {

    void execute(View progress);
}

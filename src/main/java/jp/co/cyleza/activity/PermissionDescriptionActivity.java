/*
 * Shows a permission explanation screen whose single button switches between two modes: asking
 * again for the permissions that are still denied, or opening this app's system settings page once
 * a denied permission can no longer be requested. onStart recomputes the denied set each time the
 * screen becomes visible, including on return from settings, and leaves for StartActivity as soon
 * as nothing is denied. changeView is the only place that swaps the button text, the hint
 * visibility and the click listener, and currentState makes repeated calls with the same mode do
 * nothing.
 */
package jp.co.cyleza.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.cyleza.R;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PermissionUtils;

public class PermissionDescriptionActivity extends BaseActivity {

    private final int STATE_NEVER_ASK_AGAIN = -1; // 「今後表示しない」
    private final int STATE_NOT_NEVER_ASK_AGAIN = 1;
    private final int STATE_DEFAULT = 0;

    /**
     * Starts at STATE_DEFAULT, a value neither branch uses, so the first
     * changeView(STATE_NOT_NEVER_ASK_AGAIN) from onCreate is not skipped by the equality check and
     * the request-mode listener gets attached.
     */
    private int currentState = STATE_DEFAULT;

    TextView advanceDescription;
    Button requestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.permission_description);

        requestBtn = findViewById(R.id.request_permission);
        advanceDescription = findViewById(R.id.advance_description);
        // The request mode is the initial layout; onStart, which runs after this, may switch it to
        // settings mode.
        changeView(STATE_NOT_NEVER_ASK_AGAIN);
    }

    @Override
    protected void onStart() {
        super.onStart();

        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(this);

        // A null array skips all handling, while an empty array means every permission is granted.
        if (null != deniedPermissions) {
            if (deniedPermissions.length > 0) {
                for (String permission : deniedPermissions) {
                    // The user denied this permission and check "Never ask me again" 
                    // because the return value is false
                    if (!this.shouldShowRequestPermissionRationale(permission)) {
                        // One permission that cannot be requested is enough to show settings mode,
                        // so the loop stops at the first match.
                        changeView(STATE_NEVER_ASK_AGAIN);
                        break;
                    }
                }
            } else {
                // Finishing after the launch keeps the back button from returning to this screen.
                startActivity(StartActivity.class);
                finish();
            }
        }
    }

    private View.OnClickListener standardStateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapped when permissions were granted meanwhile, it goes straight to the else branch
            // and moves on.
            if (!PermissionUtils.hasPermissionAll(PermissionDescriptionActivity.this)) {
                String[] deniedPermissions = PermissionUtils.getDeniedPermissions(PermissionDescriptionActivity.this);

                requestPermissions(deniedPermissions, new PermissionUtils.RequestPermissionCallback() {
                    @Override
                    public void onRequestPermissionsResult(int result) {
                        // A result of 0 maps to settings mode and any other value to request mode,
                        // for example 1 keeps the request button.
                        int newState = result == 0 ? STATE_NEVER_ASK_AGAIN : STATE_NOT_NEVER_ASK_AGAIN;

                        // The grant state is checked again instead of trusting result, so a full
                        // grant always leads to StartActivity.
                        if (PermissionUtils.hasPermissionAll(PermissionDescriptionActivity.this)) {
                            startActivity(StartActivity.class);
                            finish();
                        } else {
                            changeView(newState);
                        }
                    }
                });
            } else {
                startActivity(StartActivity.class);
                finish();
            }
        }
    };

    private View.OnClickListener neverAscAgainStateClick = new View.OnClickListener() {
        // Holding the last toast lets repeated taps cancel the old message before showing a new
        // one, so toasts do not queue up.
        Toast toast;

        @Override
        public void onClick(View v) {
            if (!PermissionUtils.hasPermissionAll(PermissionDescriptionActivity.this)) {
                // The package URI points the system settings screen at this app's own details
                // page.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts(
                        "package", PermissionDescriptionActivity.this.getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (null != toast) {
                    toast.cancel();
                }
                toast = Toast.makeText(PermissionDescriptionActivity.this, "[許可]をタップして権限を有効にします。", Toast.LENGTH_LONG);
                toast.show();
            } else {
                startActivity(StartActivity.class);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // On confirmation the task goes to the background and this activity finishes; the other
        // dialog arguments come from DialogUtils.
        DialogUtils.showDialog(PermissionDescriptionActivity.this, "アプリを終了しますか？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionDescriptionActivity.this.moveTaskToBack(true);
                PermissionDescriptionActivity.this.finish();
            }
        }, null, true, null);
    }

    private void changeView(int newState) {
        if (currentState == newState) {
            return;
        }
        // Only STATE_NEVER_ASK_AGAIN shows the extra hint and the settings button;
        // STATE_NOT_NEVER_ASK_AGAIN and STATE_DEFAULT both get the request layout.
        if (newState == STATE_NEVER_ASK_AGAIN) {
            advanceDescription.setVisibility(View.VISIBLE);
            requestBtn.setText("設定へ移動");
            requestBtn.setOnClickListener(neverAscAgainStateClick);
        } else {
            advanceDescription.setVisibility(View.GONE);
            requestBtn.setText("有効にする");
            requestBtn.setOnClickListener(standardStateClick);
        }
        currentState = newState;
    }
}

/*
 * Runs as a queued background job that requests a push token through GCMUtils; the callback it
 * passes ignores the returned value.
 */
package jp.co.cyleza.gcmservice;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import jp.co.cyleza.util.GCMUtils;

/**
 * <pre>
 * GCMトークンを作成するサービス
 * </pre>
 */

public class RegistrationIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        GCMUtils.getPushToken(this, s -> {
        });
    }
}

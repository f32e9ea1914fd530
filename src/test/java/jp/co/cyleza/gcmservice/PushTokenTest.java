package jp.co.cyleza.gcmservice;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fcmservice.FCMListenerService;
import jp.co.cyleza.util.AlwaysUseUtil;

/** A refreshed FCM token schedules RegistrationIntentService, whose token fetch fails offline. */
@RunWith(AppTestRunner.class)
public class PushTokenTest {

    @Test
    public void newTokenSchedulesTheRegistrationWhoseFailedFetchStoresNothing() {
        AppStart.launch(); // the app's process runs (Firebase starts with it)
        Robolectric.buildService(FCMListenerService.class).create().get().onNewToken("refreshed-token");
        List<JobInfo> jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(84238, jobs.get(0).getId());
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), RegistrationIntentService.class), jobs.get(0).getService());
        // The system runs the job's work; no Firebase server is reachable, so the token fetch fails.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleWork(new Intent());
        AppStart.settle();
        assertEquals("", AlwaysUseUtil.getPushToken(RuntimeEnvironment.getApplication()));
    }
}

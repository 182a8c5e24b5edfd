/*
 * Opens UpdateDialogActivity the way UpdateUtil does: an UpdateInfo goes to doUpdate, the main
 * looper runs for a second, and the activity is built from the Intent the app started. The tests
 * check the dialog's four texts for optional and forced updates, which actions finish it, and that
 * confirming queues a DownloadManager request for the info's URL. Each open resets UpdateUtil's
 * singleton, so it starts from a fresh instance.
 */
package com.ixsavex.game.snake.helper.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixsavex.game.snake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The update dialog, opened as UpdateUtil opens it, for an optional and a forced update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Only the queued download request's URI is compared with this address.
     */
    private static final String URL = "http://127.0.0.1:18765/snake.apk";

    private static Activity open(boolean force) {
        UpdateUtil.UpdateInfo info = new UpdateUtil.UpdateInfo();
        info.need_update = true;
        info.force = force;
        info.release_notes = "Faster snakes";
        info.download_url = URL;
        // Clearing the field makes getInstance build a new UpdateUtil, so no downloadId or other
        // state carries over from an earlier open.
        UpdateUtil.instance = null;
        UpdateUtil.getInstance().doUpdate(info);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Each call takes one started Intent off the application's queue, so every open consumes
        // the Intent its own doUpdate produced.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
    }

    private static String texts(Activity activity) {
        String texts = "";
        for (int id : new int[] {R.id.activity_dialog_title_tx, R.id.activity_dialog_desc_tx,
                R.id.activity_dialog_cancel_bt, R.id.activity_dialog_sure_bt}) {
            // Every text is followed by a bar, so the expected strings end with "|".
            texts += ((TextView) activity.findViewById(id)).getText() + "|";
        }
        return texts;
    }

    @Test
    public void optionalUpdateClosesOrDownloads() {
        Activity activity = open(false);
        assertEquals("发现新版本|Faster snakes|以后再说|立即更新|", texts(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A new dialog is opened for each finishing path, since the previous one is already
        // finishing.
        activity = open(false);
        activity.findViewById(R.id.activity_dialog_cancel_bt).performClick();
        assertTrue(activity.isFinishing());

        activity = open(false);
        activity.findViewById(R.id.activity_dialog_sure_bt).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("下载中", ShadowToast.getTextOfLatestToast());
        // downloadId is private and read by reflection; it is the key for the request recorded by
        // the shadow DownloadManager.
        long id = ReflectionHelpers.getField(UpdateUtil.getInstance(), "downloadId");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(URL, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }

    @Test
    public void forcedUpdateOffersExitAndIgnoresBack() {
        Activity activity = open(true);
        assertEquals("强制升级|Faster snakes|退出程序|立即更新|", texts(activity));
        activity.onBackPressed();
        // A forced update ignores back, so leaving goes through the dialog's own buttons.
        assertFalse(activity.isFinishing());
    }
}

/*
 * Checks that RateAppHelper opens the app's own store page with a view intent, and that its
 * new-task variant falls back to a web page when no activity handles the first intent. NoStoreApp
 * records every intent it is asked to start and throws on the first.
 */
package com.garleria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateAppHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A device with no store app: the first page it is asked to open finds no activity. */
    private static final class NoStoreApp extends ContextWrapper {
        final List<Intent> started = new ArrayList<>();

        NoStoreApp(Application app) {
            super(app);
        }

        @Override
        public void startActivity(Intent intent) {
            this.started.add(intent);
            // Only the first start throws, so the fallback intent is recorded and goes through.
            if (this.started.size() == 1) {
                throw new ActivityNotFoundException();
            }
        }
    }

    @Test
    public void opensTheStorePageOfThePackage() {
        // A real activity is built so that openAppPage has one to start the intent from;
        // Robolectric records the intent where the application's shadow can read it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateAppHelper.openAppPage(activity);
        Intent intent = shadowOf(this.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Checking only the end of the URI keeps the test independent of the store URI prefix.
        assertTrue(intent.getDataString().endsWith(this.app.getPackageName()));
    }

    @Test
    public void fallsBackToTheWebPageInANewTask() {
        NoStoreApp device = new NoStoreApp(this.app);
        RateAppHelper.openAppPageInNewTask(device);
        assertEquals(2, device.started.size());
        Intent store = device.started.get(0);
        Intent web = device.started.get(1);
        // The fallback must use a different URI scheme from the first intent, one that starts with
        // http.
        assertNotEquals(store.getData().getScheme(), web.getData().getScheme());
        assertTrue(web.getData().getScheme().startsWith("http"));
        assertTrue(web.getDataString().endsWith(this.app.getPackageName()));
        for (Intent intent : device.started) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Masking with the flag checks that it is set without requiring every other flag to be
            // absent.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}

package com.melnetec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ShopServer;

/**
 * Runs the app in Robolectric against the shop's stand-in server, fresh from its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static ShopServer shop;
    /**
     * One external storage for the whole run, as FileProvider keeps the first one it sees.
     */
    private static Path externalStorage;
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void startShop() throws IOException {
        if (shop == null) {
            shop = ShopServer.start(0);
        }
        shop.reset();
        ConstantValues.API_URL = shop.url();
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
    }

    protected MainActivity launch(Intent intent) {
        if (controller != null) {
            closeActivity();
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Leaves the app for another one and comes back to it.
     */
    protected void leaveAndReturn() {
        controller.pause().stop().restart().start().resume();
    }

    /**
     * Ends the activity, so that its screens stop listening to the broadcasts of later tests.
     */
    @After
    public void closeActivity() {
        if (controller != null) {
            // answers still on their way are handled while the screens that asked are alive
            waitFor(300);
            closeNow();
        }
    }

    /**
     * Ends the activity at once, with answers and delayed steps still to come.
     */
    protected void closeNow() {
        controller.pause().stop().destroy();
        controller = null;
    }

    /**
     * Runs the main looper, and the app's clock, for the time given.
     */
    protected static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Runs the main looper, and the app's clock, at least once and until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (!condition.getAsBoolean());
    }

    /**
     * Calls the shop's API directly, as another client would, and returns its answer.
     */
    protected static String callShop(String pathAndQuery, String jsonBody) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(shop.url() + pathAndQuery).openConnection();
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Makes another app (WhatsApp, Facebook, a mail app) answer intents that match the filter.
     */
    protected void installApp(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).addActivityIfNotPresent(component);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(component, filter);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    protected <T extends Fragment> T waitForScreen(Class<T> type) {
        waitUntil(() -> type.isInstance(screen()) && screen().getView() != null);
        return type.cast(screen());
    }

    /**
     * The row at the position, once the list has data and has laid it out.
     */
    protected static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

/*
 * Checks the share and download actions on the catalog, search, product list and product screens.
 * For each one it asserts which intent is started, its package or chooser, its type and the image
 * streams it carries. installWhatsApp and installApp make a target package resolvable. nextStarted
 * consumes the next started intent, and start reads a stream's first four bytes to compare with
 * PNG. leaveAndReturn and closeNow cover steps that run after the user comes back or after the app
 * closes.
 */
package com.melnetec.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.AppTestCase;
import com.melnetec.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareTest extends AppTestCase {

    /**
     * The first four bytes that every shared image stream here must start with.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    private RecyclerView openCategory(int row) {
        launch();
        RecyclerView grid = waitForScreen(HomeFragment.class).getView().findViewById(R.id.rv_categories);
        row(grid, row).performClick();
        return waitForScreen(MainCatalogsListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
    }

    /**
     * Registers a package that accepts ACTION_SEND and ACTION_SEND_MULTIPLE with JPEG image and
     * plain-text types, so the app's share finds that package installed.
     */
    private void installWhatsApp() throws Exception {
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addAction(Intent.ACTION_SEND_MULTIPLE);
        send.addDataType("image/jpeg");
        send.addDataType("text/plain");
        installApp("com.whatsapp", send);
    }

    /**
     * Polls until the activity has started something, then pops it, so each call consumes one
     * intent in start order.
     */
    private Intent nextStarted() {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the URI through the content resolver and reads only 4 bytes, closing the stream with
     * try-with-resources.
     */
    private byte[] start(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readNBytes(4);
        }
    }

    private static ArrayList<Uri> streams(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void whatsAppGetsTheCatalogImagesAndThenItsText() throws Exception {
        installWhatsApp();
        RecyclerView catalogs = openCategory(1);
        // Sharing catalog 0 first sends its 4 images as one SEND_MULTIPLE of JPEG type. Each image
        // is a file URI under the MelneTec folder of external storage.
        row(catalogs, 0).findViewById(R.id.tv_share_whatsapp).performClick();
        Intent images = nextStarted();
        assertEquals("com.whatsapp", images.getPackage());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        assertEquals("image/jpeg", images.getType());
        assertEquals(4, streams(images).size());
        for (Uri uri : streams(images)) {
            assertEquals("file", uri.getScheme());
            assertTrue(uri.getPath().startsWith(new File(Environment.getExternalStorageDirectory(), "MelneTec").getPath()));
            assertArrayEquals(PNG, start(uri));
        }

        // The text is sent after the user comes back. The description goes to the clipboard, and
        // the message is the name, a blank line, then the description.
        leaveAndReturn();
        Intent text = nextStarted();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Silks for the season.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.whatsapp", text.getPackage());
        assertEquals("Festive Silks\n\nSilks for the season.", text.getStringExtra(Intent.EXTRA_TEXT));

        // A second share is left pending when the app closes, and waitFor gives its remaining work
        // time to run afterwards.
        row(catalogs, 0).findViewById(R.id.tv_share_whatsapp).performClick();
        nextStarted();
        leaveAndReturn();
        closeNow();
        waitFor(1000);
    }

    @Test
    public void productPageSaysWhenWhatsAppIsMissingAndSendsOthersToTheChooser() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://catalog.example@productId=101@catalogId=0")));
        CatalogDetailsFragment page = waitForScreen(CatalogDetailsFragment.class);
        View product = row(page.getView().findViewById(R.id.rv_product_details), 0);
        // With that package absent, the button shows a toast and starts nothing.
        page.getView().findViewById(R.id.btn_whatsapp).performClick();
        waitUntil(() -> "whatsapp not installed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Sharing to other apps wraps SEND_MULTIPLE in a chooser. Here it carries 2 content URIs
        // from the app's provider authority.
        product.findViewById(R.id.ll_share_others).performClick();
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, streams(share).size());
        assertEquals("content", streams(share).get(0).getScheme());
        assertEquals("com.melnetec.provider", streams(share).get(0).getAuthority());
        assertArrayEquals(PNG, start(streams(share).get(1)));
    }

    private void search(String text) {
        launch();
        waitForScreen(HomeFragment.class);
        shadowOf(activity).clickMenuItem(R.id.toolbar_ic_search);
        SearchCatalogFragment search = waitForScreen(SearchCatalogFragment.class);
        ((EditText) search.getView().findViewById(R.id.search_editText)).setText(text);
    }

    @Test
    public void facebookShareUsesTheFacebookAppWhenPresentElseTheChooser() throws Exception {
        // Search result 0 for "cotton" carries one image. With no matching package, the button
        // falls back to a chooser.
        search("cotton");
        RecyclerView results = screen().getView().findViewById(R.id.rvCatalogs);
        row(results, 0).findViewById(R.id.ll_facebook).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, streams(share).size());

        // Once a package accepts JPEG sends, the same button targets a component in that package
        // directly.
        IntentFilter photos = new IntentFilter(Intent.ACTION_SEND);
        photos.addDataType("image/jpeg");
        installApp("com.facebook.katana", photos);
        row(results, 0).findViewById(R.id.ll_facebook).performClick();
        Intent facebook = nextStarted();
        assertTrue(facebook.getComponent().getClassName().startsWith("com.facebook"));
    }

    @Test
    public void catalogScreenAsksForStoragePermissionThenSharesToOtherApps() throws Exception {
        RecyclerView catalogs = openCategory(1);
        row(catalogs, 0).performClick();
        SubCatalogListFragment catalog = waitForScreen(SubCatalogListFragment.class);
        row(catalog.getView().findViewById(R.id.rv_main_catalogs), 0);
        // Sharing from the catalog screen first asks for both storage permissions. Robolectric
        // records the request as a started activity with ACTION_REQUEST_PERMISSIONS.
        catalog.getView().findViewById(R.id.ll_share).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

        // The permissions are granted and the result is delivered by hand. This resumes the share,
        // which then carries the catalog's 4 images.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(4, streams(share).size());
    }

    @Test
    public void singleProductShareSendsThatProductsOwnImage() throws Exception {
        installWhatsApp();
        RecyclerView catalogs = openCategory(1);
        row(catalogs, 0).performClick();
        RecyclerView products = waitForScreen(SubCatalogListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
        // Item 3 is a product card, since item 0 is the header. Its share sends only that
        // product's image, byte for byte the same as the purple.png test resource.
        row(products, 3).findViewById(R.id.tv_share_whatsapp).performClick();
        Intent whatsApp = nextStarted();
        assertEquals(1, streams(whatsApp).size());
        byte[] purple;
        try (InputStream in = getClass().getResourceAsStream("/stubs/images/purple.png")) {
            purple = in.readAllBytes();
        }
        try (InputStream in = activity.getContentResolver().openInputStream(streams(whatsApp).get(0))) {
            assertArrayEquals(purple, in.readAllBytes());
        }

        // The share-to-others button on the same card must also send just that one image.
        row(products, 3).findViewById(R.id.tv_share_others).performClick();
        assertEquals(1, streams(nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).size());
    }

    /**
     * Polls until the latest AlertDialog exists and its message equals message exactly.
     */
    private void waitForAlert(String message) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void downloadAllSavesTheImagesAndSaysSo() {
        RecyclerView catalogs = openCategory(1);
        // Download on the second catalog of category 1 must save files in the MelneTec folder and
        // report success.
        row(catalogs, 1).findViewById(R.id.ll_download).performClick();
        waitForAlert("All images are downloaded successfully.");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MelneTec").listFiles();
        assertNotNull(saved);
        assertTrue(saved.length > 0);
    }

    @Test
    public void aFailedDownloadEndsTheDownloadAndSaysSo() {
        // The second catalog of category 2 has an image that fails to download. The download must
        // still end, with the failure alert.
        RecyclerView catalogs = openCategory(2);
        row(catalogs, 1).findViewById(R.id.ll_download).performClick();
        waitForAlert("Some images could not be downloaded.");

        row(catalogs, 1).performClick();
        SubCatalogListFragment catalog = waitForScreen(SubCatalogListFragment.class);
        row(catalog.getView().findViewById(R.id.rv_main_catalogs), 0);
        // Permissions are granted before the catalog screen's download so it runs without asking.
        // The old alert is cleared so the wait sees a new one.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAlertDialog.reset();
        catalog.getView().findViewById(R.id.ll_download).performClick();
        waitForAlert("Some images could not be downloaded.");
    }

    @Test
    public void aFailedDownloadStillCountsSoTheShareGoesOnWithTheRest() throws Exception {
        RecyclerView catalogs = openCategory(2);
        // Sharing that same catalog must go on with the one image that did load.
        row(catalogs, 1).findViewById(R.id.ll_share).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> uris = streams(share);
        assertEquals(1, uris.size());
        assertArrayEquals(PNG, start(uris.get(0)));
    }
}

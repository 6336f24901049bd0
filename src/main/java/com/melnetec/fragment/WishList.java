/*
 * Shows the customer's wishlisted catalogs and shares a catalog's product images and description.
 * onCreateView reads the customer ID from preferences and calls getCatalogWishlist, which fills
 * catalogList and attaches a MainCatalogListAdapter; removeWishlist later shrinks that list.
 * Receivers registered in onResume and removed in onPause re-request the product wishlist when the
 * network returns and update the cart badge. downloadFromAdapter stores the share text and target
 * flags, then starts one DownloadingWhatsAppTask per image. The shared count and size fields make
 * only the batch's last finished task dispatch the share, and a still-set shareWhatsapp makes the
 * next onResume send the text.
 */
package com.melnetec.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.adapter.MainCatalogListAdapter;
import com.melnetec.adapter.WishlistAdapter;
import com.melnetec.models.catalogs_model.GetCatalogListRESP;
import com.melnetec.models.product_model.GetAllProducts;
import com.melnetec.models.product_model.ProductData;
import com.melnetec.models.product_model.ProductDetails;
import com.melnetec.utills.App;
import com.melnetec.utills.NetworkChangeReceiver;
import com.melnetec.utills.Utilities;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment receives the catalog adapter's remove callbacks, and it is passed to that adapter
 * for two of its constructor arguments when getCatalogWishlist builds it.
 */
public class WishList extends Fragment implements MainCatalogListAdapter.RemoveWishListItem {
    private static final String TAG = "WishList";
    View rootView;
    /**
     * Shared by reference with productAdapter: addProducts appends to this list and then notifies
     * that adapter, so the list must not be replaced once the adapter holds it.
     */
    List<ProductDetails> favouriteProductsList;
    WishlistAdapter productAdapter;
    RecyclerView favourites_recycler;
    NestedScrollView nestedView;
    LinearLayout bottomBar, llEmptyRecords;
    TextView emptyRecord, sortListText;
    AppCompatButton btnShopNow;
    LinearLayoutManager linearLayoutManager;
    ToggleButton filterButton, toggleLayoutView;
    /**
     * Read from the "UserInfo" preferences with an empty-string default; getCatalogWishlist parses
     * it with Integer.parseInt, so it must hold digits.
     */
    String customerID;

    ProgressBar progressBar;
    /**
     * Page passed to RequestWishList each time the network receiver reports the device is online
     * again.
     */
    int pageNo = 0;
    /**
     * Catalog description from the last share request; it may hold HTML, which Jsoup strips before
     * it is copied or sent.
     */
    private String adapterDescription;

    DialogLoader dialogLoader;
    /**
     * Rows shown by wishlistAdapter; getCatalogWishlist replaces it on each response and
     * removeWishlist deletes from it by adapter position.
     */
    private List<GetCatalogListRESP.Datum> catalogList;
    private MainCatalogListAdapter wishlistAdapter;
    MenuItem cartItem;
    /**
     * Last cart size taken from a CART_ACTION broadcast.
     */
    private int cartItemCount;

    private ShareDialog shareDialog;

    /**
     * One URI per downloaded image of the current share request; downloadFromAdapter starts a new
     * list for each request and the share step reads it once count reaches size.
     */
    private ArrayList<Uri> imageUriArray;
    private CallbackManager callbackManager;
    private String catalogName;
    private int catalogId;
    private Uri shortLink;

    /**
     * Undoes the registrations made in onResume so the receivers get no broadcasts while the
     * screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkChangeReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cartSizeChangeReceiver);

        // Locks the drawer shut while away; onResume unlocks it again.
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    /**
     * Reloads the product wishlist for pageNo only when the broadcast carries IS_ONLINE set to
     * true; an intent with no extras or a false flag is ignored.
     */
    BroadcastReceiver networkChangeReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getExtras() != null) {
                    if (intent.getExtras().getBoolean(ConstantValues.IS_ONLINE)) {
                        RequestWishList(pageNo);
                    }
                }
            }
        }
    };

    /**
     * Copies the CART_SIZE extra into cartItemCount and redraws the cart badge on the menu item
     * saved by onCreateOptionsMenu; Bundle.getInt gives 0 when the extra is absent.
     */
    BroadcastReceiver cartSizeChangeReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getExtras() != null) {
                    cartItemCount = intent.getExtras().getInt(ConstantValues.CART_SIZE);
                    Utilities.setCartQty(cartItem, getActivity(), cartItemCount);
                }
            }

        }
    };

    /**
     * Repeats the unregistration from onPause, so the receivers are released on this path as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkChangeReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cartSizeChangeReceiver);

    }

    /**
     * Registers both receivers, sets the toolbar to the favourites title, and finishes a pending
     * text share left by the image-sharing step.
     */
    @Override
    public void onResume() {
        super.onResume();


        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cartSizeChangeReceiver,
                new IntentFilter(ConstantValues.CART_ACTION));

        // Unlocks the drawer locked in onPause and shows a text title in place of the toolbar
        // image.
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        MainActivity.toolbarImage.setVisibility(View.GONE);
        MainActivity.toolbarTx.setVisibility(View.VISIBLE);
        MainActivity.toolbarTx.setText(getString(R.string.actionFavourites));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(networkChangeReceiver,
                new IntentFilter(ConstantValues.INTENET_ACTION));

        // shareWhatsapp stays true after the image share starts another app, so returning to this
        // screen lands here and sends the catalog text as a second message.
        if (shareWhatsapp) {
            // Without an activity there is no clipboard or package manager; the flag stays set and
            // a later onResume retries.
            if (getActivity() == null) {
                return;
            }

            try {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Jsoup.parse(...).text() drops the markup, so a description of "<p>Cotton
                // <b>shirt</b></p>" is copied as "Cotton shirt".
                ClipData clip = ClipData.newPlainText("catalog_desc", Jsoup.parse(adapterDescription).text());
                cm.setPrimaryClip(clip);

                Toast.makeText(getActivity(), "Sharing description", Toast.LENGTH_SHORT).show();
                // The Handler is built in onResume on the main thread, so the runnable runs there
                // one second later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A screen left before the delay ended has no activity to share from.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // Text is the plain catalog name, a blank line, then the plain
                        // description, e.g. "Summer\n\nCotton shirt".
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(catalogName).text() + "\n\n" + Jsoup.parse(adapterDescription).text());

                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        // resolveActivity returns null when no activity in the named package
                        // handles a text send, so the user gets a toast instead of an exception
                        // from startActivity.
                        if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(sendIntent);
                        } else {
                            Log.e(TAG, "sendShareIntent: cant resolve intent");
                            Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                        }

                        // The flag is cleared only here, so a run that returns early above leaves
                        // it set and the next onResume repeats the text share.
                        shareWhatsapp = false;
                    }
                }, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the view in a loading state, prepares the share dialog, and starts the catalog
     * wishlist request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wishlist, container, false);
        setHasOptionsMenu(true);

        MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(true);

        //FB share
        callbackManager = CallbackManager.Factory.create();
        // The share dialog reports its result to the callbacks below through callbackManager; only
        // errors do anything, and they are printed.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });

        customerID =  getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID","");

        bottomBar = rootView.findViewById(R.id.bottomBar);
        sortListText = rootView.findViewById(R.id.sort_text);
        emptyRecord = rootView.findViewById(R.id.empty_record);
        llEmptyRecords = rootView.findViewById(R.id.ll_empty_records);
        progressBar = rootView.findViewById(R.id.loading_bar);
        filterButton = rootView.findViewById(R.id.filterBtn);
        toggleLayoutView = rootView.findViewById(R.id.layout_toggleBtn);
        favourites_recycler = rootView.findViewById(R.id.products_recycler);
        nestedView = rootView.findViewById(R.id.nestedView);
        btnShopNow = rootView.findViewById(R.id.btn_shop_now);

        // The recycler starts visible with the empty-state views hidden; the catalog response
        // decides which of them to show.
        nestedView.setVisibility(View.GONE);
        favourites_recycler.setVisibility(View.VISIBLE);

        rootView.setBackgroundColor(Color.WHITE);
        bottomBar.setVisibility(View.GONE);
        emptyRecord.setVisibility(View.GONE);
        llEmptyRecords.setVisibility(View.GONE);
        btnShopNow.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);

        favouriteProductsList = new ArrayList<>();
        // The loader must exist before getCatalogWishlist runs, because that method shows it at
        // once.
        dialogLoader = new DialogLoader(getContext());

        // Only the layout manager is set on the recycler here; the recycler gets its adapter when
        // the catalog response arrives.
        productAdapter = new WishlistAdapter(getContext(), favouriteProductsList, false, false,
                llEmptyRecords, btnShopNow);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        favourites_recycler.setLayoutManager(linearLayoutManager);

        // Called last, after every view and the loader are set, because its callback touches them.
        getCatalogWishlist();

        return rootView;
    }


    /**
     * Appends every product of the response to the shared list, so entries from earlier calls are
     * kept and the same page loaded twice shows its items twice. With zero items the empty layout
     * is shown, otherwise hidden; emptyRecord and btnShopNow stay hidden either way.
     */
    private void addProducts(ProductData body) {
        for (int i = 0; i < body.getProductData().size(); i++) {
            favouriteProductsList.add(body.getProductData().get(i));
        }
        productAdapter.notifyDataSetChanged();
        if (productAdapter.getItemCount() == 0) {
            emptyRecord.setVisibility(View.GONE);
            llEmptyRecords.setVisibility(View.VISIBLE);
            btnShopNow.setVisibility(View.GONE);
        } else {
            emptyRecord.setVisibility(View.GONE);
            llEmptyRecords.setVisibility(View.GONE);
            btnShopNow.setVisibility(View.GONE);
        }
    }


    /**
     * Runs RequestWishList off the main thread. That call only enqueues the request and returns,
     * so the task ends with the fixed string before the response arrives, and the Retrofit
     * callback delivers the result.
     */
    private class LoadMoreTask extends AsyncTask<String, Void, String> {
        int page_number;

        private LoadMoreTask(int page_number) {
            this.page_number = page_number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            RequestWishList(page_number);
            return "All Done!";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts a "wishlist" product query for one page, language and customer. The loader is shown
     * only when the network is up; the callback hides it on every path.
     */
    public void RequestWishList(int page_number) {

        if (Utilities.isNetworkAvailable(getActivity()))
            dialogLoader.showProgressDialog();

        GetAllProducts pro = new GetAllProducts();
        pro.setPageNumber(page_number);
        pro.setLanguageId(ConstantValues.LANGUAGE_ID);
        pro.setCustomersId(customerID);
        pro.setType("wishlist");

        APIClient.getInstance().getAllProducts(pro).enqueue(new Callback<ProductData>() {
            @Override
            public void onResponse(Call<ProductData> call, Response<ProductData> response) {
                // Hidden before the activity check so the loader is also dismissed when the screen
                // is gone.
                dialogLoader.hideProgressDialog();
                // A screen left before the answer came has no activity to show it with.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Both "1" and "0" go through addProducts, so a "0" answer still reaches its
                    // empty-state handling; any other value shows a snackbar.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        addProducts(response.body());
                    } else if (response.body().getSuccess().equalsIgnoreCase("0")) {

                        addProducts(response.body());

                    } else {
                        Snackbar.make(rootView, getString(R.string.unexpected_response), Snackbar.LENGTH_SHORT).show();
                    }

                    // The progress bar is reset only for HTTP success; an HTTP error shows its
                    // status message as a toast and leaves views as they were.
                    progressBar.setVisibility(View.GONE);

                } else {
                    Toast.makeText(App.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            // A transport failure only hides the loader; the list keeps what it had.
            @Override
            public void onFailure(Call<ProductData> call, Throwable t) {
                dialogLoader.hideProgressDialog();

            }
        });

    }

    /**
     * Nothing is inflated here; the items are looked up in the menu already present, cart and
     * favourite are hidden and search is shown. cartItem is kept so the cart receiver can update
     * its badge.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem fav = menu.findItem(R.id.toolbar_ic_fav);
        cartItem = menu.findItem(R.id.toolbar_ic_cart);
        MenuItem search = menu.findItem(R.id.toolbar_ic_search);

        cartItem.setVisible(false);
        search.setVisible(true);
        fav.setVisible(false);

    }

    /**
     * Batch counters: size is the number of images requested and count the tasks finished so far;
     * onPostExecute shares when they meet.
     */
    private int count;
    int size = 0;
    /**
     * Target flags for the current share; shareWhatsapp wins over shareFacebook, and with neither
     * set a system chooser is used.
     */
    private boolean shareWhatsapp = false;
    private boolean downloadFromAdapter = false;
    private boolean shareFacebook = false;

    /**
     * Stores the share text and target, then downloads every product image. For a list of three
     * products, size becomes 3, count 0, three tasks start and the third to finish shares. A null
     * or empty list downloads nothing, but the stored flags still apply, so a true isWhatsapp
     * makes the next onResume send the text.
     */
    public void downloadFromAdapter(String description, boolean isWhatsapp, List<GetCatalogListRESP.Product> list,
                                    boolean isFacebook, String catalog_name, int catalog_id) {

        downloadFromAdapter = true;
        adapterDescription = description;
        catalogName = catalog_name;
        catalogId = catalog_id;
        shareWhatsapp = isWhatsapp;
        shareFacebook = isFacebook;
        if (list != null && list.size() > 0) {
            size = list.size();
            // A new list per request, so URIs from a previous share are not sent again.
            imageUriArray = new ArrayList<>();
            // Reset before any task starts, so the count == size check applies to this batch only.
            count = 0;
            dialogLoader.showProgressDialog();
            for (int i = 0; i < list.size(); i++) {
                new DownloadingWhatsAppTask().execute(list.get(i).getProductImagePath());
            }
        }
    }

    @Override
    public void addWishList(int position, int status) {
    }

    /**
     * Each task downloads one image to a timestamped JPEG file, adds its URI to imageUriArray, and
     * in onPostExecute advances the shared counter; the one that brings count to size hides the
     * loader and starts the share.
     */
    public class DownloadingWhatsAppTask extends AsyncTask<String, String, String> {

        File imageDir = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread after each download, failed or not, since doInBackground catches
         * its own errors; a failed image still counts toward size but adds no URI if its file was
         * never created.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e("WishList", "File Downloaded.!");
                count = count + 1;
                // Only the batch's last finished task continues: with size 4 the first three tasks
                // just raise count to 1, 2 and 3, and the fourth makes it 4 and shares.
                if (count == size) {

                    dialogLoader.hideProgressDialog();

                    Toast.makeText(getActivity(), "Sharing Images", Toast.LENGTH_SHORT).show();

                    if (shareWhatsapp) {

                        // Sends the images to the named package after two seconds; shareWhatsapp
                        // is left set so the onResume after returning also sends the text.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // A screen left before the delay ended has no activity to share from.
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                sendIntent.setType("image/jpeg");
                                sendIntent.setPackage("com.whatsapp");
                                // These are the file URIs doInBackground creates when
                                // shareWhatsapp is true.
                                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                                if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(sendIntent);
                                } else {
                                    Log.e(TAG, "sendShareIntent: cant resolve intent");
                                    Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 2000);
                    } else if (shareFacebook) {

                        // This intent is never started; it is only the query used to list
                        // installed activities that accept a JPEG send.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);

                        sendIntent.setType("image/jpeg");

                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, R.string.app_name);

                        SharePhoto sharePhoto = null;

                        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();

                        List<ShareLinkContent.Builder> builderList = new ArrayList<>();

                        boolean isFacebook = false;
                        // Scans the matching activities for a package name starting with
                        // "com.facebook.katana" and stops at the first such match, whether or not
                        // any images were downloaded.
                        for (ResolveInfo resInfo : getActivity().getPackageManager().queryIntentActivities(sendIntent, 0)) {
                            if (resInfo.activityInfo.packageName.startsWith("com.facebook.katana")) {

                                if (imageUriArray != null && imageUriArray.size() > 0) {
                                    // share at most six images
                                    int size;
                                    // Takes at most six images: nine URIs give six photos, four
                                    // URIs give four.
                                    if (imageUriArray.size() >= 6) {
                                        size = 6;
                                    } else {
                                        size = imageUriArray.size();
                                    }

                                    for (int i = 0; i < size; i++) {
                                        Uri uri = imageUriArray.get(i);
                                        // Each content URI from FileProvider is decoded into a
                                        // full Bitmap and added to the media content as a photo.
                                        Bitmap image = MediaStore.Images.Media.getBitmap
                                                (getActivity().getContentResolver(), uri);
                                        sharePhoto = new SharePhoto.Builder().setBitmap(image).build();

                                        builder.addMedium(sharePhoto);
                                    }

                                    // The dialog opens only when canShow returns true, but
                                    // isFacebook is set either way, so the chooser below is then
                                    // skipped.
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                                        shareDialog.show(builder.build());
                                    }
                                    isFacebook = true;
                                }
                                break;
                            }
                        }

                        // fall back to the system chooser
                        if (!isFacebook) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/jpeg");
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            getActivity().startActivity(Intent.createChooser(intent, "Share"));
                        }

                    } else {
                        // With no target flag the images go to a plain system chooser.
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/jpeg");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                        startActivity(Intent.createChooser(intent, "Share"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("WishList", "Download Failed with Exception - " + e.getLocalizedMessage());
            }

            super.onPostExecute(result);
        }


        /**
         * Copies the image at url[0] to a new file; every exception is caught here, so
         * onPostExecute always runs and the batch count still advances.
         */
        @Override
        protected String doInBackground(String... url) {
            try {
                // Images are saved in a MelneTec folder at the root of external storage, and
                // the folder is created the first time it is needed.
                imageDir = new File(Environment.getExternalStorageDirectory() + "/MelneTec");
                if (!imageDir.exists()) {
                    imageDir.mkdir();
                    Log.e("WishList", "Directory Created.");
                }

                // The content length is only logged and is -1 when the server sends none; the
                // bytes are read through a separate url1.openStream() call.
                URL url1 = new URL(url[0]);
                URLConnection ucon = url1.openConnection();
                ucon.connect();
                int lengthOfFile = ucon.getContentLength();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);

                // download the file
                InputStream input = new BufferedInputStream(url1.openStream());

                // The file name is the current time in milliseconds plus ".jpg".
                outputFile = new File(imageDir + "/" + System.currentTimeMillis() + ".jpg");
                // Create the file
                outputFile.createNewFile();

                outputFile.setLastModified(System.currentTimeMillis());

                // Open a stream to write to it
                OutputStream output = new FileOutputStream(outputFile);
                // The URI is added as soon as the file exists, before its bytes are written. It is
                // a content URI under the package name plus ".provider" unless shareWhatsapp is
                // set, in which case it is a file URI.
                if (outputFile.exists()) {
                    if (!shareWhatsapp) {
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", outputFile);
                        imageUriArray.add(uri);
                    } else {
                        imageUriArray.add(Uri.fromFile(outputFile));
                    }
                }

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null; onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }
    }

    /**
     * Drops the row at position from catalogList and redraws the list, or shows the empty layout
     * when nothing is left. For a one-row list, remove(0) empties it and the recycler is hidden. A
     * position out of range throws inside the try, which is printed and leaves the list unchanged.
     */
    @Override
    public void removeWishlist(int position) {
        Log.e(TAG, "removeWishlist: ");

        try {
            if (catalogList != null && catalogList.size() > 0) {
                catalogList.remove(position);

                if (catalogList != null && catalogList.size() > 0) {
                    if (wishlistAdapter != null) {
                        wishlistAdapter.notifyDataSetChanged();
                    }
                } else {
                    favourites_recycler.setVisibility(View.GONE);
                    emptyRecord.setVisibility(View.GONE);
                    llEmptyRecords.setVisibility(View.VISIBLE);
                    btnShopNow.setVisibility(View.GONE);
                }
            } else {
                favourites_recycler.setVisibility(View.GONE);
                emptyRecord.setVisibility(View.GONE);
                llEmptyRecords.setVisibility(View.VISIBLE);
                btnShopNow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the customer's wishlisted catalogs into the recycler. Integer.parseInt throws before
     * the request is made if customerID is not numeric, for example the empty default.
     */
    public void getCatalogWishlist() {
        dialogLoader.showProgressDialog();

        APIClient.getInstance().getCatalogWishlist(Integer.parseInt(customerID)).enqueue(new Callback<GetCatalogListRESP>() {
            @Override
            public void onResponse(Call<GetCatalogListRESP> call, Response<GetCatalogListRESP> response) {
                Log.e("", "onResponse: ");
                // A screen left before the answer came has no activity to show it with.
                if (response.body() != null && getActivity() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        catalogList = response.body().getData();

                        if (catalogList != null && catalogList.size() > 0) {
                            for (int i = 0; i < catalogList.size(); i++) {
                                // Sets each entry's wishlist value to 1 before the adapter is
                                // built, so the adapter sees that value on every row.
                                catalogList.get(i).setWishlist(1);
                            }

                            favourites_recycler.setVisibility(View.VISIBLE);
                            emptyRecord.setVisibility(View.GONE);
                            llEmptyRecords.setVisibility(View.GONE);
                            btnShopNow.setVisibility(View.GONE);

                            // A new adapter is built on every successful response, replacing any
                            // earlier one, and removeWishlist later notifies this instance.
                            wishlistAdapter = new MainCatalogListAdapter(getActivity(), catalogList,
                                    WishList.this, WishList.this,false);
                            favourites_recycler.setAdapter(wishlistAdapter);
                        } else {
                            favourites_recycler.setVisibility(View.GONE);
                            emptyRecord.setVisibility(View.GONE);
                            llEmptyRecords.setVisibility(View.VISIBLE);
                            btnShopNow.setVisibility(View.GONE);
                        }
                    } else {
                        favourites_recycler.setVisibility(View.GONE);
                        emptyRecord.setVisibility(View.GONE);
                        llEmptyRecords.setVisibility(View.VISIBLE);
                        btnShopNow.setVisibility(View.GONE);
                    }
                }
                // Reached on every onResponse path, so the loader shown at the start is always
                // dismissed.
                dialogLoader.hideProgressDialog();
            }

            // On a transport failure only the loader is hidden, so the view keeps its starting
            // state, with the recycler visible and the empty layout hidden.
            @Override
            public void onFailure(Call<GetCatalogListRESP> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                t.printStackTrace();
                Log.e("", "onFailure: ");
            }
        });
    }
}

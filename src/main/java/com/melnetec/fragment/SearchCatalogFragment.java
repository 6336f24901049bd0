/*
 * Runs a catalog search screen: each edit of the search field, each press of the keyboard's search
 * key and each scroll to the list's end sends the text and a page number to the search API through
 * Retrofit. Page 1 results replace the list, and later pages are appended to it. The list adapter
 * calls back into downloadFromAdapter to share a catalog. That call downloads every product image
 * in background tasks and, once the last task ends, hands the images to WhatsApp, Facebook or the
 * system chooser. Local broadcasts keep the cart badge and the wishlist flags of the shown rows
 * current while the screen lives.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.Extra.EndlessRecyclerViewScroll;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.adapter.MainCatalogListAdapter;
import com.melnetec.models.catalogs_model.GetCatalogListRESP;
import com.melnetec.utills.NetworkChangeReceiver;
import com.melnetec.utills.Utilities;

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
 * Acts as the adapter's wishlist callback and as the search field's own TextWatcher, so typing
 * drives the queries directly.
 */
public class SearchCatalogFragment extends Fragment implements MainCatalogListAdapter.RemoveWishListItem, TextWatcher {
    private View rootView;
    RecyclerView rvCatalogs;
    EditText search_editText;
    TextView tvNoCatalog;
    /**
     * Page sent with every search request; the response handler treats 1 as "replace the list" and
     * any higher value as "append to it".
     */
    private int pageNumber = 1;
    private MainCatalogListAdapter listAdapter;
    /**
     * Rows shown by listAdapter. On a first page this field is replaced by the response's own list
     * and a new adapter is built on it, so the field and the adapter must always change together.
     */
    List<GetCatalogListRESP.Datum> catalogList = new ArrayList<>();
    private boolean downloadFromAdapter = false;
    /**
     * How many download tasks have reached onPostExecute for the current share; when it equals
     * size, the share starts.
     */
    private int count = 0;
    /**
     * One Uri per downloaded image, added from the background tasks; it is the payload of every
     * image share intent.
     */
    private ArrayList<Uri> imageUriArray = new ArrayList<>();
    private int size;
    /**
     * Together with shareWhatsapp, picks which share branch runs once all images are downloaded;
     * if neither is set, the system chooser is used.
     */
    private boolean shareFacebook = false;
    /**
     * shareWhatsapp also decides whether files get plain file Uris or FileProvider Uris. It keeps
     * onResume's text share armed until that share runs.
     */
    public boolean shareWhatsapp, isFromDynamicLink = false;
    private DialogLoader dialogLoader;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private Uri shortLink;
    private MenuItem cartItem;
    private int cartItemCount = 0;
    private String query = "";
    /**
     * Set in onPause so that the first text change seen afterwards re-attaches the kept results
     * instead of running a new search.
     */
    private boolean isPause = false;
    int catalogId;

     /**
      * Both parameters are ignored; the fragment gets an empty argument bundle.
      */
     public static SearchCatalogFragment newInstance(String param1, String param2) {
        SearchCatalogFragment fragment = new SearchCatalogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_catalog, container, false);
        rvCatalogs = rootView.findViewById(R.id.rvCatalogs);
        search_editText = rootView.findViewById(R.id.search_editText);
        tvNoCatalog = rootView.findViewById(R.id.tv_no_catalog);
        // Without this, onCreateOptionsMenu is not called, and the cart and search toolbar items
        // stay visible.
        setHasOptionsMenu(true);

        dialogLoader = new DialogLoader(getActivity());

        // The SDK is initialised before the ShareDialog is created on the next lines, which relies
        // on it.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Successful and cancelled shares do nothing; only errors are printed.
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

        rvCatalogs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));



        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Whitespace-only text such as "   " passes the isEmpty test but fails the trim
                // test. It then resets the paging and empties catalogList without telling the
                // adapter. A real query uses the current pageNumber as it stands. In both cases
                // the action is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                        !TextUtils.isEmpty(search_editText.getText().toString())) {


                    if (search_editText.getText().toString().trim().length() > 0) {
                        getCatalogSearchData(search_editText.getText().toString());
                         rvCatalogs.setVisibility(View.VISIBLE);
                    } else {
                        pageNumber = 1;
                        catalogList.clear();
                    }
                    return true;

                }
                return false;
            }
        });

        // Every edit now reaches onTextChanged, so typing "ab" sends two page-1 requests, one for
        // "a" and one for "ab".
        search_editText.addTextChangedListener(this);


        rvCatalogs.addOnScrollListener(new EndlessRecyclerViewScroll() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }

            @Override
            public void onLoadMore(int page) {

                // pageNumber only moves forward here. It goes back to 1 when the search text
                // changes.
                if (pageNumber < page) {
                    pageNumber = page;
                }
                // The request always uses the field, not page. With pageNumber 3 and page 2, page
                // 3 is requested again and appended.
                getCatalogSearchData(search_editText.getText().toString());


            }
        });

    }

    /**
     * Sends the query with pageNumber and a user id, and updates the views from the response on
     * the main thread, where Retrofit delivers Android callbacks. Whether the data replaces or
     * extends the list depends on pageNumber at the time the response arrives.
     */
    public void getCatalogSearchData(String query) {
        // A user who is not logged in is sent as id 0.
        int user_id = 0;
        if (ConstantValues.IS_USER_LOGGED_IN) {
            // The id is stored as a string under "userID" and parsed here.
            user_id = Integer.parseInt(getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                    .getString("userID", ""));
        }

        APIClient.getInstance().getCatalogSearchData(query, pageNumber, user_id).enqueue(new Callback<GetCatalogListRESP>() {
            @Override
            public void onResponse(Call<GetCatalogListRESP> call, Response<GetCatalogListRESP> response) {
                Log.e("", "onResponse: ");
                // A screen left before the answer came has no activity to show it with.
                if (response.body() != null && getActivity() != null) {

                    // Success is signalled by the string "1" in the body, not by the HTTP status.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            tvNoCatalog.setVisibility(View.GONE);
                            rvCatalogs.setVisibility(View.VISIBLE);

                            // Example: the list holds 20 rows and pageNumber is 2. The 20 new rows
                            // are appended, giving 40, with the same adapter. On page 1, or when
                            // the list is empty, the response list and a new adapter replace the
                            // old ones.
                            if (catalogList != null && !catalogList.isEmpty() && pageNumber != 1) {
                                catalogList.addAll(response.body().getData());
                                listAdapter.notifyDataSetChanged();

                            } else {
                                catalogList = response.body().getData();
                                listAdapter = new MainCatalogListAdapter(getActivity(), catalogList,
                                        SearchCatalogFragment.this, SearchCatalogFragment.this, isFromDynamicLink);
                                rvCatalogs.setAdapter(listAdapter);

                            }
                        } else {
                            // An empty or failed later page leaves the rows already shown. Only an
                            // empty first page shows the "no catalog" text.
                            if (pageNumber == 1) {
                                tvNoCatalog.setVisibility(View.VISIBLE);
                                rvCatalogs.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (pageNumber == 1) {
                            tvNoCatalog.setVisibility(View.VISIBLE);
                            rvCatalogs.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCatalogListRESP> call, Throwable t) {
                // A network failure only logs, so the views keep whatever they showed before.
                t.printStackTrace();
                Log.e("", "onFailure: ");
            }
        });
    }

    /**
     * Sets the toolbar cart badge from the CART_SIZE extra of each local cart broadcast.
     */
    BroadcastReceiver cartSizeChangeReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                cartItemCount = intent.getExtras().getInt(ConstantValues.CART_SIZE);
                Utilities.setCartQty(cartItem, getActivity(), cartItemCount);
            }

        }
    };

    BroadcastReceiver wishlistChangeReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                // Missing extras read as 0, so an intent without "position" targets the first row.
                int pos = intent.getExtras().getInt("position");
                int wishlist = intent.getExtras().getInt("wishlist");


                // The row is changed and redrawn only when its flag really differs, which avoids
                // redundant redraws when the same change is broadcast twice.
                if (catalogList != null && catalogList.size() > 0)
                    if (catalogList.get(pos).isWishlist() != wishlist) {
                        catalogList.get(pos).setWishlist(wishlist);

                        if (listAdapter != null)
                            listAdapter.notifyItemChanged(pos);
                    }

            }
        }
    };


   @Override
   public void onResume() {
        super.onResume();

        MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(true);

        // Both receivers are registered again on every resume. onPause removes only the cart
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cartSizeChangeReceiver, new IntentFilter(ConstantValues.CART_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wishlistChangeReceiver, new IntentFilter("update_wishlist"));
        MainActivity.toolbarImage.setVisibility(View.GONE);
        MainActivity.toolbarTx.setVisibility(View.VISIBLE);
        MainActivity.toolbarTx.setText(R.string.search_product);

        // While shareWhatsapp is still set, such as on return from the image share, the
        // description is copied to the clipboard. After one second, the name and description are
        // sent to WhatsApp as text. The flag is cleared only inside that delayed run.
        if (shareWhatsapp) {
                if (getActivity() == null)
                    return;
                try {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Jsoup parsing and text() strip the HTML markup, so only the readable
                    // description reaches the clipboard.
                    ClipData clip = ClipData.newPlainText("catalog_desc", Jsoup.parse(adapterDescription).text());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "Sharing description", Toast.LENGTH_SHORT).show();

                    // A Handler made here posts to the main thread's looper, so the delayed
                    // runnable can touch the UI and start activities.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen left before the delay ended has no activity to share from.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            // The message body is the plain catalog name, a blank line, then the
                            // plain description.
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(catalogName).text() + "\n" + "\n" + Jsoup.parse(adapterDescription).text());
                            whatsappIntent.setType("text/plain");
                            // Limiting the intent to the WhatsApp package means resolveActivity
                            // returns null when that app is absent. In that case a toast is shown
                            // instead of a chooser.
                            whatsappIntent.setPackage("com.whatsapp");
                            if (whatsappIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(whatsappIntent);
                            } else {
                                Log.e("", "sendShareIntent: cant resolve intent");
                                Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                            }
                            // Clearing the flag here stops later resumes from sharing the same
                            // text again.
                            shareWhatsapp = false;
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both toolbar actions are hidden on this screen; cartItem is still kept so the cart
        // receiver can update its badge.
        cartItem = menu.findItem(R.id.toolbar_ic_cart);
        MenuItem menuItemSearch = menu.findItem(R.id.toolbar_ic_search);
        cartItem.setVisible(false);
        menuItemSearch.setVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utilities.hideSoftKeyBoard(getActivity());
        // The wishlist receiver stays registered through pauses and is removed only here, so
        // wishlist changes made on other screens still reach catalogList.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cartSizeChangeReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(wishlistChangeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utilities.hideSoftKeyBoard(getActivity());
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cartSizeChangeReceiver);
        isPause = true;

    }

    @Override
    public void removeWishlist(int position) {

    }

    /**
     * Only the model flag changes; this method does not notify the adapter.
     */
    @Override
    public void addWishList(int pos, int isWishlist) {

        if (catalogList != null && catalogList.size() > 0)
            if (catalogList.get(pos).isWishlist() != isWishlist) {
                catalogList.get(pos).setWishlist(isWishlist);
            }
    }


    private String adapterDescription;
    private String catalogName;

    /**
     * Stores the share context, then starts one download task per product image. When the product
     * list is null or empty, it returns after storing the flags. shareWhatsapp then stays set, and
     * onResume's text share still runs. Example: 4 products give size 4, count 0 and four tasks,
     * and the share starts when the fourth task reaches onPostExecute.
     */
    public void downloadFromAdapter(String catalog_description, boolean shareWhatsapp, List<GetCatalogListRESP.Product> productList, boolean shareFb, String catalogName, int catId) {
        downloadFromAdapter = true;
        adapterDescription = catalog_description;
        catalogId = catId;
        this.catalogName = catalogName;
        this.shareWhatsapp = shareWhatsapp;
        shareFacebook = shareFb;

        if (productList == null || productList.size() <= 0)
            return;

        size = productList.size();
        imageUriArray = new ArrayList<>();
        count = 0;

        dialogLoader.showProgressDialog();
        for (int i = 0; i < productList.size(); i++) {
            // AsyncTask.execute runs tasks one after another on the default serial executor. The
            // images therefore download, and their Uris are added, in product order.
            new DownloadingWhatsAppTask().execute(productList.get(i).getProductImagePath());
        }

    }


    /**
     * Downloads one image to external storage, records its Uri, and on the main thread counts
     * itself towards the shared total before the share runs.
     */
    public class DownloadingWhatsAppTask extends AsyncTask<String, String, String> {

        File imageDir = null;
        File outputFile = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Log.e("", "File Downloaded.!");


                // doInBackground swallows its own exceptions, so failed downloads still advance
                // count, and the share still starts after every task has ended.
                count = count + 1;
                if (count == size) {

                    dialogLoader.hideProgressDialog();

                    Toast.makeText(getActivity(), "Sharing Images", Toast.LENGTH_SHORT).show();
                    if (shareWhatsapp) {
                        Handler handler = new Handler();
                        // The two-second delay runs before the WhatsApp intent is built. The
                        // runnable returns early if the fragment has lost its activity by then.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A screen left before the delay ended has no activity to share from.
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent whatsappIntent = new Intent();
                                whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                whatsappIntent.setType("image/jpeg");
                                whatsappIntent.setPackage("com.whatsapp");
                                // In this branch the list holds file Uris, because doInBackground
                                // saw shareWhatsapp set.
                                whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                                if (whatsappIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(whatsappIntent);
                                } else {
                                    Log.e("", "sendShareIntent: cant resolve intent");
                                    Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 2000);

                    } else if (shareFacebook) {
                        // This intent is only used to ask which installed apps accept a JPEG send;
                        // it is never started.
                        final Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                        facebookIntent.setType("image/jpeg");
                        facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        facebookIntent.putExtra(Intent.EXTRA_SUBJECT, R.string.app_name);

                        final List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(facebookIntent, 0);
                        boolean isFbAvailable = false;
                        SharePhoto sharePhoto = null;
                        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
                        List<SharePhoto.Builder> photos = new ArrayList<>();
                        // Only the first activity whose package starts with the Facebook app's
                        // name is considered, and the loop stops there even if no images were
                        // collected.
                        for (final ResolveInfo info : matches) {
                            if (info.activityInfo.packageName.startsWith("com.facebook.katana")) {

                                if (imageUriArray != null && imageUriArray.size() > 0) {
                                    isFbAvailable = true;

                                    // the Facebook dialog takes at most six images
                                    int totalImageSize = 6;
                                    // Example: 9 images give totalImageSize 6, and 4 images give
                                    // 4.
                                    if (imageUriArray.size() < 6)
                                        totalImageSize = imageUriArray.size();

                                    for (int j = 0; j < totalImageSize; j++) {

                                        Uri uri = imageUriArray.get(j);
                                        // Each FileProvider Uri is decoded into a full bitmap in
                                        // memory before it is added to the media content.
                                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);

                                        sharePhoto = new SharePhoto.Builder().setBitmap(bitmap)
                                                .build();
                                        builder.addMedium(sharePhoto);

                                    }
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                                        shareDialog.show(builder.build());
                                    }

                                }
                                break;
                            }
                        }

                        // When the Facebook app was not found or no images exist, every image goes
                        // to the system chooser. A read grant is added because the Uris are
                        // FileProvider content Uris.
                        if (!isFbAvailable) {

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("image/jpeg");

                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            getActivity().startActivity(Intent.createChooser(shareIntent, "Share"));
                        }
                    } else {
                        // With neither share flag set, all images go to a plain chooser.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("image/jpeg");

                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                        startActivity(Intent.createChooser(shareIntent, "Share"));
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("", "Download Failed with Exception - " + e.getLocalizedMessage());

            }


            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected String doInBackground(String... aurl) {
            // This local holds the bytes read per chunk and hides the fragment's count field of
            // the same name.
            int count;

            try {

                // Files go into a single MelneTec folder at the root of external storage. mkdir
                // creates only that one level.
                imageDir = new File(Environment.getExternalStorageDirectory()
                        + "/MelneTec");

                if (!imageDir.exists()) {
                    // mkdir's result is not checked; if the folder cannot be made, the file
                    // creation below throws and the catch handles it.
                    imageDir.mkdir();
                    Log.e("", "Directory Created.");
                }

                URL url = new URL(aurl[0]);
                // This first connection is used only to log the content length; the bytes are read
                // from a second request opened by url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);

                InputStream input = new BufferedInputStream(url.openStream());

                // Each file is named by the current time in milliseconds with a .jpg suffix.
                outputFile = new File(imageDir + "/" + System.currentTimeMillis() + ".jpg");

                outputFile.createNewFile();

                outputFile.setLastModified(System.currentTimeMillis());

                OutputStream output = new FileOutputStream(outputFile);

                // The Uri is recorded before any bytes are written, so a download that fails
                // mid-copy still leaves its Uri in the list.
                if (outputFile.exists()) {

                    // Non-WhatsApp shares get content Uris under the package name plus
                    // ".provider", which the Facebook branch decodes and the chooser grants read
                    // access to. WhatsApp shares get plain file Uris.
                    if (!shareWhatsapp) {
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", outputFile);
                        imageUriArray.add(uri);
                    } else {
                        Uri uri = Uri.fromFile(outputFile);
                        imageUriArray.add(uri);
                    }

                }

                // The image is copied in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Every failure ends here, and the task returns null either way; onPostExecute
                // ignores the result.
                e.printStackTrace();
            }
            return null;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The first change after a pause puts the kept rows back under a new adapter and returns
     * without searching.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
         if(isPause ){

             if(!catalogList.isEmpty() && catalogList.size()>0) {
                 listAdapter = new MainCatalogListAdapter(getActivity(), catalogList,
                         SearchCatalogFragment.this, SearchCatalogFragment.this, isFromDynamicLink);
                 rvCatalogs.setAdapter(listAdapter);
             }
             isPause = false;
             return;
         }

        // Each non-empty edit is a new query, which starts again from the first page.
        if (s.toString().length() > 0) {
            // Resetting to page 1 makes the response replace the list rather than append to it.
            pageNumber = 1;
            getCatalogSearchData(s.toString());
            rvCatalogs.setVisibility(View.VISIBLE);
        } else {
            // Clearing the field empties the list and redraws it, and resets paging for the next
            // query.
            pageNumber = 1;
            catalogList.clear();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

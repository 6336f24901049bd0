/*
 * Shows one category's catalogs as a paged vertical list fetched from the server, and shares a
 * catalog's images and text out to WhatsApp, Facebook or the system chooser. onCreateView reads
 * the arguments, and onViewCreated wires the list, the Facebook share dialog and an endless scroll
 * listener that fetches the next page through getCatalogListApi. onResume registers the wishlist
 * receiver, runs any pending WhatsApp text share, and either fetches the first page or reattaches
 * an adapter to the kept catalogList. The adapter calls downloadFromAdapter, which starts one
 * DownloadingWhatsAppTask per product image. Those tasks share count, size and imageUriArray, and
 * the task that brings count up to size starts the share.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Implements the adapter's RemoveWishListItem callback so the adapter can report wishlist changes
 * back to the catalogList it was built on.
 */
public class MainCatalogsListFragment extends Fragment implements MainCatalogListAdapter.RemoveWishListItem {
    private static final String TAG = "MainCatalogsListFragmen";
    RecyclerView rvMainCatalogsList;
    TextView tvNoCatalog;
    View rootView;
    ImageView ivBack;
    TextView tvcategoryName;
    LinearLayout llBottomBar;

    /**
     * pageNumber starts at 1 and is overwritten by the scroll listener; a failed or empty answer
     * shows the empty message only on page 1. categoryId comes from the arguments, and catalogId
     * is stored by downloadFromAdapter.
     */
    int pageNumber = 1, categoryId, catalogId;
    /**
     * Grows page by page; because the fragment instance keeps it while its view is rebuilt,
     * onResume can reattach it without fetching again.
     */
    List<GetCatalogListRESP.Datum> catalogList = new ArrayList<>();
    String categoryName = "";

    MainCatalogListAdapter listAdapter;
    DialogLoader dialogLoader;

    /**
     * Set by downloadFromAdapter and read later in onResume and in the download tasks, so they
     * carry the share choice across those separate calls.
     */
    private boolean downloadFromAdapter = false;
    private String adapterDescription, catalogName;
    public boolean shareWhatsapp;
    /**
     * Number of download tasks of the current batch that have finished; compared with size in
     * onPostExecute.
     */
    private int count = 0;
    private ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
    private Uri shortLink;

    private boolean shareFacebook = false;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Passed unchanged to every MainCatalogListAdapter this fragment builds.
     */
    public boolean isFromDynamicLink = false;

    public MainCatalogsListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_recyclerview, container, false);
        rvMainCatalogsList = rootView.findViewById(R.id.rv_main_catalogs);
        ivBack = rootView.findViewById(R.id.iv_back);
        llBottomBar = rootView.findViewById(R.id.ll_bottom_bar);
        tvcategoryName = rootView.findViewById(R.id.tv_category_name);
        tvNoCatalog = rootView.findViewById(R.id.tv_no_catalog);
        // Stays hidden until a first-page request comes back empty.
        tvNoCatalog.setVisibility(View.GONE);
        // Each key is optional; a missing key leaves the default: categoryName "", categoryId 0,
        // isFromDynamicLink false.
        if (getArguments() != null) {
            if (getArguments().containsKey("CategoryName"))
                categoryName = getArguments().getString("CategoryName");
            if (getArguments().containsKey("CategoryID"))
                categoryId = getArguments().getInt("CategoryID");
            if (getArguments().containsKey("dynamicLink"))
                isFromDynamicLink = getArguments().getBoolean("dynamicLink");
        }
        // Created here, so getCatalogListApi and downloadFromAdapter can only run after
        // onCreateView.
        dialogLoader = new DialogLoader(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvcategoryName.setText(categoryName);
        llBottomBar.setVisibility(View.GONE);
        // The SDK is initialised before the CallbackManager and ShareDialog are created;
        // shareDialog is later used by the download task's Facebook branch.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Replaces the list's layout params with full-width, content-height params and zero
        // margins.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rParams.setMargins(0, 0, 0, 0);
        rvMainCatalogsList.setLayoutParams(rParams);
        rvMainCatalogsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Of the three share outcomes, only an error does anything, and it only prints the stack
        // trace.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });
        // The listener supplies the page to load when the list nears its end; onLoadMore stores it
        // in pageNumber first because getCatalogListApi reads that field rather than taking a
        // parameter.
        rvMainCatalogsList.addOnScrollListener(new EndlessRecyclerViewScroll() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onLoadMore(int current_page) {
                pageNumber = current_page;
                getCatalogListApi();
            }
        });
    }

    /**
     * Requests one page for categoryId and pageNumber, with userId 0 when no user is logged in. A
     * page with data is appended to catalogList, or becomes catalogList when nothing is loaded
     * yet; the progress dialog opened here is closed in both callbacks.
     */
    public void getCatalogListApi() {
        dialogLoader.showProgressDialog();
        int userId = 0;
        if (ConstantValues.IS_USER_LOGGED_IN) {
            // The user id is stored as a string under "userID" in the "UserInfo" preferences and
            // parsed to an int for the request.
            userId = Integer.parseInt(getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                    .getString("userID", ""));
        }
        APIClient.getInstance().getCatalogList(categoryId, pageNumber, userId).enqueue(new Callback<GetCatalogListRESP>() {
            @Override
            public void onResponse(Call<GetCatalogListRESP> call, Response<GetCatalogListRESP> response) {
                Log.e("", "onResponse: ");
                // A screen left before the answer came has no activity to show it with.
                if (response.body() != null && getActivity() != null) {
                    // A page counts only when success equals "1" ignoring case and data is
                    // non-null and non-empty.
                    if (response.body().getSuccess().equalsIgnoreCase("1") && response.body().getData() != null && response.body().getData().size() > 0) {
                        tvNoCatalog.setVisibility(View.GONE);
                        rvMainCatalogsList.setVisibility(View.VISIBLE);
                        // Appending keeps the list object the adapter already holds, so
                        // notifyDataSetChanged is enough: page 1 with 10 items then page 2 with 10
                        // gives 20 rows in the same adapter.
                        if (catalogList != null && !catalogList.isEmpty()) {
                            catalogList.addAll(response.body().getData());
                            listAdapter.notifyDataSetChanged();
                        } else {
                            // First data: the response list itself becomes catalogList, and the
                            // fragment is passed twice as the adapter's listener arguments.
                            catalogList = response.body().getData();
                            listAdapter = new MainCatalogListAdapter(getActivity(), catalogList,
                                    MainCatalogsListFragment.this, MainCatalogsListFragment.this, isFromDynamicLink
                            );
                            rvMainCatalogsList.setAdapter(listAdapter);
                        }
                    } else if (pageNumber == 1) {
                        tvNoCatalog.setVisibility(View.VISIBLE);
                        rvMainCatalogsList.setVisibility(View.GONE);
                    }
                }
                // Placed outside the checks so the dialog also closes when the body is null or the
                // activity is gone.
                dialogLoader.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<GetCatalogListRESP> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                t.printStackTrace();
                Log.e("", "onFailure: ");
            }
        });
    }

    /**
     * Applies wishlist changes made elsewhere: each "update_wishlist" broadcast carries a row
     * position and a status. Example: position 3 with wishlist 1 while item 3 holds 0 sets it to 1
     * and redraws only row 3; an equal status changes nothing.
     */
    BroadcastReceiver wishlistChangeReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                // getInt returns 0 for a missing key, so a broadcast without "position" targets
                // the first row.
                int pos = intent.getExtras().getInt("position");
                int status = intent.getExtras().getInt("wishlist");

                if (catalogList != null && catalogList.size() > 0) {
                    if (catalogList.get(pos).isWishlist() != status) {
                        catalogList.get(pos).setWishlist(status);
                        if (listAdapter != null) {
                            listAdapter.notifyItemChanged(pos);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(wishlistChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume so changes from other screens reach this list while it is
        // showing.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wishlistChangeReceiver,
                new IntentFilter("update_wishlist"));
        // Uses MainActivity's static toolbar views: hides the drawer indicator and image and shows
        // the category name as the title.
        if (getActivity() instanceof MainActivity) {
            MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            MainActivity.toolbarImage.setVisibility(View.GONE);
            MainActivity.toolbarTx.setVisibility(View.VISIBLE);
            MainActivity.toolbarTx.setText(categoryName);
        }

        // Runs on any resume while downloadFromAdapter has left shareWhatsapp set: the description
        // goes to the clipboard, then after 1000 ms a text share is sent to WhatsApp.
        if (shareWhatsapp) {
            if (getActivity() == null) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Jsoup.parse(...).text() drops the HTML tags and keeps the visible text, so "<p>Silk
            // saree</p>" becomes "Silk saree".
            ClipData clip = ClipData.newPlainText("catalog_desc", Jsoup
                    .parse(adapterDescription).text());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Sharing description", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A screen left before the delay ended has no activity to share from.
                    if (getActivity() == null) {
                        return;
                    }

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Message is the catalog name, a blank line, then the description, both
                    // stripped of HTML.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(catalogName).text() + "\n\n" +
                            Jsoup
                                    .parse(adapterDescription).text());
                    sendIntent.setType("text/plain");
                    // Restricting the intent to the WhatsApp package makes resolveActivity return
                    // null when it is not installed, so a toast is shown instead of starting an
                    // activity that cannot be found.
                    sendIntent.setPackage("com.whatsapp");

                    //Try to invoke the intent.
                    if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(sendIntent);
                    } else {
                        Log.e(TAG, "sendShareIntent: cant resolve intent");
                        Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                    }
                    // Cleared only inside the delayed task, so a resume within that second still
                    // sees the flag set.
                    shareWhatsapp = false;
                }
            }, 1000);
        }
        // An empty list triggers a fetch of the current pageNumber; otherwise the rebuilt view's
        // new RecyclerView gets a fresh adapter over the kept data.
        if (catalogList == null || catalogList.isEmpty()) {
            getCatalogListApi();
        } else {
            tvNoCatalog.setVisibility(View.GONE);
            rvMainCatalogsList.setVisibility(View.VISIBLE);
            listAdapter = new MainCatalogListAdapter(getActivity(), catalogList,
                    MainCatalogsListFragment.this, MainCatalogsListFragment.this, isFromDynamicLink
            );
            rvMainCatalogsList.setAdapter(listAdapter);
        }
    }

    /**
     * Adapter callback that only updates the model; unlike the broadcast receiver it does not
     * notify the adapter.
     */
    @Override
    public void addWishList(int position, int wishlist) {
        if (catalogList != null && catalogList.size() > 0) {
            if (catalogList.get(position).isWishlist() != wishlist) {
                catalogList.get(position).setWishlist(wishlist);
            }
        }
    }

    @Override
    public void removeWishlist(int position) {
    }

    /**
     * Stores the catalog's description, name, id and share choice, then downloads every product
     * image. A null or empty productList stores the fields but starts no task and shows no dialog.
     */
    public void downloadFromAdapter(String adapterDescription, boolean whatsapp, List<GetCatalogListRESP.Product> productList,
                                    boolean shareFacebook, String catalogName, int catalogId) {
        downloadFromAdapter = true;
        this.adapterDescription = adapterDescription;
        this.catalogId = catalogId;
        this.catalogName = catalogName;
        shareWhatsapp = whatsapp;
        this.shareFacebook = shareFacebook;
        if (productList != null && productList.size() > 0) {
            // size and count are reset before any task starts so the count == size test belongs to
            // this batch: 3 products give size 3, and the third onPostExecute raises count to 3
            // and shares.
            size = productList.size();
            // A fresh list so Uris from an earlier batch are not shared again.
            imageUriArray = new ArrayList<>();
            count = 0;
            dialogLoader.showProgressDialog();
            // AsyncTask.execute runs tasks one after another on a single background thread, and
            // each onPostExecute runs on the main thread, so count is only changed there.
            for (int i = 0; i < productList.size(); i++)
                new MainCatalogsListFragment.DownloadingWhatsAppTask().execute(productList.get(i).getProductImagePath());
        }
    }

    /**
     * Number of product images in the current download batch, set by downloadFromAdapter.
     */
    int size = 0;

    /**
     * Downloads one image URL into the MelneTec folder on external storage and records its Uri.
     * When the last of size tasks finishes, it starts the share chosen in downloadFromAdapter.
     */
    public class DownloadingWhatsAppTask extends AsyncTask<String, String, String> {

        /**
         * Per-task folder and target file, set in doInBackground.
         */
        File imageDir = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs once per finished task; only the call that makes count equal size hides the dialog
         * and shares all of imageUriArray. WhatsApp gets every image after 2000 ms, Facebook gets
         * a media post, and any other case opens the system chooser.
         */
        @Override
        protected void onPostExecute(String file_url) {
            try {
                Log.e(TAG, "File Downloaded.!");
                count++;
                if (count == size) {
                    dialogLoader.hideProgressDialog();
                    Toast.makeText(getActivity(), "Sharing Images", Toast.LENGTH_SHORT).show();
                    if (shareWhatsapp) {
                        new Handler().postDelayed(new Runnable() {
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
                                whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                                if (whatsappIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(whatsappIntent);
                                } else {
                                    Log.e(TAG, "sendShareIntent: cant resolve intent");
                                    Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 2000);
                    } else if (shareFacebook) {
                        // Looks among the activities that accept an image/jpeg ACTION_SEND for a
                        // package starting with "com.facebook.katana"; at the first match it
                        // builds a post and stops searching.
                        int postCount = 0;
                        boolean isFacebookUsed = false;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_SUBJECT, R.string.app_name);


                        final ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
                        Bitmap imgBitMap;
                        final List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                        List<Uri> fbmIntentUris = new ArrayList<>();
                        for (final ResolveInfo app : activities) {
                            if (app.activityInfo.packageName.startsWith("com.facebook.katana")) {
                                if (imageUriArray != null && imageUriArray.size() > 0) {
                                    // Caps the post at six photos: 9 downloaded images give
                                    // postCount 6, and 4 give 4.
                                    if (imageUriArray.size() < 6) {
                                        postCount = imageUriArray.size();
                                    } else {
                                        postCount = 6;
                                    }
                                    for (int k = 0; k < postCount; k++) { //posting at most 6 images
                                        Uri imageUri = imageUriArray.get(k);
                                        // Each Uri is read back as a Bitmap through the content
                                        // resolver, so the file must already hold the downloaded
                                        // bytes.
                                        imgBitMap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setBitmap(imgBitMap)
                                                .build();
                                        builder.addMedium(photo);
                                    }
                                    isFacebookUsed = true;
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                                        shareDialog.show(builder.build());
                                    }
                                }
                                break;
                            }
                        }

                        //Facebook could not be used: fall back to the system chooser.
                        if (!isFacebookUsed) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("image/jpeg");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                            // Lets the receiving app read the FileProvider content Uris added in
                            // doInBackground.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(shareIntent, "Share");
                            getActivity().startActivity(chooserIntent);
                        }
                    } else {
                        // Neither WhatsApp nor Facebook was chosen: all image Uris go to the
                        // system chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        sendIntent.setType("image/jpeg");
                        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());
            }
            super.onPostExecute(file_url);
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                imageDir = new File(
                        Environment.getExternalStorageDirectory() + "/MelneTec");

                // mkdir creates only the last folder level, which is enough because the external
                // storage root already exists.
                if (!imageDir.exists()) {
                    imageDir.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                int count;
                URL url = new URL(aurl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The content length is only logged; the bytes are read through a second stream
                // from url.openStream.
                int lengthOfFile = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
                InputStream input = new BufferedInputStream(url.openStream());
                // Named by the current time in milliseconds, so each download gets its own file
                // name.
                outputFile = new File(imageDir + "/" +
                        System.currentTimeMillis() + ".jpg"); // create a File object
                outputFile.createNewFile();
                outputFile.setLastModified(System.currentTimeMillis());
                OutputStream output = new FileOutputStream(outputFile);

                //WhatsApp gets a file Uri, other targets a FileProvider Uri
                if (outputFile.exists()) {
                    // The FileProvider authority is the app's package name plus ".provider".
                    if (!shareWhatsapp) {
                        Uri contentUri = FileProvider.getUriForFile(
                                getActivity(),
                                getActivity().getPackageName() + ".provider", outputFile);

                        imageUriArray.add(contentUri);
                    } else {
                        imageUriArray.add(Uri.fromFile(outputFile));
                    }
                }
                // Copies in 1024-byte chunks until read returns -1; this local count holds the
                // bytes of each chunk and hides the fragment's count field inside this method.
                byte data[] = new byte[1024];
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }
    }
}

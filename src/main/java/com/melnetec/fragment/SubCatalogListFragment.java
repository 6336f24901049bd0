/*
 * Shows one catalog's products in a vertical list and lets the user download or share every
 * product image. The product list arrives as JSON in the arguments or, for a dynamic link, from
 * the server. A header entry built from the catalog's own name, description, id and wishlist value
 * is put at index 0. Each bottom-bar button sets the share flags, resets count and starts one
 * background download per product after the header, and the last finished task picks the share
 * path from those flags. When shareDescWhatsapp is still set on the next resume, the name and
 * description follow as a text share.
 */
package com.melnetec.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.adapter.SubCatalogsListAdapter;
import com.melnetec.models.catalogs_model.GetCatalogListRESP;
import com.melnetec.utills.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCatalogListFragment extends Fragment {
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private static final String TAG = "SubCatalogListFragment";
    RecyclerView rvSubCatalogs;
    TextView tvCategoryName;
    ImageView ivBack;
    LinearLayout llBottomBar, llDownload, llFacebook;
    public LinearLayout llShare;
    public TextView tvShareWhatsapp;
    ImageView ivDummyImage;
    SubCatalogsListAdapter listAdapter;
    /**
     * Products shown in the list, with the synthetic header at index 0 once the list is built.
     * Every download loop skips index 0, so a list of n entries starts n - 1 tasks, and
     * onPostExecute waits for that same n - 1.
     */
    List<GetCatalogListRESP.Product> catalogProducts;
    String categoryName;
    String catalogDescription;
    String adapterDescription;
    String productName;
    DialogLoader dialogLoader;
    int productId;
    String catalogText;
    private ProgressDialog mProgressDialog;
    /**
     * Finished downloads in the current batch. Each launcher resets it to 0 before starting tasks,
     * and each onPostExecute adds one and compares it with the batch size to find the last task.
     * It is a fragment field shared by every task of the batch.
     */
    int count = 0;
    /**
     * Downloads that ended without a file in the current downloadFiles batch. Only DownloadingTask
     * raises it and only downloadFiles resets it, so the final alert reflects just that batch.
     */
    int failed = 0;
    int catalogId = 0;
    /**
     * Wishlist value from the arguments. It is handed to the adapter and is also stored in the
     * header entry's language id field.
     */
    int isWishlist = 0;
    /**
     * Set by the flows that send images straight to the com.whatsapp package and follow them with
     * a text share on resume. While it is set, doInBackground records plain file URIs instead of
     * FileProvider content URIs, and onResume sends the text share.
     */
    public boolean shareDescWhatsapp = false;
    /**
     * URIs of the images downloaded in the current batch. DownloadingWhatsAppTask.doInBackground
     * fills it and onPostExecute of the last task reads it. Each launcher replaces the list before
     * starting tasks, so images from an earlier batch are not shared again.
     */
    ArrayList<Uri> imageUriArray = new ArrayList<>();
    /**
     * True while a single-product download started through downloadFromAdapter is in progress.
     * onPostExecute then waits for one task instead of one per product, and onResume uses the
     * stored product name and description instead of the catalog's.
     */
    public boolean downloadFromAdapter = false;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private Uri shortLink;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Row position given to downloadFromAdapter. onPostExecute uses it as an index into
     * imageUriArray only when that list holds more than one entry.
     */
    private int singleShare;
    ShareButton shareButton;
    /**
     * Runtime permission checks apply from API 23 (M). Below that, storage access is granted at
     * install time and the click handlers skip the check.
     */
    private boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Both permissions are requested together, so onRequestPermissionsResult receives the read
     * result at index 0 and the write result at index 1.
     */
    private String[] permit = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for the two-permission request. onRequestPermissionsResult does not look at it.
     */
    int request = 0;

    /**
     * Callers return right after this call. The work is restarted from onRequestPermissionsResult
     * once both permissions are granted.
     */
    public void requestpermission() {
        // Asked through the fragment, so that the answer reaches onRequestPermissionsResult below.
        requestPermissions(permit, request);
    }

    private boolean shareFacebook = false;
    /**
     * List position from the arguments, passed unchanged to the adapter. The server path passes 0
     * instead.
     */
    int position = 0;
    /**
     * When set, the arguments are used only for the catalog id, and the products are fetched with
     * getSubCatalogList.
     */
    private boolean isDynamicLink = false;

    /**
     * Fragments are recreated through the public no-argument constructor, so all input comes from
     * the arguments bundle.
     */
    public SubCatalogListFragment() {

    }

    private View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the callback manager is created. The manager
        // later receives activity results in onActivityResult and routes them to the share dialog
        // callback.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_recyclerview, container, false);

        rvSubCatalogs = rootView.findViewById(R.id.rv_main_catalogs);
        tvCategoryName = rootView.findViewById(R.id.tv_category_name);
        ivBack = rootView.findViewById(R.id.iv_back);
        llBottomBar = rootView.findViewById(R.id.ll_bottom_bar);
        llShare = rootView.findViewById(R.id.ll_share);
        tvShareWhatsapp = rootView.findViewById(R.id.tv_share_whatsapp_main);
        llDownload = rootView.findViewById(R.id.ll_download);
        ivDummyImage = rootView.findViewById(R.id.iv_dummy_image);
        llFacebook = rootView.findViewById(R.id.ll_facebook);
        shareButton = rootView.findViewById(R.id.fb_share_button);

        // The loader is shared by every download batch and by the server call. Each one shows it,
        // and the last finished task or the response hides it.
        dialogLoader = new DialogLoader(getActivity());
        // The dialog is built on this fragment, so the Facebook share result comes back through
        // this fragment's onActivityResult.
        shareDialog = new ShareDialog(this);

        // Every key is optional. A missing key leaves its field at the default: null for strings
        // and the list, 0 for the ints and false for the flag.
        if (getArguments() != null) {
            if (getArguments().containsKey("catalog_products")) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Product objects rather than generic maps.
                TypeToken<List<GetCatalogListRESP.Product>> token = new TypeToken<List<GetCatalogListRESP.Product>>() {
                };
                // catalog_products must hold a JSON array of products. Without it catalogProducts
                // stays null, and onViewCreated sets no adapter.
                catalogProducts = gson.fromJson(getArguments().getString("catalog_products"), token.getType());
            }

            if (getArguments().containsKey("catalog_name")) {
                categoryName = getArguments().getString("catalog_name");
            }

            if (getArguments().containsKey("catalog_description")) {
                catalogDescription = getArguments().getString("catalog_description");
            }

            if (getArguments().containsKey("catalog_id")) {
                catalogId = getArguments().getInt("catalog_id");
            }

            if (getArguments().containsKey("wishlist")) {
                isWishlist = getArguments().getInt("wishlist");
            }

            if (getArguments().containsKey("catalog_text")) {
                catalogText = getArguments().getString("catalog_text");
            }

            if (getArguments().containsKey("position")) {
                position = getArguments().getInt("position");
            }

            if (getArguments().containsKey("dynamicLink")) {
                isDynamicLink = getArguments().getBoolean("dynamicLink");
            }
        }

        // Images are cached in memory and on disk, and the placeholder is shown while loading or
        // for an empty URI. RGB_565 stores two bytes per pixel instead of four.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llBottomBar.setVisibility(View.VISIBLE);
        tvCategoryName.setText("Catalogs");

        // The layout manager is set before any adapter so that the list can lay out as soon as one
        // is attached.
        rvSubCatalogs.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Without a dynamic link the list comes from the arguments. A null or empty list leaves
        // the RecyclerView without an adapter.
        if (!isDynamicLink) {
            if (catalogProducts != null && catalogProducts.size() > 0) {
                // The header entry reuses the Product model. Name, description and id come from
                // the catalog, and the wishlist value is carried in the language id field.
                // Inserting it at index 0 shifts every real product up by one, which is why every
                // download loop skips index 0.
                GetCatalogListRESP.Product product = new GetCatalogListRESP.Product();
                GetCatalogListRESP.GetProductDescription productDescription = new GetCatalogListRESP.GetProductDescription();
                productDescription.setProductsName(categoryName);
                productDescription.setProductsDescription(catalogDescription);
                productDescription.setProductsId(catalogId);
                productDescription.setLanguageId(isWishlist);
                product.setGetProductDescription(productDescription);
                catalogProducts.add(0, product);
                listAdapter = new SubCatalogsListAdapter(getActivity(), catalogProducts, this, catalogText, isWishlist, position);
                rvSubCatalogs.setAdapter(listAdapter);
            }
        } else {
            getSubCatalogList();
        }
        // Success and cancel are ignored and only errors are logged. The callback is reached only
        // through callbackManager, which onActivityResult feeds.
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


        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle("Downloading...");

        // Sends every product image straight to com.whatsapp, then, on return, sends the catalog
        // name and description as text. downloadFromAdapter is cleared so that the batch target is
        // the product count rather than 1.
        tvShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDescWhatsapp = true;
                shareFacebook = false;
                downloadFromAdapter = false;
                if (isMarshMallow()) {
                    // Both storage permissions must be granted. Otherwise the request is made, and
                    // the user's answer restarts the batch in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (catalogProducts != null && catalogProducts.size() > 0) {
                            // Worked example: a catalog of 4 products is a list of 5 with the
                            // header, so 4 tasks start and the share runs when count reaches 4.
                            count = 0;
                            dialogLoader.showProgressDialog();
                            imageUriArray = new ArrayList<>();
                            for (int i = 0; i < catalogProducts.size(); i++) {
                                // Index 0 is the header entry built in onViewCreated or
                                // getSubCatalogList, not a product image.
                                if (i != 0) {
                                    DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                                    downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                                }
                            }
                        }

                    } else {
                        requestpermission();
                    }
                } else {
                    // Below API 23 no runtime check is made and the batch starts at once.
                    if (catalogProducts != null && catalogProducts.size() > 0) {
                        count = 0;
                        dialogLoader.showProgressDialog();
                        imageUriArray = new ArrayList<>();
                        for (int i = 0; i < catalogProducts.size(); i++) {
                            if (i != 0) {
                                DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                                downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                            }
                        }
                    }
                }


            }
        });


        // Both share flags are cleared. doInBackground therefore records FileProvider content
        // URIs, and the last task offers all of them in a system chooser.
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                shareDescWhatsapp = false;
                shareFacebook = false;
                if (isMarshMallow()) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (catalogProducts != null && catalogProducts.size() > 0) {
                            imageUriArray = new ArrayList<>();
                            count = 0;
                            dialogLoader.showProgressDialog();
                            for (int i = 0; i < catalogProducts.size(); i++) {
                                if (i != 0) {
                                    DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                                    downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                                }
                            }
                        }

                    } else {
                        requestpermission();
                    }
                } else {
                    if (catalogProducts != null && catalogProducts.size() > 0) {

                        imageUriArray = new ArrayList<>();
                        count = 0;
                        dialogLoader.showProgressDialog();
                        for (int i = 0; i < catalogProducts.size(); i++) {
                            if (i != 0) {
                                DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                                downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                            }
                        }
                    }
                }


            }

        });

        // Saves every product image without sharing. It goes through downloadFiles and
        // DownloadingTask, which report failures instead of collecting URIs.
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMarshMallow()) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        downloadFiles();
                    } else {
                        requestpermission();
                    }
                } else {
                    downloadFiles();
                }
            }
        });


        // Clears shareDescWhatsapp so that content URIs are recorded, and sets shareFacebook so
        // that the last task offers the images to the Facebook share dialog.
        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFacebook = true;
                shareDescWhatsapp = false;
                if (isMarshMallow()) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (catalogProducts != null && catalogProducts.size() > 0) {
                            imageUriArray = new ArrayList<>();
                            count = 0;
                            dialogLoader.showProgressDialog();
                            for (int i = 0; i < catalogProducts.size(); i++) {
                                if (i != 0) {
                                    DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                                    downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                                }
                            }
                        }

                    } else {
                        requestpermission();
                    }
                } else {
                    if (catalogProducts != null && catalogProducts.size() > 0) {
                        imageUriArray = new ArrayList<>();
                        count = 0;
                        dialogLoader.showProgressDialog();
                        for (int i = 0; i < catalogProducts.size(); i++) {
                            if (i != 0) {
                                DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                                downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Returns true when reading is already allowed or the API level is below 23. Otherwise it asks
     * the activity for read access alone, with request code 3, and returns false, so the caller
     * has to try again after the answer.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Permission is granted1");
                return true;
            } else {
                Log.e(TAG, "Permission is revoked1");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e(TAG, "Permission is granted1");
            return true;
        }
    }

    /**
     * Resets both counters before the batch so that the final alert reflects only these downloads.
     * A null or empty list starts nothing and shows no loader.
     */
    public void downloadFiles() {
        if (catalogProducts != null && catalogProducts.size() > 0) {
            count = 0;
            failed = 0;
            dialogLoader.showProgressDialog();
            for (int i = 0; i < catalogProducts.size(); i++) {
                if (i != 0) {
                    DownloadingTask downloadingTask = new DownloadingTask();
                    downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                }
            }
        }
    }

    /**
     * Same pattern as the read check, but for write access alone with request code 2. A false
     * result means the request was just made and the caller has to try again later.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Permission is granted2");
                return true;
            } else {
                Log.e(TAG, "Permission is revoked2");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e(TAG, "Permission is granted2");
            return true;
        }
    }

    // Download Method For Image
    public void downloadFromUrl(String imageName, String imageUrl) {
        // Reads the whole image into memory in 50-byte chunks until read returns -1. It then
        // writes it in one go to the MelneTec folder under the given name.
        try {
            // Files go to a MelneTec folder at the root of external storage. mkdirs creates it
            // together with any missing parent folders.
            String s = String.valueOf(Environment.getExternalStorageDirectory());
            File file = new File(s + "/MelneTec");
            if (!file.exists()) {
                file.mkdirs();
            }
            URL starturl = new URL(imageUrl);

            // The file name is joined as given. An existing file with the same name is overwritten
            // by the FileOutputStream below.
            String path = file.getAbsolutePath() + "/" + imageName;
            //Define InputStream to read from the URLConnection.
            URLConnection url_con = starturl.openConnection();  // Open a connection to that URL.
            InputStream input = new BufferedInputStream(url_con.getInputStream());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] data = new byte[50];
            int current = 0;
            while ((current = input.read(data, 0, data.length)) != -1) {
                output.write(data, 0, current); // writing byte array data to outputstream
            }
            // FileOutputStream to write image data to new file path
            FileOutputStream outStream = new FileOutputStream(path);
            // Write bytestream data from file byte output stream
            outStream.write(output.toByteArray());
            // Close file output stream
            outStream.close();
            // count rises only after a successful write, because any IOException jumps past it.
            // The alert fires when count equals the list size minus two; with 5 entries it appears
            // after the third successful call.
            count = count + 1;
            if (count == catalogProducts.size() - 2) {
                Utilities.showAlertMessage(getActivity(), "All images downloaded successfully!");
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a bitmap as JPEG at quality 90 into the MelneTec folder under a random name. It then
     * asks the media scanner to index the file so that galleries list it.
     */
    private void saveImageToExternalStorage(Bitmap image) {
        String s = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(s + "/MelneTec");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        Random generator = new Random();

        int n = 10000;
        // nextInt(10000) yields 0 to 9999, giving names Image-0.jpg to Image-9999.jpg. A repeated
        // number overwrites the earlier file of that name.
        n = generator.nextInt(n);


        String fname = "Image-" + n + ".jpg";

        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan is requested even when the write failed. The listener only logs the scanned
        // path and the URI it received.
        MediaScannerConnection.scanFile(getActivity(),
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("ExternalStorage", "Scanned " + path + ":");
                        Log.e("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Only the two-permission request from requestpermission yields two results, read first and
     * write second. The single-permission requests with codes 2 and 3 can reach only the denied
     * branch. The request code is not checked. When both are granted, the image-share flow
     * re-runs: the description-share flow if shareDescWhatsapp is set, otherwise the same download
     * with URIs collected. A denied first permission asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults can be empty when the request is interrupted, so each length check comes
        // before the array is indexed.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (shareDescWhatsapp) {
                if (catalogProducts != null && catalogProducts.size() > 0) {
                    count = 0;
                    imageUriArray = new ArrayList<>();
                    dialogLoader.showProgressDialog();
                    for (int i = 0; i < catalogProducts.size(); i++) {
                        if (i != 0) {
                            DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                            downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                        }
                    }
                }
            } else {
                // shareFacebook keeps the value its click set. A Facebook click that needed
                // permission therefore still ends in the Facebook branch of onPostExecute.
                if (catalogProducts != null && catalogProducts.size() > 0) {
                    imageUriArray = new ArrayList<>();
                    count = 0;
                    dialogLoader.showProgressDialog();
                    for (int i = 0; i < catalogProducts.size(); i++) {
                        if (i != 0) {
                            DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
                            downloadingTask.execute(catalogProducts.get(i).getProductImagePath());
                        }
                    }
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            requestpermission();
        }

    }

    /**
     * Downloads one image for a single product row. It sets the flags and stored text that
     * onPostExecute and onResume read later, and resets count so the target of 1 is reached after
     * this one task. imageUriArray is replaced, so only this product's image is shared.
     */
    public void downloadFromAdapter(String description, String imageUrl, boolean isForWhatsApp, int position, String name, int id) {
        downloadFromAdapter = true;
        // shareFacebook is cleared, so a single product never goes to the Facebook branch. With
        // isForWhatsApp false it goes to the system chooser.
        shareFacebook = false;
        adapterDescription = description;
        productName = name;
        productId = id;
        shareDescWhatsapp = isForWhatsApp;
        // singleShare is read only when more than one URI was collected. After one successful
        // download the list holds one entry, so index 0 is shared.
        singleShare = position;
        dialogLoader.showProgressDialog();
        count = 0;
        imageUriArray = new ArrayList<>();
        DownloadingWhatsAppTask downloadingTask = new DownloadingWhatsAppTask();
        downloadingTask.execute(imageUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer toggle is a static of MainActivity and is reached before the instanceof
        // check. The toolbar swap runs only when the host activity is a MainActivity.
        MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        if (getActivity() instanceof MainActivity) {
            MainActivity.toolbarImage.setVisibility(View.GONE);
            MainActivity.toolbarTx.setVisibility(View.VISIBLE);
            MainActivity.toolbarTx.setText("Catalogs");
        }

        // Handles the return from the image share started in onPostExecute. That path leaves
        // shareDescWhatsapp set, so the next resume sends the name and description as a separate
        // text share. The flag is cleared only inside the delayed runnable, after that text share
        // is attempted.
        if (shareDescWhatsapp) {
            if (getActivity() == null) {
                return;
            }

            // The adapter path takes the stored product name and description. Otherwise the
            // catalog's name and description from the arguments are used.
            String name;
            String description = "";
            if (downloadFromAdapter) {
                String sharelink = "https://catalog.example" + "@productId=" + productId + "@catalogId=" + 0;
                name = productName;
                description = adapterDescription;
            } else {
                name = categoryName;
                String sharelink = "https://catalog.example" + "@productId=" + 0 + "@catalogId=" + catalogId;
                description = catalogDescription;
            }
            try {
                // The plain-text description is put on the clipboard before the share, and it
                // stays there whether or not the share starts.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clip = null;
                if (downloadFromAdapter) {
                    // Jsoup.parse(...).text() strips HTML markup, so the clipboard and the text
                    // share hold plain text.
                    clip = ClipData.newPlainText("catalog_desc", Jsoup.parse(adapterDescription).text());
                } else {
                    clip = ClipData.newPlainText("catalog_desc", Jsoup.parse(catalogDescription).text());
                }

                clipboard.setPrimaryClip(clip);

                Toast.makeText(getActivity(), "Sharing description", Toast.LENGTH_SHORT).show();

                final String finalName = name;
                final String finalDescription = description;
                // A Handler built without a looper uses the current thread's looper, so the text
                // share runs on the main thread one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left before the delay ended has no activity to share from.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        // Name and description are both stripped of markup and separated by a
                        // blank line.
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(finalName).text() + "\n\n" + Jsoup.parse(finalDescription).text());
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");


                        // resolveActivity returns null when no activity in com.whatsapp accepts
                        // the intent. A toast is then shown instead of calling startActivity.
                        if (whatsappIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(whatsappIntent);
                        } else {
                            Log.e(TAG, "sendShareIntent: cant resolve intent");
                            Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                        }
                        shareDescWhatsapp = false;
                    }
                }, 1000);
            } catch (Exception e) {
                // A failure in the clipboard or parsing steps is only logged. shareDescWhatsapp
                // then stays set, so the next resume tries the text share again.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding to callbackManager delivers the Facebook share outcome to the callback
        // registered in onViewCreated.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void getSubCatalogList() {
        dialogLoader.showProgressDialog();
        // Fetches the catalog by catalogId. Only the first entry of the response data is used.
        APIClient.getInstance().getSubCatalogList(catalogId).enqueue(new Callback<GetCatalogListRESP>() {
            @Override
            public void onResponse(Call<GetCatalogListRESP> call, Response<GetCatalogListRESP> response) {
                Log.e("", "onResponse: ");
                // The server reports success as the string "1". Any other value leaves the list
                // unchanged.
                // A screen left before the answer came has no activity to show it with.
                if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("1") && getActivity() != null) {
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        // The server list replaces catalogProducts. The same kind of header entry
                        // as in onViewCreated is built from the first catalog's fields and put at
                        // index 0.
                        catalogProducts = response.body().getData().get(0).getProducts();
                        GetCatalogListRESP.Product product = new GetCatalogListRESP.Product();
                        GetCatalogListRESP.GetProductDescription productDescription = new GetCatalogListRESP.GetProductDescription();
                        productDescription.setProductsName(response.body().getData().get(0).getCatlogName());
                        productDescription.setProductsDescription(response.body().getData().get(0).getCatlogDescription());
                        productDescription.setProductsId(response.body().getData().get(0).getId());
                        productDescription.setLanguageId(response.body().getData().get(0).isWishlist());
                        product.setGetProductDescription(productDescription);
                        catalogProducts.add(0, product);
                        // Position 0 is passed here, while the arguments path forwards its
                        // position argument.
                        listAdapter = new SubCatalogsListAdapter(getActivity(), catalogProducts, SubCatalogListFragment.this, response.body().getData().get(0).getCatlog_text(), response.body().getData().get(0).isWishlist(), 0);
                        rvSubCatalogs.setAdapter(listAdapter);
                    }
                }
                // The loader is hidden on every response, including responses that leave the list
                // unchanged.
                dialogLoader.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<GetCatalogListRESP> call, Throwable t) {
                // A failed call only hides the loader and logs the error, so the list keeps
                // whatever it showed before.
                dialogLoader.hideProgressDialog();

                t.printStackTrace();
                Log.e("", "onFailure: ");

            }
        });
    }


    /**
     * Background Async Task to download file
     */
    public class DownloadingWhatsAppTask extends AsyncTask<String, String, String> {

        /**
         * Downloads one image into the MelneTec folder and records its URI in imageUriArray for
         * the share step that runs when the last task finishes.
         */
        File imageDir = null;
        /**
         * Each task keeps its own folder and file. An AsyncTask instance can run only once, so a
         * new task is created for every image.
         */
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e(TAG, "File Downloaded.!");
                // onPostExecute runs on the main thread, so the shared count is raised by one task
                // at a time.
                count = count + 1;
                // The target is 1 for a single adapter download, and otherwise one per product
                // after the header; with 5 entries the share runs on the fourth completion. Failed
                // downloads also reach this point, because doInBackground catches its own errors.
                int size = 0;
                if (downloadFromAdapter) {
                    size = 1;
                } else {
                    size = catalogProducts.size() - 1;
                }
                // Only the last task shares. Earlier completions just add to count.
                if (count == size) {
                    dialogLoader.hideProgressDialog();
                    Toast.makeText(getActivity(), "Sharing Images", Toast.LENGTH_SHORT).show();
                    // The flags set by the button or adapter call that started the downloads pick
                    // the branch. shareDescWhatsapp sends the images straight to com.whatsapp.
                    // shareFacebook tries the Facebook dialog. Neither flag opens a system chooser.
                    if (shareDescWhatsapp) {

                        // The images are sent two seconds after the last download finishes, on the
                        // main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.setType("image/jpeg");
                                shareIntent.setPackage("com.whatsapp");
                                try {

                                    // An adapter download sends one URI. An empty list falls to
                                    // get(singleShare), which throws, and the catch below only
                                    // logs it, so nothing is shared.
                                    if (downloadFromAdapter) {
                                        ArrayList<Uri> uri = new ArrayList<>();
                                        if (imageUriArray.size() == 1) {
                                            uri.add(imageUriArray.get(0));
                                        } else {
                                            uri.add(imageUriArray.get(singleShare));

                                        }
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);

                                    } else {
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                                    }
                                    // The read grant lets the receiving app open the recorded
                                    // URIs.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                    // When com.whatsapp has no activity for this intent, a toast
                                    // is shown instead of starting it.
                                    if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivity(shareIntent);
                                    } else {
                                        Log.e(TAG, "sendShareIntent: cant resolve intent");
                                        Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);


                    } else if (shareFacebook) {
                        // This intent is used only to ask the package manager which apps accept a
                        // JPEG share; it is never started.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, R.string.app_name);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, catalogDescription);
                        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
                        ArrayList<SharePhoto> list = new ArrayList<>();
                        boolean foundFacebook = false;
                        final PackageManager pm = getActivity().getPackageManager();
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (int i = 0; i < activityList.size(); i++) {
                            ResolveInfo app = activityList.get(i);
                            // The first activity from a com.facebook.katana package ends the
                            // search, whether or not any images were collected.
                            if ((app.activityInfo.packageName).startsWith("com.facebook.katana")) {
                                int fileCount = 0;
                                if (imageUriArray != null && imageUriArray.size() > 0) {
                                    // the Facebook share dialog takes at most 6 photos
                                    fileCount = imageUriArray.size() < 6 ? imageUriArray.size() : 6;

                                    for (int j = 0; j < fileCount; j++) {
                                        Uri image = imageUriArray.get(j);
                                        // Each URI is decoded into a full bitmap on the main
                                        // thread before it is added to the media content.
                                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                                getActivity().getContentResolver(), image);

                                        SharePhoto sharePhoto = new SharePhoto.Builder()
                                                .setBitmap(bitmap)
                                                .build();
                                        builder.addMedium(sharePhoto);
                                    }

                                    // The show call is guarded by ShareDialog.canShow for
                                    // ShareLinkContent.
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                                        shareDialog.show(builder.build());
                                    }
                                    // foundFacebook is set only when URIs were collected. An empty
                                    // list therefore still falls through to the chooser below,
                                    // even with the Facebook app present.
                                    foundFacebook = true;

                                }
                                break;
                            }
                        }
                        // Without the Facebook app, or without any URIs, all images go to a system
                        // chooser instead.
                        if (!foundFacebook) {
                            Intent multiShareIntent = new Intent();
                            multiShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            multiShareIntent.setType("image/jpeg");
                            multiShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                            multiShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            getActivity().startActivity(Intent.createChooser(multiShareIntent, "Share"));
                        }

                    } else {
                        // All collected FileProvider URIs go out together in one
                        // ACTION_SEND_MULTIPLE intent.
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        whatsappIntent.setType("image/jpeg");
                        whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getActivity().startActivity(Intent.createChooser(whatsappIntent, "Share"));

                    }
                }

            } catch (Exception e) {
                // An exception here stops the share for this batch and is only logged.
                e.printStackTrace();
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());

            }
            super.onPostExecute(result);
        }


        @Override
        protected String doInBackground(String... sUrl) {

            try {
                // mkdir creates only the last folder level under the external storage root.
                imageDir = new File(Environment.getExternalStorageDirectory() + "/MelneTec");

                if (!imageDir.exists()) {
                    imageDir.mkdir();
                    Log.e(TAG, "Directory Created.");
                }
                URL url = new URL(sUrl[0]);//Create Download URl
                // connect opens one connection. openStream below opens a second connection, and
                // that is the one whose bytes are read.
                url.openConnection().connect();//connect the URL Connection
                //Read File from the Server and Write it to Particular file on sd card

                InputStream in = new BufferedInputStream(url.openStream());

                // Files are named by the current time in milliseconds, with a .jpg suffix.
                outputFile = new File(imageDir + "/" + System.currentTimeMillis() + ".jpg");//Create Output file in Main File

                outputFile.createNewFile();

                outputFile.setLastModified(System.currentTimeMillis());

                OutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                // The URI is recorded as soon as the empty file exists, before any bytes are
                // written. A download that fails during the copy therefore still leaves its URI in
                // the list.
                if (outputFile.exists()) {
                    // The URI form follows shareDescWhatsapp. Chooser and Facebook shares get a
                    // FileProvider content URI whose authority is the package name plus .provider.
                    // The direct share gets a plain file URI.
                    if (!shareDescWhatsapp) {
                        Uri contentUri = FileProvider.getUriForFile(
                                getActivity(),
                                getActivity().getPackageName() + ".provider",
                                outputFile);
                        // AsyncTask.execute runs tasks one after another on a shared serial
                        // executor, so URIs are appended in product order.
                        imageUriArray.add(contentUri);
                    } else {
                        imageUriArray.add(Uri.fromFile(outputFile));
                    }
                }

                // Copies the stream in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];//Set buffer type
                int length = 0;//init length
                while ((length = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);//Write new file
                }

                //Close all connection after doing task
                fos.flush();
                fos.close();
                in.close();

            } catch (Exception e) {
                // A failure is logged and the task still returns normally, so onPostExecute counts
                // it toward the batch target.
                e.printStackTrace();
            }
            // The result is not used. onPostExecute reads the shared fragment fields instead.
            return null;
        }

        /**
         * Nothing calls publishProgress, so this method has no work to do.
         */
        @Override
        protected void onProgressUpdate(String... values) {
        }
    }


    /**
     * Background Async Task to download file
     */
    public class DownloadingTask extends AsyncTask<String, String, String> {

        /**
         * Downloads one image into the MelneTec folder without recording a URI. It is used only
         * by downloadFiles.
         */
        File imageDir = null;
        /**
         * Holds the downloaded file, or null after a failure. onPostExecute reads it to count
         * failures.
         */
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // outputFile is null when doInBackground failed before creating the file, or when
                // its catch cleared it.
                if (outputFile != null) {
                    Log.e(TAG, "File Downloaded.!");
                } else {
                    Log.e(TAG, "Download Failed.!");
                    failed = failed + 1;
                }
                count = count + 1;
                // Every finished task counts, failed downloads included, so the batch always ends.
                if (count == catalogProducts.size() - 1) {
                    // Worked example: 5 entries start 4 tasks. If one fails, the fourth completion
                    // hides the loader and shows the partial-failure message.
                    dialogLoader.hideProgressDialog();
                    Utilities.showAlertMessage(getActivity(), failed == 0 ? "All images are downloaded successfully." : "Some images could not be downloaded.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());

            }
            super.onPostExecute(result);
        }


        @Override
        protected String doInBackground(String... sUrl) {

            try {
                imageDir = new File(Environment.getExternalStorageDirectory() + "/MelneTec");

                if (!imageDir.exists()) {
                    imageDir.mkdir();
                    Log.e(TAG, "Directory Created.");
                }
                URL url = new URL(sUrl[0]);//Create Download URl
                // The connection is opened only to log the content length. The bytes are read
                // through openStream, a second connection.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length, so the log may show
                // -1.
                Log.d("ANDRO_ASYNC", "Lenght of file: " + connection.getContentLength());
                //Read File from the Server and Write it to Particular file on sd card

                InputStream in = new BufferedInputStream(url.openStream());

                // Named by the current time in milliseconds, the same scheme as
                // DownloadingWhatsAppTask.
                outputFile = new File(imageDir + "/" + System.currentTimeMillis() + ".jpg");//Create Output file in Main File

                outputFile.createNewFile();

                outputFile.setLastModified(System.currentTimeMillis());

                OutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                byte[] buffer = new byte[1024];//Set buffer type
                int length = 0;//init length
                while ((length = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);//Write new file
                }

                //Close all connection after doing task
                fos.flush();
                fos.close();
                in.close();

            } catch (Exception e) {
                // The error is logged, and clearing outputFile below lets onPostExecute count this
                // task as failed.
                e.printStackTrace();
                // a file left half written counts as failed
                outputFile = null;
            }
            // The result is not used. onPostExecute reads outputFile instead.
            return null;
        }
    }
}

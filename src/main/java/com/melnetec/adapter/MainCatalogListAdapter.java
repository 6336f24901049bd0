/*
 * Shows catalogs in a RecyclerView, one row per catalog, and handles the actions on each row. For
 * each row, onBindViewHolder fills in the name, the starting price and tag labels, and one of
 * three image layouts. It also wires the wishlist, open, share and download clicks. The wishlist
 * toggle goes through addRemoveCatalogWishlist to the API and reports back through
 * RemoveWishListItem. Share clicks are handed to the hosting fragment's downloadFromAdapter.
 * Downloading all images runs through downloadFiles and DownloadingTask, which share the position,
 * count and failed fields, so downloadFiles must reset them before any task finishes.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.R;
import com.melnetec.activity.LoginSignUpActivity;
import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.MainCatalogsListFragment;
import com.melnetec.fragment.SearchCatalogFragment;
import com.melnetec.fragment.SubCatalogListFragment;
import com.melnetec.fragment.WishList;
import com.melnetec.models.catalogs_model.GetCatalogListRESP;
import com.melnetec.utills.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainCatalogListAdapter extends RecyclerView.Adapter<MainCatalogListAdapter.MainCatalogViewHolder> {

    private static final String TAG = "MainCatalogListAdapter";
    Context context;

    /**
     * Each adapter keeps its own list, read by its click handlers and by its DownloadingTask.
     */
    public List<GetCatalogListRESP.Datum> catalogList;
    /**
     * Images are cached in memory and on disk, and the placeholder shows while loading or for an
     * empty URI. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves
     * bitmap memory for these thumbnails.
     */
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;
    private DialogLoader dialogLoader;
    /**
     * Listener told about each successful wishlist toggle, with the row position and the new
     * state.
     */
    RemoveWishListItem removeWishListItem;
    Fragment fragment;
    /**
     * Not used for layout, only forwarded as "dynamicLink" in the bundle given to
     * SubCatalogListFragment.
     */
    boolean isFromDynamicLink;
    private Uri shortLink;

    /**
     * Called only from the response handler of addRemoveCatalogWishlist, after the server answered
     * with a body.
     */
    public interface RemoveWishListItem {
        void removeWishlist(int position);

        void addWishList(int position, int isWishlist);
    }

    /**
     * The click handlers cast context to MainActivity, so this adapter must be created with that
     * activity as its Context.
     */
    public MainCatalogListAdapter(Context context, List<GetCatalogListRESP.Datum> catalogList, RemoveWishListItem removeWishListItem, Fragment fragment, boolean isFromDynamicLink) {
        dialogLoader = new DialogLoader(context);
        this.context = context;
        this.catalogList = catalogList;
        this.fragment = fragment;
        this.isFromDynamicLink = isFromDynamicLink;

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
        this.removeWishListItem = removeWishListItem;
    }

    @NonNull
    @Override
    public MainCatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_catalogs_list, parent, false);
        return new MainCatalogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainCatalogViewHolder holder, int position) {

        // Products may be null, so every branch below checks for null before reading the list.
        List<GetCatalogListRESP.Product> products = catalogList.get(position).getProducts();

        holder.tvCatalogName.setText(catalogList.get(position).getCatlogName());

        // The wishlist flag is an int, and only the value 1 shows the filled heart, so any other
        // value shows the empty one.
        if (catalogList.get(position).isWishlist() == 1)
            holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_filled));
        else
            holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart));

        if (products != null && products.size() > 0) {
            // Uses the first product's price string, so a price of "1234.5" becomes "Starting From
            // " plus the currency symbol plus "1234.50". A price that is not a number throws
            // NumberFormatException here.
            holder.tvCatalogPrice.setText("Starting From " + ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(Double.parseDouble(products.get(0).getProductsPrice())));
        } else
            holder.tvCatalogPrice.setText("");

        // Recycled holders still carry the tags of the previous item
        holder.llDynamicViews.removeAllViews();
        if (!TextUtils.isEmpty(catalogList.get(position).getCatlog_text())) {
            holder.llDynamicViews.setVisibility(View.VISIBLE);
            // Each comma-separated part becomes its own label, so "New,Sale" gives the two tags
            // "New" and "Sale". Spaces are kept, and trailing empty parts are dropped by split.
            String headingsArray[] = catalogList.get(position).getCatlog_text().split(",");
            for (int i = 0; i < headingsArray.length; i++) {
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) context.getResources().getDimension(R.dimen._8sdp), 0, 0);
                tv.setLayoutParams(params);
                int horizontalPadding = (int) context.getResources().getDimension(R.dimen._4sdp);
                int verticalPadding = (int) context.getResources().getDimension(R.dimen._2sdp);
                tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tv.setText(headingsArray[i]);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(context.getResources().getColor(R.color.dark_grey));
                tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                holder.llDynamicViews.addView(tv);
            }
        } else
            holder.llDynamicViews.setVisibility(View.GONE);

        int numberOfProducts;
        // Picks the layout by product count: 1 uses llOne, 2 uses llTwo, and 3 or more uses
        // llThree with only the first three images. With no products, all three layouts are
        // hidden.
        if (products != null && products.size() == 1) {
            holder.llOne.setVisibility(View.VISIBLE);
            holder.llTwo.setVisibility(View.GONE);
            holder.llThree.setVisibility(View.GONE);

            imageLoader.displayImage(products.get(0).getProductImagePath(), holder.ivOne1, options);
        } else if (products != null && products.size() == 2) {
            holder.llOne.setVisibility(View.GONE);
            holder.llTwo.setVisibility(View.VISIBLE);
            holder.llThree.setVisibility(View.GONE);

            imageLoader.displayImage(products.get(0).getProductImagePath(), holder.ivTwo1, options);
            imageLoader.displayImage(products.get(1).getProductImagePath(), holder.ivTwo2, options);
        } else if (products != null && products.size() >= 3) {
            holder.llOne.setVisibility(View.GONE);
            holder.llTwo.setVisibility(View.GONE);
            holder.llThree.setVisibility(View.VISIBLE);

            imageLoader.displayImage(products.get(0).getProductImagePath(), holder.ivThree1, options);
            imageLoader.displayImage(products.get(1).getProductImagePath(), holder.ivThree2, options);
            imageLoader.displayImage(products.get(2).getProductImagePath(), holder.ivThree3, options);

            // The count label shows how many products the three images leave out, so 5 products
            // give "+2".
            if (products.size() > 3) {
                numberOfProducts = products.size() - 3;
                holder.tvProductCount.setVisibility(View.VISIBLE);
                holder.tvProductCount.setText("+" + numberOfProducts);
            } else {
                holder.tvProductCount.setVisibility(View.GONE);
            }

        } else {
            holder.llOne.setVisibility(View.GONE);
            holder.llTwo.setVisibility(View.GONE);
            holder.llThree.setVisibility(View.GONE);
        }

        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle call uses the position captured at bind time, and the same holder's
                // icon is updated when the response arrives.
                if (ConstantValues.IS_USER_LOGGED_IN)
                    addRemoveCatalogWishlist(catalogList.get(position).getId(), position, holder.ivWishlist);
                else {
                    // Logged-out users are sent to LoginSignUpActivity instead, and nothing is
                    // toggled.
                    context.startActivity(new Intent(context, LoginSignUpActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((MainActivity) context).overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The product list goes into the bundle as a JSON string, together with the
                // catalog fields the detail screen reads.
                bundle.putString("catalog_products", new Gson().toJson(products));
                bundle.putString("catalog_name", catalogList.get(position).getCatlogName());
                bundle.putString("catalog_description", catalogList.get(position).getCatlogDescription());
                bundle.putInt("catalog_id", catalogList.get(position).getId());
                bundle.putInt("wishlist", catalogList.get(position).isWishlist());
                bundle.putString("catalog_text", catalogList.get(position).getCatlog_text());
                bundle.putInt("like_count", catalogList.get(position).getLikedCount());
                // Unlike the other values, which use the bind-time position, this stores the
                // holder's current adapter position.
                bundle.putInt("position", holder.getAdapterPosition());
                bundle.putBoolean("dynamicLink", isFromDynamicLink);
                // The detail fragment replaces the content of main_fragment and is added to the
                // back stack, so Back returns to this list.
                Fragment subCatalogListFragment = new SubCatalogListFragment();
                subCatalogListFragment.setArguments(bundle);
                ((MainActivity) context).getSupportFragmentManager().beginTransaction().
                        replace(R.id.main_fragment, subCatalogListFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(context.getString(R.string.actionCart)).commit();
            }
        });

        holder.tvShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host fragment receives description, a WhatsApp flag, products, a Facebook
                // flag, name and id. Here the WhatsApp flag is true and the Facebook flag false. A
                // host of any other type ignores the click.
                if (fragment instanceof MainCatalogsListFragment)
                    ((MainCatalogsListFragment) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), true, catalogList.get(position).getProducts(), false, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());

                if (fragment instanceof WishList)
                    ((WishList) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), true, catalogList.get(position).getProducts(), false, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());

                if (fragment instanceof SearchCatalogFragment)
                    ((SearchCatalogFragment) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), true, catalogList.get(position).getProducts(), false, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());
            }
        });

        holder.llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the WhatsApp handler but with the Facebook flag true and the
                // WhatsApp flag false.
                if (fragment instanceof MainCatalogsListFragment)
                    ((MainCatalogsListFragment) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), false, catalogList.get(position).getProducts(), true, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());

                if (fragment instanceof WishList)
                    ((WishList) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), false, catalogList.get(position).getProducts(), true, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());

                if (fragment instanceof SearchCatalogFragment)
                    ((SearchCatalogFragment) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), false, catalogList.get(position).getProducts(), true, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());
            }
        });

        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are false, which asks the host for a plain share.
                if (fragment instanceof MainCatalogsListFragment)
                    ((MainCatalogsListFragment) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), false, catalogList.get(position).getProducts(), false, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());

                if (fragment instanceof WishList)
                    ((WishList) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), false, catalogList.get(position).getProducts(), false, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());

                if (fragment instanceof SearchCatalogFragment)
                    ((SearchCatalogFragment) fragment).downloadFromAdapter(catalogList.get(position).getCatlogDescription(), false, catalogList.get(position).getProducts(), false, catalogList.get(position).getCatlogName(), catalogList.get(position).getId());
            }
        });

        holder.llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter position at click time rather than the one captured at bind. A
                // row being removed has none, and the tap is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    downloadFiles(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Index of the catalog whose images are being downloaded. DownloadingTask.onPostExecute
     * compares count against that catalog's product count.
     */
    int position = 0;

    /**
     * Does nothing when the catalog has no products. Otherwise it shows the progress dialog and
     * starts one DownloadingTask per product image of that catalog.
     */
    public void downloadFiles(int position) {
        // The guard covers both a null list and an empty one.
        if (catalogList.get(position).getProducts() != null && catalogList.get(position).getProducts().size() > 0) {
            this.position = position;
            dialogLoader.showProgressDialog();
            // The counters and the URI list are reset before any task starts, so counting begins
            // at zero for this catalog.
            count = 0;
            failed = 0;
            imageUriArray = new ArrayList<Uri>();
            for (int i = 0; i < catalogList.get(position).getProducts().size(); i++) {
                // AsyncTask.execute uses the serial executor, so these tasks download one after
                // another in product order.
                new DownloadingTask().execute(catalogList.get(position).getProducts().get(i).getProductImagePath());
            }
        }
    }

    /**
     * Number of finished downloads, and of failed ones, for the current run. downloadFromUrl also
     * increments count.
     */
    private int count = 0;
    private int failed = 0;

    /**
     * Reads the whole response into memory and then writes it to MelneTec/fileName in external
     * storage. An IOException is printed and swallowed, and count only grows after a file is
     * written.
     */
    public void downloadFromUrl(String fileName, String fileUrl, int pos) {
        try {

            // Files go into a MelneTec folder at the root of external storage, and mkdirs creates
            // any missing parents.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/MelneTec");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // The caller's fileName is joined onto that folder, so "a.jpg" becomes the absolute
            // path of MelneTec/a.jpg.
            fileName = myDir.getAbsolutePath() + "/" + fileName;

            URL url = new URL(fileUrl);
            File outputFile = new File(fileName);


            // The whole response is buffered in memory before the file is opened, so no file is
            // created if reading fails.
            InputStream inputStream = url.openConnection().getInputStream();

            BufferedInputStream bufferinstream = new BufferedInputStream(inputStream);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();


            int current = 0;
            byte[] mbyte = new byte[50];
            while ((current = bufferinstream.read(mbyte, 0, mbyte.length)) != -1) {
                outputStream.write(mbyte, 0, current);

            }
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(outputStream.toByteArray());
            fos.close();
            // The done alert is shown when count reaches the product count of catalog pos. Only
            // successful writes reach this line.
            count++;
            if (count == catalogList.get(pos).getProducts().size()) {
                Utilities.showAlertMessage(context, "All images downloaded successfully!");
            }
        } catch (IOException io) {
            io.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return catalogList.size();
    }

    /**
     * Looks up every child view once per holder, so binding a recycled row does no view lookups.
     */
    class MainCatalogViewHolder extends RecyclerView.ViewHolder {
        TextView tvCatalogName, tvCatalogPrice, tvFreeShipping, tvProductCount, tvShareWhatsapp;
        LinearLayout llOne, llTwo, llThree, llShare, llDownload, llLike, llDynamicViews, llFacebook;
        ImageView ivOne1, ivTwo1, ivTwo2, ivThree1, ivThree2, ivThree3, ivWishlist;

        public MainCatalogViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCatalogName = itemView.findViewById(R.id.tv_catalog_name);
            tvCatalogPrice = itemView.findViewById(R.id.tv_catalog_price);
            tvFreeShipping = itemView.findViewById(R.id.tv_free_shipping);

            llOne = itemView.findViewById(R.id.ll_one);
            llTwo = itemView.findViewById(R.id.ll_two);
            llThree = itemView.findViewById(R.id.ll_three_more);

            ivOne1 = itemView.findViewById(R.id.iv_one_1);
            ivTwo1 = itemView.findViewById(R.id.iv_two_1);
            ivTwo2 = itemView.findViewById(R.id.iv_two_2);
            ivThree1 = itemView.findViewById(R.id.iv_three_1);
            ivThree2 = itemView.findViewById(R.id.iv_three_2);
            ivThree3 = itemView.findViewById(R.id.iv_three_3);
            tvProductCount = itemView.findViewById(R.id.tv_count_products);
            tvShareWhatsapp = itemView.findViewById(R.id.tv_share_whatsapp);
            llShare = itemView.findViewById(R.id.ll_share);
            llLike = itemView.findViewById(R.id.ll_like);
            ivWishlist = itemView.findViewById(R.id.iv_wishlist);
            llDownload = itemView.findViewById(R.id.ll_download);
            llDynamicViews = itemView.findViewById(R.id.ll_dynamic_views);
            llFacebook = itemView.findViewById(R.id.ll_facebook);
        }
    }

    public void addRemoveCatalogWishlist(int catalogId, int pos, ImageView ivWishlist) {
        dialogLoader.showProgressDialog();

        // Starts at 0 and is read from "UserInfo" preferences only when logged in. Since onClick
        // checks login first, the stored id is normally used.
        int userId = 0;
        if (ConstantValues.IS_USER_LOGGED_IN) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            // A missing "userID" gives "", which makes parseInt throw before the call is made.
            userId = Integer.parseInt(sharedPreferences.getString("userID", ""));
        }

        Call<JsonObject> call = APIClient.getInstance()
                .addRemoveCatalogWishlist(userId, catalogId);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("", "onResponse: ");

                // With a null body nothing changes on screen except hiding the dialog.
                if (response.body() != null) {
                    try {
                        // If the body has no "message" field, getString throws JSONException
                        // before the local state is flipped.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        Utilities.showAlertMessage(context, jsonObject.getString("message"));

                        // Flips the local flag and the icon rather than reloading the list, so the
                        // row matches the server without a new request.
                        if (catalogList.get(pos).isWishlist() == 1) {
                            catalogList.get(pos).setWishlist(0);
                            ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart));
                            // Removal calls removeWishlist and then addWishList with 0, in that
                            // order. Adding calls only addWishList with 1.
                            removeWishListItem.removeWishlist(pos);
                            removeWishListItem.addWishList(pos, 0);
                        } else {
                            catalogList.get(pos).setWishlist(1);
                            ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_filled));
                            removeWishListItem.addWishList(pos, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached whether or not the body parsed, so the dialog does not stay open after a
                // reply.
                dialogLoader.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the flag and icon are left unchanged.
                dialogLoader.hideProgressDialog();
                t.printStackTrace();
                Log.e("", "onFailure: ");
            }
        });
    }

    /**
     * Replaced with a new empty list by each downloadFiles call.
     */
    private ArrayList<Uri> imageUriArray = new ArrayList<Uri>();

    /**
     * Saves one image per task under MelneTec in external storage. The name comes from the
     * current time in milliseconds plus ".jpg", whatever the content type.
     */
    public class DownloadingTask extends AsyncTask<String, String, String> {

        /**
         * doInBackground sets outputFile, and onPostExecute reads it: null there means the
         * download failed.
         */
        File imageDir = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (outputFile != null) {
                    Log.e(TAG, "File Downloaded.!");
                } else {
                    Log.e(TAG, "Download Failed.!");
                    // Failures are counted separately so the final alert can tell full success
                    // from partial success.
                    failed++;
                }
                count++;
                // onPostExecute runs on the main thread, so the count++ calls from the tasks
                // never overlap. Every finished task counts, so the dialog is hidden when count
                // equals the product count of the current position, failed downloads included.
                if (count == catalogList.get(position).getProducts().size()) {
                    dialogLoader.hideProgressDialog();
                    Utilities.showAlertMessage(context, failed == 0 ? "All images are downloaded successfully." : "Some images could not be downloaded.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());
            }
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                imageDir = new File(
                        Environment.getExternalStorageDirectory() + "/"
                                + "MelneTec");

                if (!imageDir.exists()) {
                    // mkdir creates only the last folder, so it depends on the external storage
                    // root already existing.
                    imageDir.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                URL url = new URL(strings[0]);//Create Download URl
                URLConnection connection = url.openConnection();
                connection.connect();

                // The content length is only logged. The bytes are read from a separate stream
                // opened by openStream.
                Log.d("ANDRO_ASYNC", "Lenght of file: " + connection.getContentLength());

                InputStream inputStream = new BufferedInputStream(url.openStream());
                // Uses the current millisecond as the name, so two downloads that finish naming in
                // the same millisecond get the same path.
                outputFile = new File(imageDir + "/" + System.currentTimeMillis() + ".jpg");
                outputFile.createNewFile();
                outputFile.setLastModified(System.currentTimeMillis());
                OutputStream outputStream = new FileOutputStream(outputFile);

                byte[] b = new byte[1024];
                int count;
                while ((count = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // a file left half written counts as failed
                outputFile = null;
            }
            // The result is always null, and success or failure reaches onPostExecute only through
            // outputFile.
            return null;
        }
    }

}

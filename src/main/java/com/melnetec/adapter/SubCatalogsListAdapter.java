/*
 * Lists the products of one catalog, with row 0 working as a header and every later row as a
 * product card. The header shows the first product's name and HTML description, with a button that
 * copies the description and a heart that toggles the wishlist. Each card shows a name and a
 * price, which is the special price when present and the regular price otherwise. It also shows
 * tag chips built from the comma-separated catalogText and an image loaded with Universal Image
 * Loader. A card tap opens CatalogDetailsFragment, and the share buttons hand off to
 * SubCatalogListFragment.downloadFromAdapter. Toggling the wishlist calls the server through
 * Retrofit, sets the heart from its reply and sends a local "update_wishlist" broadcast. The
 * context must be a MainActivity.
 */
package com.melnetec.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.R;
import com.melnetec.activity.LoginSignUpActivity;
import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.CatalogDetailsFragment;
import com.melnetec.fragment.SubCatalogListFragment;
import com.melnetec.models.catalogs_model.GetCatalogListRESP;
import com.melnetec.utills.Utilities;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCatalogsListAdapter extends RecyclerView.Adapter<SubCatalogsListAdapter.SubCatalogViewHolder> {

    Context context;
    List<GetCatalogListRESP.Product> catalogProductsList;
    /**
     * Owning list screen; both share buttons call back into it, so it must be non-null whenever a
     * card is tapped.
     */
    SubCatalogListFragment fragment;
    /**
     * Comma-separated tag text, applied the same way to every card.
     */
    String catalogText;
    private int wishList;
    /**
     * Index supplied by the creator; it is sent in the wishlist broadcast instead of the tapped
     * row's position.
     */
    int pos = 0;
    private Uri shortLink;
    /**
     * Progress dialog shown for the length of a wishlist request.
     */
    private DialogLoader dialogLoader;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    /**
     * The DialogLoader is created from the context argument before any field is assigned.
     */
    public SubCatalogsListAdapter(Context context, List<GetCatalogListRESP.Product> catalogProductsList, SubCatalogListFragment fragment, String catalogText, int wishlist, int pos) {
        dialogLoader = new DialogLoader(context);
        this.context = context;
        this.catalogProductsList = catalogProductsList;
        this.fragment = fragment;
        this.catalogText = catalogText;
        this.wishList = wishlist;
        this.pos = pos;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder).imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @NonNull
    @Override
    public SubCatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_catalog_list, parent, false);
        return new SubCatalogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubCatalogViewHolder holder, final int position) {
        // Row 0 always uses the header layout, so the product at index 0 is shown only as the
        // header and never as a card.
        if (position == 0) {
            holder.llFirstView.setVisibility(View.VISIBLE);
            holder.llOtherView.setVisibility(View.GONE);
            // Any exception in header binding, such as a null description, is only printed, which
            // can leave the header partly filled.
            try {
                holder.tvProductName.setText(catalogProductsList.get(position).getGetProductDescription().getProductsName());
                // Html.fromHtml turns the description's markup into styled text rather than
                // showing raw tags.
                holder.tvProductDesc.setText(Html.fromHtml(catalogProductsList.get(position).getGetProductDescription().getProductsDescription()));

                holder.tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The description is read again at click time, so the copy reflects the
                        // list's contents at that moment.
                        ClipData clip = ClipData.newPlainText("catalog_desc", Html.fromHtml(catalogProductsList.get(position).getGetProductDescription().getProductsDescription()));
                        clipboard.setPrimaryClip(clip);
                        Utilities.showAlertMessage(context, "Description copied.!");
                    }
                });

                // A language id of exactly 1 shows the filled heart; a null id or any other value
                // shows the empty heart.
                if (catalogProductsList.get(position).getGetProductDescription().getLanguageId() != null && catalogProductsList.get(position).getGetProductDescription().getLanguageId() == 1) {
                    holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_filled));
                } else {
                    holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart));
                }

                holder.llWishlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ConstantValues.IS_USER_LOGGED_IN) {
                            // The language id may be null here, as in the heart check above.
                            addRemoveCatalogWishlist(catalogProductsList.get(position).getGetProductDescription().getProductsId(), catalogProductsList.get(position).getGetProductDescription().getLanguageId(), holder.ivWishlist, position);
                        } else {
                            // Logged-out users are sent to the login screen, with CLEAR_TOP and
                            // NEW_TASK set on the intent.
                            context.startActivity(new Intent(context, LoginSignUpActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            ((MainActivity) context).overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
                        }
                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The special price, the product and its description are captured as finals for the
            // click listeners below.
            final GetCatalogListRESP.GetSpecialPriceForCatalog specialPriceForCatalog = catalogProductsList.get(position).getGetSpecialPriceforcatlog();
            final GetCatalogListRESP.Product product= catalogProductsList.get(position);
            final GetCatalogListRESP.GetProductDescription productDescription = catalogProductsList.get(position).getGetProductDescription();
            holder.llFirstView.setVisibility(View.GONE);
            holder.llOtherView.setVisibility(View.VISIBLE);
            // A missing description shows a blank name instead of throwing.
            if (productDescription !=null) {
                holder.tvCatalogName.setText(productDescription.getProductsName());
            } else {
                holder.tvCatalogName.setText("");
            }

            double specialPrice = 0;
            // Double.parseDouble throws on a null or non-numeric price string, and nothing here
            // catches it, so the exception leaves onBindViewHolder.
            if (specialPriceForCatalog != null) {
                specialPrice = Double.parseDouble(specialPriceForCatalog.getSpecialsNewProductsPrice());
            } else {
                specialPrice = Double.parseDouble(catalogProductsList.get(position).getProductsPrice());
            }



            // The pattern "#0.00" always shows two decimals and no grouping; for example, 7
            // becomes "7.00" and 1234.5 becomes "1234.50".
            DecimalFormat formatPrice = new DecimalFormat("#0.00");

            holder.tvCatalogPrice.setText(ConstantValues.CURRENCY_SYMBOL + formatPrice.format(specialPrice));

            // TextUtils.isEmpty is true for both null and "", and either one hides the tag strip.
            if (TextUtils.isEmpty(catalogText)) {
                holder.llDynamicViews.setVisibility(View.GONE);
            } else {
                // recycled rows still hold the tags of their previous binding
                holder.llDynamicViews.removeAllViews();
                // For example, "New,Sale" gives two chips, "New" and "Sale". Spaces are kept, so
                // "New, Sale" gives " Sale", and trailing empty pieces are dropped by split.
                String[] catalogTextsArray = catalogText.split(",");
                for (int i = 0; i < catalogTextsArray.length; i++) {
                    TextView tv = new TextView(context);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // getDimension returns pixels as a float, and the int cast truncates it. Each
                    // chip gets an _8sdp top margin and _4sdp by _2sdp padding.
                    tvParams.setMargins(0, (int) context.getResources().getDimension(R.dimen._8sdp), 0, 0);
                    tv.setLayoutParams(tvParams);
                    tv.setPadding((int) context.getResources().getDimension(R.dimen._4sdp), (int) context.getResources().getDimension(R.dimen._2sdp), (int) context.getResources().getDimension(R.dimen._4sdp), (int) context.getResources().getDimension(R.dimen._2sdp));
                    tv.setText(catalogTextsArray[i]);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(context.getResources().getColor(R.color.dark_grey));
                    tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                    holder.llDynamicViews.addView(tv);
                }
            }

            // Loads with the shared options, and onLoadingComplete sets the finished bitmap on the
            // view explicitly.
            imageLoader.displayImage(product.getProductImagePath(), holder.ivProductImage, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.ivProductImage.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });


            // A tap anywhere on the card opens the details screen for that product id, which is
            // passed as "itemID".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("itemID", product.getProductId());
                    Fragment fragment = new CatalogDetailsFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The back-stack entry is named with the actionCart string, so Back returns to
                    // this list.
                    fragmentTransaction.replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(context.getString(R.string.actionCart)).commit();
                }
            });

            // A card without a description shares its image with an empty name and text.
            final String shareDescription = productDescription != null ? productDescription.getProductsDescription() : "";
            final String shareName = productDescription != null ? productDescription.getProductsName() : "";
            holder.tvShareWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true marks the WhatsApp share and false the generic share.
                    fragment.downloadFromAdapter(shareDescription,product.getProductImagePath(), true,position,
                            shareName,product.getProductId());
                }
            });
            // Same hand-off as the WhatsApp button, with the flag set to false.
            holder.tvShareOthers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.downloadFromAdapter(shareDescription,product.getProductImagePath(), false,position,
                            shareName,product.getProductId());

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return catalogProductsList.size();
    }

    /**
     * Every row inflates both the header and the card layouts, and binding shows one and hides the
     * other by position.
     */
    class SubCatalogViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llFirstView;
        LinearLayout llOtherView;
        ImageView ivProductImage;
        TextView tvProductName;
        TextView tvProductDesc;
        TextView tvCopy;
        LinearLayout llWishlist; ImageView ivWishlist;
        LinearLayout llShareOthers;
        TextView tvShareOthers;
        LinearLayout llShareWhatsapp;
        TextView tvShareWhatsapp;
        TextView tvCatalogName;
        TextView tvCatalogPrice;
        TextView tvFreeShipping;
        LinearLayout llDynamicViews;


        public SubCatalogViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCatalogName = itemView.findViewById(R.id.tv_catalog_name);
            tvCatalogPrice = itemView.findViewById(R.id.tv_catalog_price);
            tvFreeShipping = itemView.findViewById(R.id.tv_free_shipping);
            tvShareOthers = itemView.findViewById(R.id.tv_share_others);
            tvShareWhatsapp = itemView.findViewById(R.id.tv_share_whatsapp);
            llFirstView = itemView.findViewById(R.id.ll_first_view);
            llOtherView = itemView.findViewById(R.id.ll_other_view);
            ivProductImage = itemView.findViewById(R.id.iv_product_image);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvProductDesc = itemView.findViewById(R.id.tv_product_description);
            tvCopy = itemView.findViewById(R.id.tv_copy);
            llShareOthers = itemView.findViewById(R.id.ll_share_others);
            llShareWhatsapp = itemView.findViewById(R.id.ll_share_whatsapp);
            llWishlist = itemView.findViewById(R.id.ll_wishlist); ivWishlist = itemView.findViewById(R.id.iv_wishlist);
            llDynamicViews = itemView.findViewById(R.id.ll_dynamic_views);

        }
    }


    /*add or remove  product to wishlist*/
    public void addRemoveCatalogWishlist(int productId, Integer languageId, final ImageView imageView, final int position) {
        // The dialog is shown before the request and hidden in both onResponse and onFailure.
        dialogLoader.showProgressDialog();
        // Kept in a one-element array so the anonymous callback can write to it; it starts from
        // the language id, with 0 for null.
        final int[] wishListId = {languageId == null ? 0 : languageId};

        // The user id is read from the "UserInfo" preferences; if "userID" is missing, its default
        // "" makes parseInt throw NumberFormatException before any request is sent.
        int userId = ConstantValues.IS_USER_LOGGED_IN ? Integer.parseInt(context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "")) : 0;
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so views can be touched there.
        Call<JsonObject> call = APIClient.getInstance().addRemoveCatalogWishlist(userId, productId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("", "onResponse: ");
                // A null body, such as from an error status, skips every update but still hides
                // the dialog below.
                if (response.body() != null) {
                    JSONObject jsonObject;
                    try {
                        // The Gson JsonObject is turned into a string and parsed again with
                        // org.json to read its fields.
                        jsonObject = new JSONObject(response.body().toString());
                        // The server's message is shown whatever the outcome.
                        Utilities.showAlertMessage(context,jsonObject.getString("message"));
                        int success = jsonObject.getInt("success");
                        // The server decides the state: a success of 1 gives the filled heart, and
                        // any other value gives the empty one.
                        if (success == 1) {
                            wishListId[0] = 1;
                            imageView.setImageResource(R.drawable.ic_heart_filled);
                        } else {
                            wishListId[0] = 0;
                            imageView.setImageResource(R.drawable.ic_heart);
                        }

                        // Receivers in the app are told the new state, with "position" set to pos
                        // and "wishlist" set to the raw success value.
                        Intent refresh = new Intent("update_wishlist");
                        refresh.putExtra("position", pos);
                        refresh.putExtra("wishlist", success);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(refresh);

                    } catch (JSONException e) {
                        // A missing "message" or "success" key lands here, and the dialog is still
                        // hidden afterward.
                        e.printStackTrace();
                    }
                }
                dialogLoader.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure only hides the dialog and logs, leaving the
                // heart unchanged.
                dialogLoader.hideProgressDialog();
                t.printStackTrace();
                Log.e("", "onFailure: ");
            }
        });
    }


}

/*
 * Binds a list of ProductDetails into cards that show a cover image, title, prices and a like
 * toggle, and routes taps either to a product detail fragment or to the login screen. The
 * constructor prepares the shared state every bind uses: image loader options, the stored customer
 * id and a cover size of half the screen width. onBindViewHolder reads the product at the position
 * and formats its prices according to whether Utilities.checkDiscount reports a discount. It also
 * wires click handlers that capture that product. The like toggle writes the product's liked flag
 * before calling Product_Description's like or unlike method, so a rebind of a recycled row shows
 * the new state.
 */
package com.melnetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.activity.LoginSignUpActivity;
import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.Product_Description;
import com.melnetec.models.product_model.ProductDetails;
import com.melnetec.utills.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

public class AllProductsAdapter extends RecyclerView.Adapter<AllProductsAdapter.MyViewHolder> {
    private static final String TAG = "AllProductsAdapter";
    /**
     * Loaded once in the constructor; a failed load is only printed and leaves the field null.
     */
    Typeface custom_font;
    private Context context;
    private List<ProductDetails> productList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String customerID;
    private int desiredWidth, desiredHeight;
    private Activity activity;

    /**
     * The context must be an Activity for the screen size lookup, and a MainActivity for the login
     * and detail navigation done in bind. A null context returns at once, before any field is set.
     */
    public AllProductsAdapter(Context context, List<ProductDetails> productList, Boolean isLoggedIn, Activity activity) {
        if (context == null) {
            return;
        }
        try {
            custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-R.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
        this.activity = activity;
        this.productList = productList;
        imageLoader = ImageLoader.getInstance();
        // Shared by every bind: a placeholder shows while loading or when the URL is empty, and
        // memory and disk caching stop rows scrolled back into view from fetching again. Images
        // are scaled to the view size, and RGB_565 bitmaps take two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        try {
            // Customer id sent with like and unlike requests; it is an empty string when no userID
            // has been stored.
            customerID = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The cover is half the screen wide with an 800 to 1100 width-to-height ratio. On a
            // 1080 pixel screen that is 540 wide and 540*1100/800 = 742 high after integer
            // division. Any failure leaves both values at 0.
            desiredWidth = displayMetrics.widthPixels / 2;
            desiredHeight = desiredWidth * 1100 / 800;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_products, parent, false);
        return new MyViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Sizes each recycled cover to the dimensions computed in the constructor before the image
        // loads into it.
        holder.product_thumbnail.setLayoutParams(new LinearLayout.LayoutParams(desiredWidth, desiredHeight));

        Log.e(TAG, "onBindViewHolder: " + position);
        final int[] width = {0};
        final int[] height = {0};
        final ProductDetails product = productList.get(position);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-R.ttf");
        holder.product_price_new.setTypeface(custom_font, Typeface.BOLD);
        holder.product_price_old.setTypeface(custom_font);
        holder.product_price_old.setTextColor(context.getResources().getColor(R.color.gray));
        // The image URL is ConstantValues.IMAGE_URL followed by the product's thumbnail path.
        imageLoader.displayImage(ConstantValues.IMAGE_URL + productList.get(position).getThumbnailImg(), holder.product_thumbnail, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });

        holder.product_title.setText(product.getProductsName());
        // Adds the strike-through flag to the old price while keeping its other paint flags.
        holder.product_price_old.setPaintFlags(holder.product_price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A non-null result means the product has a discount, and that result is the text shown in
        // the percentage label; null means only the regular price is shown.
        String discountPrice = Utilities.checkDiscount(product.getProductsPrice(), product.getDiscountPrice());
        if (discountPrice != null) {
            holder.product_price_old.setVisibility(View.VISIBLE);
            // Prices are formatted with two decimals, so "12.5" shows as 12.50 after the currency
            // symbol. An empty price shows 0.00, and a non-numeric one throws
            // NumberFormatException from parseDouble.
            if (!TextUtils.isEmpty(product.getProductsPrice()))
                holder.product_price_old.setText(ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(Double.parseDouble(product.getProductsPrice())));
            else
                holder.product_price_old.setText(ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(0));

            if (!TextUtils.isEmpty(product.getDiscountPrice()))
                holder.product_price_new.setText(ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(Double.parseDouble(product.getDiscountPrice())));
            else
                holder.product_price_new.setText(ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(0));
            if (discountPrice != null) {
                holder.product_price_percentage.setVisibility(View.VISIBLE);
                holder.product_price_percentage.setText(discountPrice);
            }
        } else {
            // Without a discount, the percentage and the struck-through old price are hidden,
            // since a recycled row may still show them, and the regular price goes in the new
            // price label.
            holder.product_price_percentage.setVisibility(View.GONE);
            holder.product_price_old.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.getProductsPrice()))
                holder.product_price_new.setText(ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(Double.parseDouble(product.getProductsPrice())));
            else
                holder.product_price_new.setText(ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(0));
        }

        // Removes any checked-change listener so that the setChecked calls below, made while
        // binding a recycled row, fire no listener.
        holder.product_like_btn.setOnCheckedChangeListener(null);
        // getIsLiked must be non-null; "1" in any letter case marks the product as liked.
        if (product.getIsLiked().equalsIgnoreCase("1")) {
            holder.product_like_btn.setChecked(true);
        } else {
            holder.product_like_btn.setChecked(false);
        }
        // A click toggles the button before this handler runs, so isChecked already holds the
        // state the user asked for.
        holder.product_like_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConstantValues.IS_USER_LOGGED_IN) {
                    if(holder.product_like_btn.isChecked()){
                        // Storing the flag on the product keeps the state when the row is rebound
                        // after scrolling.
                        product.setIsLiked("1");
                        holder.product_like_btn.setChecked(true);
                        Product_Description.LikeProduct(product.getProductsId(), customerID, context,v);
                    } else {
                        product.setIsLiked("0");
                        holder.product_like_btn.setChecked(false);
                        Product_Description.UnlikeProduct(product.getProductsId(), customerID, context,v);
                    }
                } else {
                    // A guest's click is undone by unchecking, then the login screen opens with a
                    // slide animation; the cast requires the context to be MainActivity.
                    holder.product_like_btn.setChecked(false);
                    Intent intent = new Intent(context, LoginSignUpActivity.class);
                    context.startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
                }
            }
        });

        // Opens the detail fragment for the tapped product in place of the main fragment, with a
        // fade, and adds it to the back stack so Back returns to the list.
        holder.product_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // itemID is the product id the detail screen receives; width and height come from
                // the one-element arrays declared at the top of this bind.
                bundle.putInt("itemID", product.getProductsId());
                bundle.putInt("width", width[0]);
                bundle.putInt("height", height[0]);
                Fragment fragment = new Product_Description();
                fragment.setArguments(bundle);
                // Turns off the drawer icon on MainActivity's static toggle while the detail
                // screen is shown.
                MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ToggleButton product_like_btn;
        ImageView product_thumbnail, product_tag_new, product_tag_discount, product_checked;
        TextView product_title, product_price_new, product_price_old, product_tag_new_text, product_tag_discount_text,product_price_percentage;
        ProgressBar cover_loader;
        ImageView product_place_holder;
        Button product_add_cart_btn;
        LinearLayout llViewMore, llOtherView;

        /**
         * Looks up the like toggle, title, both price labels, cover image and percentage label
         * once per created row, so binds reuse them.
         */
        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            product_like_btn = itemView.findViewById(R.id.product_like_btn);
            product_title = itemView.findViewById(R.id.product_title);
            product_price_old = itemView.findViewById(R.id.product_price_old);
            product_price_new = itemView.findViewById(R.id.product_price_new);
            product_thumbnail = itemView.findViewById(R.id.product_cover);
            product_price_percentage = itemView.findViewById(R.id.tv_price_percentage);
            // The cast requires the context passed from onCreateViewHolder to be an Activity.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int desiredWidth = displayMetrics.widthPixels / 2;
            int desiredHeight = desiredWidth * 1100 / 800;
        }
    }

}

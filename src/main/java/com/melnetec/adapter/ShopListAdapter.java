/*
 * Shows product categories as a vertical list of full-width banner images, and opens a category's
 * catalog list when one is tapped. Each bind reads the screen metrics and sizes the image to the
 * full width and half that height. It then loads the picture with Glide from
 * ConstantValues.IMAGE_URL joined to the category's image path. A tap replaces the main_fragment
 * container with MainCatalogsListFragment, passing a sort order, the numeric category id and the
 * name, and adds the change to the back stack. When a row is recycled, its pending Glide load is
 * cancelled.
 */
package com.melnetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.MainCatalogsListFragment;
import com.melnetec.models.category_model.CategoryDetails;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopHolder> {

    /**
     * Cast to Activity for screen metrics and to MainActivity for the fragment manager while
     * binding, so any other context type throws ClassCastException.
     */
    Context context;
    List<CategoryDetails> categoryDetails;

    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public ShopListAdapter(Context context, List<CategoryDetails> categoryDetails) {
        this.context = context;
        this.categoryDetails = categoryDetails;
        imageLoader = ImageLoader.getInstance();
        // Universal Image Loader settings: a placeholder while loading or for an empty URI, memory
        // and disk caching, and a reset before each load. Bitmaps use RGB_565, which takes two
        // bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @NonNull
    @Override
    public ShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop, parent, false);
        return  new ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShopHolder shopHolder, int i) {

        final CategoryDetails category = categoryDetails.get(i);
        // Screen metrics are read again on every bind rather than being stored once.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        // Integer division gives a 2:1 box; for example, 1080 px wide gives 540 px high, and 1081
        // px also gives 540.
        final int height = width /2 ;
        // Set before the load starts, so the placeholder fills the same box as the final image.
        shopHolder.ivShopCategory.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // The URL is plain concatenation with no separator added, so IMAGE_URL and the image path
        // must already join correctly.
        Glide.with(context)
                .load(ConstantValues.IMAGE_URL+category.getImage())
                .asBitmap()
                .placeholder(R.drawable.placeholder)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves Glide to handle the failure itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        shopHolder.ivShopCategory.setImageBitmap(resource);
                        // The bitmap and the box are applied here by hand, and returning false
                        // still lets Glide put the resource into the target as well.
                        shopHolder.ivShopCategory.setLayoutParams(new LinearLayout.LayoutParams(width,height));
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(shopHolder.ivShopCategory);

        shopHolder.ivShopCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("sortBy", "Newest");
                // Integer.parseInt throws NumberFormatException on a non-numeric id, which ends
                // the click in a crash.
                bundle.putInt("CategoryID", Integer.parseInt(category.getId()));
                bundle.putString("CategoryName", category.getName());

                Fragment fragment = new MainCatalogsListFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // addToBackStack(null) makes Back return to this category list.
                fragmentTransaction.replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryDetails.size();
    }


    class ShopHolder extends RecyclerView.ViewHolder{

        ImageView ivShopCategory;

        public ShopHolder(@NonNull View itemView) {
            super(itemView);
            ivShopCategory=itemView.findViewById(R.id.iv_category_shop);

        }
    }

    @Override
    public void onViewRecycled(@NonNull ShopHolder holder) {
        if (holder.ivShopCategory != null) {
            // Cancels any load still in flight, so a late result for the old category is not drawn
            // into the reused row.
            Glide.clear(holder.ivShopCategory);
        }
        super.onViewRecycled(holder);
    }

}

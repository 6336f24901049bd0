/*
 * Shows home page banner images in a RecyclerView, each sized to the full screen width, and
 * reports taps to a callback that the caller supplies. Images load through the shared ImageLoader
 * with placeholders and caching. The holder sizes each banner once when it is created, and clicks
 * pass both the position and the SubData item to BannerItemInterface.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.models.FasoonIndia.HomePageRESP;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    private Context context;
    private List<HomePageRESP.SubData> bannerImages;
    private BannerItemInterface bannerItemInterface;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    public BannerAdapter(Context context, List<HomePageRESP.SubData> bannerImages,
                         BannerItemInterface bannerItemInterface) {
        this.context = context;
        this.bannerImages = bannerImages;
        this.bannerItemInterface = bannerItemInterface;
        imageLoader = ImageLoader.getInstance();
        // A placeholder shows while loading or for an empty URL, and memory and disk caching stop
        // banners scrolled back into view from being fetched again. RGB_565 bitmaps use two bytes
        // per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_images, parent, false);
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        // The URL is ConstantValues.IMAGE_URL followed by the item's image path.
        imageLoader.displayImage(ConstantValues.IMAGE_URL + bannerImages.get(position).getImage(),
                holder.ivBanner, options);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so the
                // click matches the item currently in that row even after the list changes.
                // A row being removed has no position, and the tap is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    bannerItemInterface.onBannerClick(holder.getAdapterPosition(),
                        bannerImages.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is held by reference, so
        // changes to it show after the adapter is notified.
        return bannerImages.size();
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        ImageView ivBanner;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.iv_banner);
            // The cast requires the adapter's context to be a MainActivity.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int desiredWidth = displayMetrics.widthPixels;
            // Banner height is 5/12 of the screen width; on a 1080 pixel wide screen that is
            // 1080*5/12 = 450 pixels. The size does not depend on the item, so it is set once per
            // holder rather than on every bind.
            int desiredHeight = displayMetrics.widthPixels * 5 / 12;
            ivBanner.setLayoutParams(new LinearLayout.LayoutParams(desiredWidth, desiredHeight));
        }
    }

    /**
     * Implemented by the screen that owns the banners to react to taps, receiving the tapped
     * position and its data.
     */
    public interface BannerItemInterface {
        void onBannerClick(int position, HomePageRESP.SubData subData);
    }
}

/*
 * Builds the home screen's list: adapter position 0 is a horizontal banner carousel, and each
 * later position is a category tile with an image and a name. onCreateViewHolder and
 * getItemViewType pick the row kind from the position. onBindViewHolder fills tiles from
 * categoryList, or hands the banner list to setUpBannerList. setUpBannerList wires a nested
 * RecyclerView with a snapping layout, a main-thread auto-scroll timer and click routing. Tapping
 * a tile or a redirecting banner replaces the activity's main fragment with a
 * MainCatalogsListFragment, carrying the category id and name in its arguments.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.melnetec.Extra.CirclePagerIndicatorDecoration;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.MainCatalogsListFragment;
import com.melnetec.models.FasoonIndia.HomePageRESP;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeCategoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed directly by adapter position, so its size is also the row count.
     */
    List<HomePageRESP.SubData> categoryList;
    /**
     * Banners for the carousel row. When null or empty, the nested banner RecyclerView is left
     * without an adapter.
     */
    List<HomePageRESP.SubData> bannerImagesList;
    /**
     * Rebuilt on every bind of the banner row in setUpBannerList.
     */
    BannerAdapter bannerAdapter;
    /**
     * Assigned by each SliderViewControllerHolder constructor and read by the banner scroll
     * listener to find the visible banner. A newer banner holder therefore replaces the manager
     * that older listeners read.
     */
    LinearLayoutManager bannerLayoutManager;
    LayoutInflater inflater;
    Context context;
    private final ImageLoader imageLoader;
    /**
     * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so tile bitmaps use half the
     * memory but have no alpha. The placeholder shows both while loading and for an empty URI.
     */
    private final DisplayImageOptions options;
    // Runnable to auto scroll banner view...
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each setUpBannerList call. removeCallbacks only cancels a pending post of the
     * instance currently held here.
     */
    private Runnable runnable = null;
    // Current position of the banner view items...
    int bannerPosition = 0;

    /**
     * Returned for position 0 only. Each positive position gets VIEW_TYPE_CATEGORY.
     */
    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_CATEGORY = 1;

    /**
     * Both lists are kept by reference, so changes the caller makes to them show up on the next
     * bind. ImageLoader is the library's shared singleton.
     */
    public HomeCategoryGridAdapter(Context context, List<HomePageRESP.SubData> categoryList, List<HomePageRESP.SubData> bannerImagesList) {
        this.context = context;
        this.categoryList = categoryList;
        this.bannerImagesList = bannerImagesList;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type decides the layout and holder class. onBindViewHolder casts by position,
        // and that cast matches because getItemViewType uses the same position-0 rule.
        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner_view, parent, false);
            return new SliderViewControllerHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category_grid_list, parent, false);
            return new HomeCategoryGridViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 always holds the banner holder.
        if (position == 0) {
            SliderViewControllerHolder sliderHolder = (SliderViewControllerHolder) holder;
            if (this.bannerImagesList != null && !this.bannerImagesList.isEmpty()) {
                setUpBannerList(bannerImagesList, sliderHolder.rvBanner);
            }
        } else {
            HomeCategoryGridViewHolder categoryHolder = (HomeCategoryGridViewHolder) holder;
            // The adapter position is used as the list index, so row 3 shows categoryList.get(3).
            categoryHolder.tvCategoryName.setText(categoryList.get(position).getName());
            imageLoader.displayImage(categoryList.get(position).getImage() ,categoryHolder.ivCategoryImage,options);
            // The listener captures the bind-time position and reads the list again on click. The
            // list entry at that index at click time decides the navigation.
            categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // MainCatalogsListFragment receives the category under the argument keys
                    // "CategoryName" and "CategoryID".
                    bundle.putString("CategoryName", categoryList.get(position).getName());
                    bundle.putInt("CategoryID", categoryList.get(position).getId());
                    Fragment fragment = new MainCatalogsListFragment();
                    // The context must be a MainActivity for the cast to succeed. The transaction
                    // replaces main_fragment with a fade and pushes a back-stack entry named by
                    // the actionCart string, so Back returns to this list.
                    fragment.setArguments(bundle);
                    ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(context.getString(R.string.actionCart)).commit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The banner row takes position 0 within this same count rather than adding one. With 5
        // categories, the list shows 1 banner row and 4 tiles.
        return categoryList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Negative positions get -1, which matches neither layout branch in onCreateViewHolder and
        // so would inflate a category tile.
        if (position == 0) {
            return VIEW_TYPE_BANNER;
        } else if (position > 0) {
            return VIEW_TYPE_CATEGORY;
        } else {
            return -1; // Invalid position
        }
    }

    /**
     * Caches the tile's image and name views so each bind skips the findViewById calls.
     */
    class HomeCategoryGridViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCategoryImage;
        TextView tvCategoryName;

        public HomeCategoryGridViewHolder(@NonNull View view) {
            super(view);
            this.ivCategoryImage = view.findViewById(R.id.iv_category_image);
            this.tvCategoryName = view.findViewById(R.id.tv_category_name);
        }
    }

    private void setupBannerSlider(List<HomePageRESP.SubData> finalBannerImages, SliderLayout sliderLayout, PagerIndicator pagerIndicator) {
        final ImageView[] sliderImageView = new ImageView[1];
        DisplayMetrics metrics = new DisplayMetrics();
        ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.widthPixels * 5 / 12;
        final LinkedHashMap<String, String> slider_covers = new LinkedHashMap<String, String>();

        for (int i = 0; i < finalBannerImages.size(); i++) {
            HomePageRESP.SubData item = finalBannerImages.get(i);
            // Encode spaces in the file name part of the image path
            String[] parts = item.getImage().split("/");
            if (parts[parts.length - 1].contains(" ")) {
                parts[parts.length - 1] = parts[parts.length - 1].replace(" ", "%20");
                StringBuilder sb = new StringBuilder();
                for (String part : parts) {
                    if (sb.length() > 0) {
                        sb.append("/");
                    }
                    sb.append(part);
                }
                item.setImage(sb.toString());
            }

            slider_covers.put("Image" + item.getTitle(), ConstantValues.IMAGE_URL + item.getImage());
        }

        for (final String name : slider_covers.keySet()) {
            DefaultSliderView bannerSliderView = new DefaultSliderView(context) {
                @Override
                public View getView() {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);

                    sliderImageView[0] = v.findViewById(R.id.daimajia_slider_image);
                    sliderImageView[0].setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load(slider_covers.get(name)).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(sliderImageView[0]);
                    bindEventAndShow(v, sliderImageView[0]);

                    sliderImageView[0].setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    return v;
                }
            };

            bannerSliderView.description(name)
                    .image(slider_covers.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Log.e("", "onSliderClick: ");
                            try {
                                for (int i = 0; i < finalBannerImages.size(); i++) {

                                    if (slider_covers.get(name).equalsIgnoreCase(ConstantValues.IMAGE_URL + finalBannerImages.get(i).getImage())) {
                                        if (finalBannerImages.get(i).getApp_category_redirection() > 0) {

                                            Bundle bundle = new Bundle();
                                            bundle.putInt("CategoryID", finalBannerImages.get(i).getApp_category_redirection());
                                            bundle.putString("CategoryName", finalBannerImages.get(i).getCategories_name());
                                            Fragment fragment = new MainCatalogsListFragment();
                                            fragment.setArguments(bundle);
                                            ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();

                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            sliderLayout.addSlider(bannerSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        if (slider_covers.size() < 1) {
            sliderLayout.setPagerTransformer(false, new BaseTransformer() {
                @Override
                protected void onTransform(View view, float position) {
                }
            });
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else {
            sliderLayout.setCustomIndicator(pagerIndicator);
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
        sliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * Sets up the nested banner RecyclerView once per holder: horizontal scrolling plus a
     * PagerSnapHelper, so a fling settles on exactly one banner.
     */
    class SliderViewControllerHolder extends RecyclerView.ViewHolder {
        SliderLayout bannerSlider;
        PagerIndicator bannerPagerIndicator;
        RecyclerView rvBanner;

        public SliderViewControllerHolder(@NonNull View view) {
            super(view);

            this.bannerSlider = view.findViewById(R.id.cover_slider);
            this.bannerPagerIndicator = view.findViewById(R.id.slider_indicator);
            this.rvBanner = view.findViewById(R.id.rv_banners);
            // Writes the adapter-wide field that the scroll listener in setUpBannerList reads.
            bannerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvBanner.setLayoutManager(bannerLayoutManager);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(rvBanner);
        }
    }

    /**
     * Auto-scroll is driven by scroll events. Every scroll, including one started by the runnable
     * itself, cancels the pending runnable and posts it again 5 seconds later. The carousel keeps
     * advancing for as long as banners are shown, and only after 5 quiet seconds.
     */
    private void setUpBannerList(List<HomePageRESP.SubData> bannerImages, RecyclerView rvBanner) {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Wraps around at the end. With 3 banners and bannerPosition 2, the runnable
                // scrolls back to 0. From 0 or 1 it scrolls to the next banner.
                if (bannerPosition == bannerImages.size() - 1) {
                    rvBanner.smoothScrollToPosition(0);
                } else {
                    rvBanner.smoothScrollToPosition(bannerPosition + 1);
                }
            }
        };

        rvBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Handle scrolling and update the position
                bannerPosition = bannerLayoutManager.findLastCompletelyVisibleItemPosition();

                // If there is more than one item, set up auto-scrolling
                if (bannerImages.size() > 1) {
                    // Removing the previous post first keeps at most one pending runnable, however
                    // many scroll callbacks arrive.
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(runnable, 5000);
                }
            }
        });

        // Banner taps are routed through BannerAdapter's callback, which supplies the tapped item
        // directly.
        bannerAdapter = new BannerAdapter(context, bannerImages, new BannerAdapter.BannerItemInterface() {
            @Override
            public void onBannerClick(int position, HomePageRESP.SubData subData) {
                Log.e("", "onSliderClick: ");
                try {

                    // Only a redirect id above zero navigates. Zero or negative ids leave the tap
                    // with no effect beyond the log line.
                    if (subData.getApp_category_redirection() > 0) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("CategoryID", subData.getApp_category_redirection());
                        bundle.putString("CategoryName", subData.getCategories_name());
                        Fragment fragment = new MainCatalogsListFragment();
                        // Opens the catalog list for the banner's redirect category using the same
                        // argument keys as the tiles. The back-stack entry has no name, unlike the
                        // tile path.
                        fragment.setArguments(bundle);
                        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The adapter is installed last, after the layout manager and the scroll listener are in
        // place.
        rvBanner.setAdapter(bannerAdapter);
        // Draws circular page dots over the carousel. The decoration is added again on each bind
        // of the banner row.
        rvBanner.addItemDecoration(new CirclePagerIndicatorDecoration());
    }

}

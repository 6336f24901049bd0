/*
 * Binds home-page sections to rows of one shared layout, where each entry's type and version
 * strings decide which block of the layout is shown and how it is filled. Banner entries fill an
 * image slider through setupBannerSlider. Category lists become inflated name rows or a view built
 * by CategoriesVersions. Product sections get a sized banner image and a nested horizontal list,
 * and left-side image sections get a view from DynamicCellVersions. Category, "view all" and
 * banner clicks all replace the main fragment container with a catalog list fragment, so the
 * context must be a MainActivity.
 */
package com.melnetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.melnetec.Extra.CategoriesVersions;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DynamicCellVersions;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.MainCatalogsListFragment;
import com.melnetec.models.FasoonIndia.HomePageRESP;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * All rows use a single view type and one holder class; rows differ only in which blocks bind
 * makes visible and which child views it adds.
 */
public class FassonHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Built once with the activity given to the constructor and used only for V2 category rows.
     */
    CategoriesVersions categoriesVersions;
    /**
     * Used only for V1 left-side full-image sections.
     */
    DynamicCellVersions dynamicCellVersions;
    List<HomePageRESP.Data> mainList;
    /**
     * Loaded again from assets on every bind of a row, not once per adapter.
     */
    Typeface custom_font;

    /**
     * Overwritten by every category_list bind, so it holds the list of the most recently bound
     * category row; the click handlers read through mainList rather than this field.
     */
    List<HomePageRESP.SubData> categoryList;

    /**
     * The context serves inflation, Glide, toasts and fragment transactions, while the activity
     * only builds the two helper objects. The list is kept by reference, so getItemCount reflects
     * its current size.
     */
    public FassonHomeAdapter(Context context, List<HomePageRESP.Data> mainList, Activity activity){
        this.context = context;
        this.mainList = mainList;
        categoriesVersions = new CategoriesVersions(activity, activity);
        dynamicCellVersions = new DynamicCellVersions(context, activity);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_home_frag, parent, false);
        return new MainViewHolder(view);

    }

    /**
     * Both type and version must be non-null, since equalsIgnoreCase is called on each. Click
     * listeners capture position and look up mainList when clicked, not when bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MainViewHolder){

            final MainViewHolder mainViewHolder = (MainViewHolder)holder;
            custom_font = Typeface.createFromAsset(context.getAssets(),  "fonts/Ubuntu-R.ttf");

            // Holders are recycled across rows of different types. Views added and blocks shown
            // by an earlier bind must be cleared before this row shows its own.
            mainViewHolder.llDynamicView.removeAllViews();
            mainViewHolder.llBanner.setVisibility(View.GONE);
            mainViewHolder.llCategoryV1.setVisibility(View.GONE);
            mainViewHolder.llSubCategory.setVisibility(View.GONE);

            // Comparisons ignore case, so "Banners" with "v1" takes the same path as "banners"
            // with "V1".
            String type = mainList.get(position).getType();
            String version = mainList.get(position).getVersion();

            if (type.equalsIgnoreCase("banners")){

                if (version.equalsIgnoreCase("V1")){

                    // Fills the slider and indicator that already sit in the row layout instead of
                    // building new ones as setBanner does.
                    mainViewHolder.llBanner.setVisibility(View.VISIBLE);
                    setupBannerSlider(mainList.get(position).getData(), mainViewHolder.bannerSlider, mainViewHolder.bannerPagerIndicator);

                }else {
                    mainViewHolder.llBanner.setVisibility(View.GONE);
                    // Unknown versions leave the block hidden and only show a toast, so the row
                    // shows nothing for that section.
                    Toast.makeText(context, "Other Version ", Toast.LENGTH_SHORT).show();
                }
            }
            else if (type.equalsIgnoreCase("category_list")){

                categoryList = mainList.get(position).getData();

                if (version.equalsIgnoreCase("V1")){

                    mainViewHolder.llCategoryV1.setVisibility(View.VISIBLE);
                    // The holder may still carry name rows from an earlier category bind, which
                    // would otherwise pile up.
                    mainViewHolder.llCategoryDynamicV1.removeAllViews();
                    for (int i = 0; i< categoryList.size(); i++){

                        // The container is passed so the row gets matching layout params, but it
                        // is attached only by the addView below.
                        View dynamicView = LayoutInflater.from(context).inflate(R.layout.row_category_v1,mainViewHolder.llCategoryDynamicV1,false );
                        final TextView txCatName = dynamicView.findViewById(R.id.tx_cat_name);
                        txCatName.setText(categoryList.get(i).getName());
                        // The anonymous listener needs an effectively final copy of the loop
                        // index.
                        final int finalI = i;
                        txCatName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // Id and name come from the same entry that supplied the shown
                                // name, read again when clicked.
                                bundle.putInt("CategoryID",mainList.get(position).getData().get(finalI).getId());
                                bundle.putString("CategoryName",mainList.get(position).getData().get(finalI).getName());
                                Fragment newFragment = new MainCatalogsListFragment();
                                newFragment.setArguments(bundle);
                                ((MainActivity)context).getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, newFragment)
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .addToBackStack(null)
                                        .commit();

                            }
                        });
                        mainViewHolder.llCategoryDynamicV1.addView(dynamicView);

                    }

                }
                else if (version.equalsIgnoreCase("V2")){
                    // V2 appends a prebuilt view into llDynamicView, which was emptied at the
                    // start of the bind.
                    mainViewHolder.llCategoryV1.setVisibility(View.GONE);
                    mainViewHolder.llDynamicView.addView(categoriesVersions.setCategoryVersion_2(categoryList));
                }
                else {
                    mainViewHolder.llCategoryV1.setVisibility(View.GONE);
                    Toast.makeText(context, "Other Version ", Toast.LENGTH_SHORT).show();
                }

            }
            else if (type.equalsIgnoreCase("category_product_section")) {

                if (version.equalsIgnoreCase("V1")) {

                    // Shows the block holding the banner image, section title, "view all" link and
                    // nested product list.
                    mainViewHolder.llSubCategory.setVisibility(View.VISIBLE);

                    for (int i = 0; i < mainList.get(position).getData().size(); i++) {


                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        int width = displayMetrics.widthPixels;
                        // The banner spans the screen width at half that height; a 1080 px wide
                        // display gives 1080 by 540 px.
                        int height = width / 2;

                        mainViewHolder.ivCategoryBanner.setLayoutParams(new LinearLayout.LayoutParams(width,height));

                        String name = mainList.get(position).getData().get(i).getGetCategoryData().getCategoriesName();

                        mainViewHolder.txCategoryName.setText(name);

                        mainViewHolder.txCategoryName.setTypeface(custom_font, Typeface.BOLD);
                        mainViewHolder.txViewAll.setTypeface(custom_font, Typeface.BOLD);

                        // Loads as a bitmap through Glide's older request API, caching both source
                        // and result on disk.
                        Glide.with(context)
                                .load(ConstantValues.IMAGE_URL + mainList.get(position).getData().get(i).getImageName())
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder)
                                .listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                        // Returning false lets Glide go on with its default
                                        // failure handling.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        // Returning false lets Glide set the loaded bitmap on the
                                        // image view itself.
                                        return false;
                                    }
                                })
                                .into(mainViewHolder.ivCategoryBanner);

                        // Copy of the loop index that the anonymous listener can capture.
                        final int finalJ = i;
                        mainViewHolder.txViewAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // The id and name come from the section's category data, not from
                                // the entry's own id as in category_list rows.
                                bundle.putInt("CategoryID",mainList.get(position).getData().get(finalJ).getGetCategoryData().getCategoriesId());
                                bundle.putString("CategoryName",mainList.get(position).getData().get(finalJ).getGetCategoryData().getCategoriesName());
                                Fragment newFragment = new MainCatalogsListFragment();
                                newFragment.setArguments(bundle);

                                ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, newFragment)
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .addToBackStack(null)
                                        .commit();
                            }
                        });

                        // The nested list is horizontal; SubCategoryAdapter receives the section's
                        // products plus its category id and name.
                        mainViewHolder.recSubCategoryView.setHasFixedSize(true);
                        mainViewHolder.recSubCategoryView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        mainViewHolder.recSubCategoryView.setAdapter(new SubCategoryAdapter(context, mainList.get(position).getData().get(i).getGetCategoryProductData(), true, (Activity) context, mainList.get(position).getData().get(i).getGetCategoryData().getCategoriesId(), mainList.get(position).getData().get(i).getGetCategoryData().getCategoriesName()));
                        
                        // Tapping the banner reuses the "view all" handler, so both open the same
                        // catalog fragment.
                        mainViewHolder.ivCategoryBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mainViewHolder.txViewAll.performClick();
                            }
                        });

                    }
                }
                else {

                    mainViewHolder.llSubCategory.setVisibility(View.GONE);
                    Toast.makeText(context, "Other Version ", Toast.LENGTH_SHORT).show();
                }
            }
            else if (type.equalsIgnoreCase("left_side_full_image_section")){

                if (version.equalsIgnoreCase("V1")){

                    // DynamicCellVersions builds the whole section from the entry's data and it is
                    // appended to the emptied llDynamicView.
                    mainViewHolder.llDynamicView.addView(dynamicCellVersions.setLeftToRightCells(mainList.get(position).getData()));

                }
                else {
                    Toast.makeText(context, "Other Version ", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a slider and a bottom-centred indicator inside a new FrameLayout, fills them through
     * setupBannerSlider and appends the frame to the given layout. Nothing happens when context is
     * null; if a dimension or color resource is missing, the trace is printed and nothing is
     * added.
     */
    public void setBanner(List<HomePageRESP.SubData> bannerImages, LinearLayout llBanner) {
        if (context == null) {
            return;
        }

        try {
            final FrameLayout sliderFrame = new FrameLayout(context);
            LinearLayout.LayoutParams slideFrameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sliderFrame.setLayoutParams(slideFrameParam);

            final SliderLayout slider = new SliderLayout(context);
            LinearLayout.LayoutParams mainImageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            slider.setLayoutParams(mainImageParam);
            // Auto-cycling starts before any slide exists; slides are added later by
            // setupBannerSlider.
            slider.startAutoCycle();
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            sliderFrame.addView(slider);

            PagerIndicator indicator = new PagerIndicator(context);
            LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same _16sdp value is used as bottom margin and bottom padding, raising the dots
            // above the slider's lower edge.
            indicatorParam.setMargins(0,0,0, (int)context.getResources().getDimension(R.dimen._16sdp));
            indicator.setLayoutParams(indicatorParam);
            indicator.setPadding(0,0,0, (int)context.getResources().getDimension(R.dimen._16sdp));
            indicator.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            // The first color is used for the selected dot and the second for the unselected ones.
            indicator.setDefaultIndicatorColor(context.getResources().getColor(R.color.pink_cart), context.getResources().getColor(R.color.layoutBackground));
            sliderFrame.addView(indicator);

            setupBannerSlider(bannerImages, slider, indicator);

            llBanner.addView(sliderFrame);

        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by every slide and reassigned whenever any slide's getView runs, so it refers to the
     * image view created last.
     */
    ImageView sliderImageView;
    /**
     * Turns the banner list into an ordered map from "Image" plus title to full image URL, then
     * adds one slide per key. Entries with the same title share a key: the later URL replaces the
     * earlier one but keeps the first position, giving a single slide. Slides and slider are sized
     * to the screen width at a 12:5 ratio.
     */
    private void setupBannerSlider(List<HomePageRESP.SubData> bannerImages, SliderLayout slider, PagerIndicator indicator) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((MainActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final int desireWidth = displayMetrics.widthPixels;
        // For a 1080 px wide screen this gives 1080 * 5 / 12 = 450 px high.
        final int desireHeight = desireWidth * 5 / 12;

        final LinkedHashMap<String, String> slider_covers = new LinkedHashMap<>();
        // A rebound holder still carries the slides of its earlier bind.
        slider.removeAllSliders();

        for (int i = 0; i < bannerImages.size(); i++) {

            HomePageRESP.SubData imageInfo = bannerImages.get(i);
            String link = imageInfo.getImage();

            // Encode spaces in the file name part of the image path
            String[] parts = link.split("/");
            // Only the last path segment is checked and only spaces are replaced, so
            // "banners/summer sale.jpg" becomes "banners/summer%20sale.jpg".
            if (parts[parts.length - 1].contains(" ")){

                parts[parts.length - 1] = parts[parts.length - 1].replace(" ", "%20");
                final StringBuilder builder = new StringBuilder();
                for (String part : parts) {
                    // A slash goes between parts but not before the first, rebuilding the joined
                    // path.
                    if (builder.length() > 0) {
                        builder.append("/");
                    }
                    builder.append(part);
                }
                link = builder.toString();
                // Writing the encoded path back lets the click handler compare URLs built from the
                // same encoded value.
                imageInfo.setImage(link);
            }

            // ConstantValues.IMAGE_URL is prefixed here, so map values are full URLs while the
            // entries keep relative paths.
            slider_covers.put("Image" + imageInfo.getTitle(), ConstantValues.IMAGE_URL + imageInfo.getImage() );
        }

        for (final String name : slider_covers.keySet()) {

            // getView is overridden to inflate the library's default slide layout and load the
            // image with Glide, stretched with FIT_XY to the computed banner size.
            final DefaultSliderView defaultSliderView = new DefaultSliderView(context) {
                @Override
                public View getView() {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);
                    sliderImageView = view.findViewById(R.id.daimajia_slider_image);
                    sliderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context)
                            .load(slider_covers.get(name))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(sliderImageView);

                    // Hands the view and its image view to the base class helper so the slider's
                    // click handling is attached.
                    bindEventAndShow(view, sliderImageView);

                    sliderImageView.setLayoutParams(new RelativeLayout.LayoutParams(desireWidth, desireHeight));
                    return view;
                }
            };

            // The map key becomes the slide's description and its URL the slide image.
            defaultSliderView
                    .description(name)
                    .image(slider_covers.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Log.e("", "onSliderClick: ");
                            // Any exception thrown while finding the entry or opening the fragment
                            // is printed and the click is dropped.
                            try {
                                for (int i = 0; i < bannerImages.size(); i++) {
                                    // The slide is matched to its entry by comparing full URLs, so
                                    // two entries with the same image resolve to the first whose
                                    // redirection is positive.
                                    if (slider_covers.get(name).equalsIgnoreCase(ConstantValues.IMAGE_URL + bannerImages.get(i).getImage())) {
                                        // An entry with redirection zero or less opens nothing
                                        // when tapped.
                                        if (bannerImages.get(i).getApp_category_redirection() > 0) {

                                            Bundle bundle = new Bundle();
                                            bundle.putInt("CategoryID",bannerImages.get(i).getApp_category_redirection());
                                            bundle.putString("CategoryName",bannerImages.get(i).getCategories_name());
                                            Fragment newFragment = new MainCatalogsListFragment();
                                            newFragment.setArguments(bundle);
                                            ((MainActivity)context).getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.main_fragment, newFragment)
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                                    .addToBackStack(null)
                                                    .commit();
                                            // Stops after the first matching entry so only one
                                            // fragment transaction is committed.
                                            break;
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
            slider.addSlider(defaultSliderView);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        // With no slides, the page transformer does nothing and the dots are hidden; otherwise the
        // passed indicator is bound and shown.
        if (slider_covers.size() < 1) {
            slider.setPagerTransformer(false, new BaseTransformer() {
                @Override
                protected void onTransform(View view, float v) {
                }
            });
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else {
            slider.setCustomIndicator(indicator);
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }

        // The slider ends at the same 12:5 size as each slide image.
        slider.setLayoutParams(new RelativeLayout.LayoutParams(desireWidth, desireHeight));
    }

    @Override
    public int getItemCount() {
        // One row per home-page section in the list.
        return mainList.size();
    }

    /**
     * Finds every block of the row layout once per inflated row; bind then picks which of them to
     * show for the row's type.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llDynamicView, llBanner;
        SliderLayout bannerSlider;
        PagerIndicator bannerPagerIndicator;
        LinearLayout llCategoryV1, llCategoryDynamicV1;
        LinearLayout llSubCategory;
        ImageView ivCategoryBanner;
        TextView txCategoryName, txViewAll;
        RecyclerView recSubCategoryView;


        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            llDynamicView = itemView.findViewById(R.id.ll_views);
            llBanner = itemView.findViewById(R.id.banner_view);
            bannerSlider = itemView.findViewById(R.id.cover_slider);
            bannerPagerIndicator = itemView.findViewById(R.id.slider_indicator);
            llCategoryV1 = itemView.findViewById(R.id.category_v1);
            llCategoryDynamicV1 = itemView.findViewById(R.id.ll_dynamic_v1);
            llSubCategory = itemView.findViewById(R.id.sub_category);
            ivCategoryBanner = itemView.findViewById(R.id.iv_sub_category);
            txCategoryName = itemView.findViewById(R.id.tx_sub_category_name);
            txViewAll = itemView.findViewById(R.id.tx_view_all);
            recSubCategoryView = itemView.findViewById(R.id.rec_sub_category);

        }

    }
}

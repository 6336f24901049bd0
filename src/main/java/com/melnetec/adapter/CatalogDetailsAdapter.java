/*
 * Builds one product-detail row for a RecyclerView from a single ProductDetails: image slider,
 * title, SKU, prices, stock, tags, HTML descriptions, attribute lists and pin-code status.
 * onBindViewHolder starts loading the main image, then setProductDetails fills the row and calls
 * ImageSlider to rebuild the slides. The holder constructor writes the adapter's sliderLayout and
 * pagerIndicator fields, which ImageSlider and the image-loading listener then use, so a holder
 * must exist before any bind. Pin-code data arrives through getPinCode and shows only on the next
 * bind, and share taps go back to the owning fragment.
 */
package com.melnetec.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.GlobalClassListener;
import com.melnetec.Extra.PinCodeDialog;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.CatalogDetailsFragment;
import com.melnetec.models.cart_model.CartProductAttributes;
import com.melnetec.models.product_model.Attribute;
import com.melnetec.models.product_model.Image;
import com.melnetec.models.product_model.Option;
import com.melnetec.models.product_model.ProductDetails;
import com.melnetec.models.product_model.Value;
import com.melnetec.utills.App;
import com.melnetec.utills.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CatalogDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set inside each slide's getView to the image view that slide inflates, so it refers to the
     * most recently built slide, or stays null until a slide has built its view.
     */
    ImageView sliderImageView;
    ProgressBar progressBar;
    /**
     * Assigned by the OtherContentHolder constructor rather than by the adapter, so both point at
     * the views of the most recently created holder.
     */
    PagerIndicator pagerIndicator;
    SliderLayout sliderLayout;
    String whatsapp;
    BaseSliderView.OnSliderClickListener sliderClickListener;
    ViewPagerEx.OnPageChangeListener pageChangeListener;
    CatalogDetailsFragment fragment;
    GlobalClassListener globalClassListener;
    /**
     * Pixel size of the main product image, used for the slider's aspect ratio; zero or less means
     * unknown, and ImageSlider then falls back to a fixed ratio.
     */
    int width = 0, height = 0;
    /**
     * Slide image strings in product-list order, rebuilt from empty on each ImageSlider call; it
     * is public so other code can read the current slides.
     */
    public ArrayList<String> listimgs = new ArrayList<>();
    Typeface custom_font;
    private Activity activity;
    private Activity context;
    private List<ProductDetails> productList;
    /**
     * Read from the UserInfo preferences under userID, with an empty string when absent; only the
     * second constructor fills it.
     */
    private String customerID;
    private Boolean isHorizontal;
    private Boolean isGridView;
    private ProductDetails productDetails;
    /**
     * Stays null until getPinCode is called; setProductDetails takes non-null to mean a pin has
     * been chosen.
     */
    private String selectedPincode;
    private String respMsg;
    private int desiredWidth;
    private int desiredHeight;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * Used with an owning fragment; this constructor leaves width and height at zero, so the
     * slider starts with the fallback ratio until the main image reports its size.
     */
    public CatalogDetailsAdapter(Activity context, ProductDetails productDetails, String whatsapp, BaseSliderView.OnSliderClickListener sliderClickListener, ViewPagerEx.OnPageChangeListener pageChangeListener, CatalogDetailsFragment fragment) {
        this.context = context;
        this.productDetails = productDetails;
        this.whatsapp = whatsapp;
        this.sliderClickListener = sliderClickListener;
        this.pageChangeListener = pageChangeListener;
        this.fragment = fragment;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Half the screen width, with height in an 1100:800 ratio; for example 1080 px gives 540
        // and 540 * 1100 / 800 = 742 after integer division.
        desiredWidth = displaymetrics.widthPixels / 2;
        desiredHeight = desiredWidth * 1100 / 800;
        imageLoader = ImageLoader.getInstance();
        // Caching in memory and on disk and using RGB_565 keep repeated binds and bitmap memory
        // low; the placeholder shows while loading and for an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Takes the image size up front, so ImageSlider can use the real aspect ratio from the first
     * bind; the fragment field stays unset here.
     */
    public CatalogDetailsAdapter(Activity context, List<ProductDetails> productList, Boolean isHorizontal, Activity activity, ProductDetails productDetails, BaseSliderView.OnSliderClickListener sliderClickListener, ViewPagerEx.OnPageChangeListener pageChangeListener, String whatsapp, int width, int height) {
        try {
            // A missing or unreadable font asset is only printed, leaving custom_font null.
            this.custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-R.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
        this.activity = activity;
        this.productList = productList;
        this.isHorizontal = isHorizontal;
        SharedPreferences sp = this.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        customerID = sp.getString("userID", "");
        this.productDetails = productDetails;
        this.sliderClickListener = sliderClickListener;
        this.pageChangeListener = pageChangeListener;
        this.whatsapp = whatsapp;
        this.width = width;
        this.height = height;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        desiredWidth = displaymetrics.widthPixels / 2;
        desiredHeight = desiredWidth * 1100 / 800;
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
    }

    /**
     * Stores the pin and the server message for the next bind and returns the pin unchanged; the
     * row does not refresh by itself, so the caller must rebind it to show them.
     */
    public String getPinCode(String enteredPinCode, String respMsg) {
        selectedPincode = enteredPinCode;
        this.respMsg = respMsg;
        return enteredPinCode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_detail, parent, false);
        return new OtherContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always holds.
        OtherContentHolder viewHolder = (OtherContentHolder) holder;
        // Loading the main image into a hidden helper view is how its pixel size is learned; the
        // callback may fire after setProductDetails has already built the slider.
        imageLoader.displayImage(productDetails.getProductsImage(), viewHolder.ivDummyImage, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // Kept in the adapter fields so the next ImageSlider call uses the real ratio too.
                width = loadedImage.getWidth();
                height = loadedImage.getHeight();
                // sliderLayout is null only if no holder has been created yet; the cast below
                // requires context to be a MainActivity.
                if (sliderLayout != null) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int w = displaymetrics.widthPixels;
                    int h = 0;
                    // Same sizing as ImageSlider: a 1080 px screen with an 800x1100 image gives
                    // 1100 * 1080 / 800 = 1485 px high.
                    if (width <= 0) {
                        h = (w * 162) / 125;
                    } else {
                        h = (height * w) / width;
                    }
                    sliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // Runs right after the load request starts, so the slider is first sized with whatever
        // width and height are stored at that moment.
        setProductDetails(viewHolder, productDetails);
        viewHolder.tvEnterPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is a shared instance shown through the MainActivity's fragment
                // manager, so context must be a MainActivity.
                PinCodeDialog.getInstance().show(((MainActivity) context).getSupportFragmentManager(), "");
            }
        });
        viewHolder.llShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects sharing through WhatsApp; the other button passes false for any
                // other app.
                fragment.downloadAndShareProducts(true);
            }
        });

        viewHolder.llShareOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.downloadAndShareProducts(false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one row, built from productDetails; productList is not
        // consulted.
        return 1;
    }

    /**
     * Fills every view of the row from the product and mutates the product itself, setting its
     * sale flag and original price. Parsing prices with Double.parseDouble throws when a price
     * string is null or not numeric, so prices must be numeric text.
     */
    private void setProductDetails(OtherContentHolder viewHolder, ProductDetails productDetails) {

        // The rating appears only when the average is above zero; zero or negative hides it.
        if (productDetails.getRating_avg() > 0.0) {
            viewHolder.tvReview.setVisibility(View.VISIBLE);
            viewHolder.tvReview.setText("" + productDetails.getRating_avg());
        } else {
            viewHolder.tvReview.setVisibility(View.GONE);
        }
        // Once a pin has been stored, the prompt turns into CHANGE and the server message shows in
        // green beside the pin.
        if (selectedPincode != null) {
            viewHolder.tvEnterPin.setText("CHANGE");
            viewHolder.tvPinCode.setText(selectedPincode);
            viewHolder.tvPincodeMsg.setVisibility(View.VISIBLE);
            viewHolder.tvPincodeMsg.setText(respMsg);
            viewHolder.tvPincodeMsg.setTextColor(Color.parseColor("#24c24e"));
        } else {
            viewHolder.tvPincodeMsg.setVisibility(View.GONE);
        }

        // Both attribute lists are read from the same getter, so the two attribute sections below
        // fill and hide together.
        ArrayList<Image> imageList = productDetails.getImages();
        ArrayList<Attribute> attributesNewList = productDetails.getAttributesNew();
        ArrayList<Attribute> selectedAttrListSaved = productDetails.getAttributesNew();

        // Adding Image Slider
        ImageSlider(productDetails.getProductsImage(), imageList);


        // A non-empty short description is still loaded into the WebView as HTML with UTF-8
        // encoding, even though the view is hidden in both branches.
        if (!TextUtils.isEmpty(productDetails.getProduct_short_description())) {
            viewHolder.shortDescription.setVisibility(View.GONE);
            viewHolder.shortDescription.loadData(productDetails.getProduct_short_description(), "text/html", "UTF-8");
        } else {
            viewHolder.shortDescription.setVisibility(View.GONE);
        }

        viewHolder.title.setText(productDetails.getProductsName());
        viewHolder.sku.setText(productDetails.getProductsModel());

        // Each comma-separated tag becomes its own grey chip with margins and padding from
        // dimension resources.
        if(!TextUtils.isEmpty(productDetails.getTags())) {
            // A rebound row still holds the tags of its earlier bind.
            viewHolder.llDynamicDetails.removeAllViews();
            // Split keeps surrounding spaces, so "red, blue" yields "red" and " blue".
            String[] listArr = productDetails.getTags().split(",");
            for(int i = 0; i < listArr.length; i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) context.getResources().getDimension(R.dimen._8sdp), 0, 0);
                textView.setLayoutParams(params);
                textView.setPadding((int) context.getResources().getDimension(R.dimen._4sdp), (int) context.getResources().getDimension(R.dimen._2sdp), (int) context.getResources().getDimension(R.dimen._4sdp), (int) context.getResources().getDimension(R.dimen._2sdp));
                textView.setText(listArr[i]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.dark_grey));
                textView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                viewHolder.llDynamicDetails.addView(textView);
            }
        } else {
            viewHolder.llDynamicDetails.setVisibility(View.GONE);
        }

        double salePrice;
        // A non-null result from checkDiscount is taken to mean the product is discounted; the
        // string it returns becomes the discount label text.
        String discount = Utilities.checkDiscount(productDetails.getProductsPrice(), productDetails.getDiscountPrice());
        if (discount != null) {
            productDetails.setIsSaleProduct("1");
            viewHolder.product_tag_discount.setVisibility(View.GONE);
            viewHolder.product_tag_discount.setText(discount);
            viewHolder.price_old.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("#0.00");
            // "#0.00" always shows two decimals and at least one integer digit, so 1234.5 becomes
            // 1234.50 and 0.5 becomes 0.50, after the currency symbol.
            String strikeText = ConstantValues.CURRENCY_SYMBOL + df.format(Double.parseDouble(productDetails.getProductsPrice()));
            viewHolder.price_old.setText(strikeText);
            viewHolder.price_old.setPaintFlags(viewHolder.price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Stores the list price as the product's original price, so later code has both prices
            // for a sale item.
            productDetails.setOriginalPrice(String.valueOf(Double.parseDouble(productDetails.getProductsPrice())));
            salePrice = Double.parseDouble(productDetails.getDiscountPrice());
        } else {
            viewHolder.product_tag_discount.setVisibility(View.GONE);
            productDetails.setIsSaleProduct("0");
            viewHolder.price_old.setVisibility(View.GONE);
            // Without a discount the list price is the selling price.
            salePrice = Double.parseDouble(productDetails.getProductsPrice());
        }

        // Only an exact zero counts as out of stock; any other value, negative included, shows in
        // stock.
        if (productDetails.getRemainingStock() == 0) {
            viewHolder.product_stock.setText(context.getString(R.string.outOfStock));
            viewHolder.product_stock.setTextColor(ContextCompat.getColor(context, R.color.colorAccentRed));
        } else {
            viewHolder.product_stock.setText(context.getString(R.string.in_stock));
            viewHolder.product_stock.setTextColor(ContextCompat.getColor(context, R.color.colorAccentCompleted));
        }

        String description = productDetails.getProductsDescription();

        // The description is HTML, so it renders in a WebView; an empty or null one hides the
        // section and its copy button.
        if (TextUtils.isEmpty(description)) {
            viewHolder.llDescription.setVisibility(View.GONE);
            viewHolder.tvProductDescription.setVisibility(View.GONE);
            viewHolder.btnCopy.setVisibility(View.GONE);
        } else {
            viewHolder.btnCopy.setVisibility(View.VISIBLE);
            viewHolder.llDescription.setVisibility(View.VISIBLE);
            viewHolder.tvProductDescription.setVisibility(View.VISIBLE);
            viewHolder.tvProductDescription.loadData(description, "text/html", "UTF-8");
        }

        // Copies the raw description string, HTML markup included, as plain text labelled
        // catalog_desc, then shows a confirmation alert.
        viewHolder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("catalog_desc", description);
                clipboard.setPrimaryClip(clip);
                Utilities.showAlertMessage(context, "Description copied.!");
            }
        });

        // Builds one cart attribute per product attribute, each holding that attribute's option
        // and only its first value, as the default selection.
        ArrayList<CartProductAttributes> defaultList = new ArrayList<>();
        if (attributesNewList.size() > 0) {
            viewHolder.product_attributes.setVisibility(View.VISIBLE);
            for (int i = 0; i < attributesNewList.size(); i++) {
                CartProductAttributes cartProductAttributes = new CartProductAttributes();
                Option option = attributesNewList.get(i).getOption();
                // Each attribute must have at least one value, or get(0) throws.
                Value value = attributesNewList.get(i).getValues().get(0);
                // The prefix and amount are joined before parsing, so "+" and "10" give 10.0 and
                // "-" and "5" give -5.0.
                double optionPrice = Double.parseDouble(value.getPricePrefix() + value.getPrice());
                List<Value> valuesList = new ArrayList<>();
                valuesList.add(value);
                cartProductAttributes.setOption(option);
                cartProductAttributes.setValues(valuesList);
                defaultList.add(i, cartProductAttributes);
            }

            // The attribute details list gets a fresh adapter and a vertical layout manager on
            // every bind.
            AttributeDetailAdapter attributeDetailAdapter = new AttributeDetailAdapter(context, attributesNewList);
            viewHolder.detailRecView.setAdapter(attributeDetailAdapter);
            viewHolder.detailRecView.setLayoutManager(new LinearLayoutManager(App.getContext(), LinearLayoutManager.VERTICAL, false));
            attributeDetailAdapter.notifyDataSetChanged();

        }


        // A second vertical list for picking attributes, built from a copy of the same attributes.
        if (selectedAttrListSaved.size() > 0) {
            viewHolder.product_attributes.setVisibility(View.VISIBLE);

            // A separate copy, so the list adapter and the broadcast below do not hold the
            // product's own list.
            ArrayList<Attribute> attributeList = new ArrayList<>(selectedAttrListSaved);

            AddToCartProductDetailAdapter attributeAdapter = new AddToCartProductDetailAdapter(context, attributeList, null);
            viewHolder.attribute_recycler.setAdapter(attributeAdapter);
            viewHolder.attribute_recycler.setLayoutManager(new LinearLayoutManager(App.getContext(), LinearLayoutManager.VERTICAL, false));
            attributeAdapter.notifyDataSetChanged();

            // Sends the attribute list to local receivers under action attradaplist with extra key
            // list; only receivers in this app process get it.
            Intent intent = new Intent("attradaplist");
            intent.putExtra("list", attributeList);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        try {
            // Hides the attribute section only when both lists are empty; any exception here is
            // printed rather than thrown.
            if (attributesNewList.isEmpty() && selectedAttrListSaved.isEmpty()) {
                viewHolder.product_attributes.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The selling price chosen above, discounted or not, formatted with two decimals after the
        // currency symbol.
        DecimalFormat df = new DecimalFormat("#0.00");
        viewHolder.price_new.setText(ConstantValues.CURRENCY_SYMBOL + df.format(salePrice));
    }

    /**
     * Rebuilds the slider for one product: sizes it to the screen, collects the main image and
     * extra images, replaces all slides and resets position and indicator. productImage must be
     * non-null, and sliderLayout must already be set by a holder.
     */
    private void ImageSlider(String productImage, ArrayList<Image> imageList) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        int h = 0;
        // Without a known image size the height is width * 162 / 125, so a 1080 px screen gives
        // 174960 / 125 = 1399 px after integer division.
        if (width <= 0) {
            h = (w * 162) / 125;
        } else {
            h = (height * w) / width;
        }
        sliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        listimgs.clear();
        // Keys are sorted as strings, so with eleven or more extra images a10 comes before a2 and
        // slide order differs from the order in listimgs.
        TreeMap<String, String> sliderCovers = new TreeMap<>();

        // Extra image names in list order; an empty image list gives an empty array and the
        // single-image branches below.
        String[] imageNames = new String[imageList.size()];
        if (imageList.size() > 0) {
            for (int index = 0; index < imageList.size(); index++) {
                imageNames[index] = imageList.get(index).getImage();
            }
        }
        // An empty main image puts a fixed constant string in place of a URL; otherwise each name
        // is prefixed with IMAGE_URL.
        if (productImage.equalsIgnoreCase("")) {
            sliderCovers.put("a", "2131231111");
            listimgs.add("2131231111");
        } else if (imageNames.length == 0) {
            sliderCovers.put("a", ConstantValues.IMAGE_URL + productImage);
            listimgs.add(ConstantValues.IMAGE_URL + productImage);
        } else {
            // The main image stays first under key a, and the extra images follow under a0, a1 and
            // so on.
            listimgs.add(ConstantValues.IMAGE_URL + productImage);
            sliderCovers.put("a", ConstantValues.IMAGE_URL + productImage);
            for (int index = 0; index < imageNames.length; index++) {
                listimgs.add(ConstantValues.IMAGE_URL + imageNames[index]);
                sliderCovers.put("a" + index, ConstantValues.IMAGE_URL + imageNames[index]);
            }
        }
        // A rebound row still holds the slides and listener of its earlier bind.
        sliderLayout.removeAllSliders();
        sliderLayout.removeOnPageChangeListener(pageChangeListener);
        int i = 0;
        // Each slide carries its key as description, its image string, the shared click listener
        // and its index in key order in the extra bundle entry, so the click listener can tell
        // which slide was tapped.
        for (String name : sliderCovers.keySet()) {
            // Overrides getView to inflate a custom slide layout with a loading bar and to store
            // its image view in sliderImageView.
            DefaultSliderView sliderView = new DefaultSliderView(App.getContext()) {
                @Override
                public View getView() {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_slider_layout, null);
                    sliderImageView = v.findViewById(R.id.daimajia_slider_image);
                    progressBar = v.findViewById(R.id.loading_bar);
                    sliderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bindEventAndShow(v, sliderImageView);
                    return v;
                }
            };

            sliderView
                    .description(name)
                    .image(sliderCovers.get(name))
                    .setOnSliderClickListener(sliderClickListener)
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            sliderView.bundle(new Bundle());
            sliderView.getBundle()
                    .putInt("extra", i);

            sliderLayout.addSlider(sliderView);
            i++;
        }
        // Applies the slider size to whichever slide image view was built last, if any has been
        // built yet.
        if (sliderImageView != null) {
            sliderImageView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.addOnPageChangeListener(pageChangeListener);

        // With fewer than two slides there is nothing to page through, so an empty transformer is
        // set and the indicator is hidden; otherwise the row's own indicator view is shown.
        if (sliderCovers.size() < 2) {
            sliderLayout.setPagerTransformer(false, new BaseTransformer() {
                @Override
                protected void onTransform(View view, float v) {
                }
            });
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else {
            sliderLayout.setCustomIndicator(pagerIndicator);
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
        Log.e("", "onSizeReady: " + h + " " + w);
        // Every bind starts on the first slide with auto-cycling off.
        sliderLayout.setCurrentPosition(0);
        sliderLayout.stopAutoCycle();
    }

    /**
     * Looks up every view of the detail row once by id. Its constructor also writes the adapter's
     * pagerIndicator and sliderLayout fields, so the adapter's slider code acts on this holder's
     * views.
     */
    public class OtherContentHolder extends RecyclerView.ViewHolder {
        ImageView product_like_btn;
        ImageButton product_share_btn;
        LinearLayout product_attributes;
        RecyclerView attribute_recycler, reviewRecView;
        TextView title, sku, tvSku, price_new, price_old, product_tag_discount, product_stock;
        TextView txReview, txTIme, txContactNum, tvEnterPin, tvPinCode, tvReview, tvDescription, tvPincodeMsg;
        LinearLayout llReviews, llContact, llDescription, llShareOthers, llShareWhatsapp, llDynamicDetails;
        ImageView ivWhatsapp, ivDummyImage;
        WebView tvProductDescription, shortDescription;
        Button btnCopy;
        RecyclerView detailRecView;

        public OtherContentHolder(@NonNull View itemView) {
            super(itemView);
            tvProductDescription = itemView.findViewById(R.id.tv_product_description);
            title = itemView.findViewById(R.id.product_title);
            shortDescription = itemView.findViewById(R.id.tv_short_description);
            price_new = itemView.findViewById(R.id.product_price_new);
            product_stock = itemView.findViewById(R.id.product_stock);
            product_like_btn = itemView.findViewById(R.id.product_like_btn);
            product_attributes = itemView.findViewById(R.id.product_attributes);
            attribute_recycler = itemView.findViewById(R.id.product_attributes_recycler);
            detailRecView = itemView.findViewById(R.id.rec_attribute);
            txContactNum = itemView.findViewById(R.id.tx_contact_num);
            llContact = itemView.findViewById(R.id.ll_contact);
            llDescription = itemView.findViewById(R.id.ll_description);
            sku = itemView.findViewById(R.id.sku_num);
            tvSku = itemView.findViewById(R.id.tv_sku);
            tvDescription = itemView.findViewById(R.id.product_description_title);
            pagerIndicator = itemView.findViewById(R.id.product_slider_indicator);
            sliderLayout = itemView.findViewById(R.id.product_cover_slider);
            ivWhatsapp = itemView.findViewById(R.id.ivWhatsapp);
            ivDummyImage = itemView.findViewById(R.id.iv_dummy_image);
            tvEnterPin = itemView.findViewById(R.id.tv_enter_pin);
            tvPinCode = itemView.findViewById(R.id.tv_pincode);
            tvPincodeMsg = itemView.findViewById(R.id.tv_pincode_msg);
            llShareWhatsapp = itemView.findViewById(R.id.ll_share_whatsapp);
            llShareOthers = itemView.findViewById(R.id.ll_share_others);
            llDynamicDetails = itemView.findViewById(R.id.ll_dynamic_views);

            btnCopy = itemView.findViewById(R.id.btn_copy);
            price_old = itemView.findViewById(R.id.product_price_old);
            product_tag_discount = itemView.findViewById(R.id.product_price_discount);
            tvReview = itemView.findViewById(R.id.tv_review);
            // Auto-cycling is stopped as soon as the slider is found, before any bind.
            sliderLayout.stopAutoCycle();
        }
    }

    /**
     * Holds a like toggle, title and new price looked up by id; the like button is typed as
     * ToggleButton, so the layout must have one at that id or the assignment throws
     * ClassCastException.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView product_thumbnail;
        TextView product_title, product_price_new, product_price_old;
        ToggleButton product_like_btn;

        public MyViewHolder(View view) {
            super(view);
            product_like_btn = view.findViewById(R.id.product_like_btn);
            product_title = view.findViewById(R.id.product_title);
            product_price_new = view.findViewById(R.id.product_price_new);
        }
    }
}

/*
 * Builds attribute-selection rows like AddToCartDialogAdapter: one row per option, with its name
 * capitalised, a price label, a size-chart link for the option named "Size", and tappable value
 * labels. A tap restyles the labels in that row and keeps one chosen value per option id in a list
 * shared by all rows. After every tap it broadcasts the whole list locally under
 * "final_attributes" in the extra "final_selected". Unlike the dialog adapter, the price label
 * starts with the first value's real price, and no row position is sent.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.GlobalClassListener;
import com.melnetec.R;
import com.melnetec.models.cart_model.CartProductAttributes;
import com.melnetec.models.product_model.Attribute;
import com.melnetec.models.product_model.Option;
import com.melnetec.models.product_model.Value;
import com.melnetec.utills.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AddToCartProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list of options.
     */
    ArrayList<Attribute> attributes = new ArrayList<>();
    /**
     * One CartProductAttributes per option id, shared across rows and sent whole after every tap.
     */
    ArrayList<CartProductAttributes> selectedAttributesList = new ArrayList<>();
    /**
     * Sum of the signed prices of all tapped values; "+3.00" tapped twice adds 6.0.
     */
    double attributesPrice;
    private boolean flag = false;
    private boolean isClicked = false;
    GlobalClassListener globalClassListener;
    private ImageLoader imageLoader;
    /**
     * Memory and disk caching, exact scaling, EXIF rotation and RGB_565 decoding for the
     * size-chart image.
     */
    private DisplayImageOptions options;
    private AppCompatDialog dialog;

    public AddToCartProductDetailAdapter(Context context, ArrayList<Attribute> attributes, GlobalClassListener globalClassListener) {
        this.context = context;
        this.attributes = attributes;
        this.globalClassListener = globalClassListener;
        // The Universal Image Loader singleton must be initialised before displayImage runs.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so attachToRoot stays false.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_to_cart_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Upper-cases the first letter only, e.g. "size" becomes "Size"; the name must not be
            // empty.
            String attrName = ((attributes.get(position).getOption().getName().substring(0, 1).toUpperCase()) + attributes.get(position).getOption().getName().substring(1));
            viewHolder.attributeName.setText(attrName);

            // Only the exact text "0.00" hides the label; get(0) needs at least one value per
            // option.
            if (!attributes.get(position).getValues().get(0).getPrice().equals("0.00")) {
                viewHolder.attributePrice.setVisibility(View.VISIBLE);
                // The symbol and price are joined with no space, e.g. symbol plus "4.00".
                viewHolder.attributePrice.setText(ConstantValues.CURRENCY_SYMBOL + attributes.get(position).getValues().get(0).getPrice());
            } else {
                viewHolder.attributePrice.setVisibility(View.GONE);
            }

            // Exact, case-sensitive name match; the else branch resets visibility for recycled
            // holders.
            if (attributes.get(position).getOption().getName().equals("Size")){
                viewHolder.sizeChart.setVisibility(View.VISIBLE);
                viewHolder.sizeChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImageDialog();
                    }
                });
            }else{
                viewHolder.sizeChart.setVisibility(View.GONE);
            }

            // Clears labels left from a previous binding of this recycled holder before rebuilding
            // them.
            viewHolder.llDynamic.removeAllViews();

            for (int i = 0; i < attributes.get(position).getValues().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.row_value, viewHolder.llDynamic, false);
                TextView txValue = view.findViewById(R.id.tx_value_name);
                txValue.setText(attributes.get(position).getValues().get(i).getValue());
                // Effectively final index captured by the click handler to reach the tapped value.
                final int finalI = i;
                txValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        isClicked = true;

                        // Each child of llDynamic is a row_value root cast to LinearLayout, and
                        // each of its children is cast to TextView.
                        for (int i = 0; i < viewHolder.llDynamic.getChildCount(); i++) {

                            LinearLayout linearLayout = (LinearLayout) viewHolder.llDynamic.getChildAt(i);

                            for (int l = 0; l < linearLayout.getChildCount(); l++) {

                                TextView click = (TextView) linearLayout.getChildAt(l);
                                click.setTag(linearLayout.getChildAt(l).toString());

                                if (click.getText().toString().equals(((TextView) v).getText().toString())) {

                                    click.setTextColor(Color.WHITE);
                                    click.setBackgroundResource(R.drawable.edit_bg_gray_border_small_selected_rect);

                                    // The price shown is the tapped value's (finalI), whichever
                                    // label the loop is styling.
                                    if (!attributes.get(position).getValues().get(finalI).getPrice().equals("0.00")) {
                                        viewHolder.attributePrice.setVisibility(View.VISIBLE);
                                        viewHolder.attributePrice.setText(ConstantValues.CURRENCY_SYMBOL + attributes.get(position).getValues().get(finalI).getPrice());
                                    } else {
                                        viewHolder.attributePrice.setVisibility(View.GONE);
                                    }

                                    CartProductAttributes cartPro = new CartProductAttributes();
                                    Option mOption = attributes.get(position).getOption();
                                    Value value = attributes.get(position).getValues().get(finalI);
                                    // Sign prefix plus price, e.g. "-" and "1.50" parse to -1.5; a
                                    // non-numeric result throws NumberFormatException.
                                    String fullValue = (value.getPricePrefix() + value.getPrice());
                                    attributesPrice = attributesPrice + Double.parseDouble(fullValue);

                                    // A single-value list, since each option keeps one chosen
                                    // value.
                                    List<Value> values = new ArrayList<>();
                                    values.add(value);

                                    cartPro.setOption(mOption);
                                    cartPro.setValues(values);
                                    // Replace an earlier choice for the same option, otherwise append
                                    if (selectedAttributesList.size() > 0) {
                                        flag = false;
                                        for (int a = 0; a < selectedAttributesList.size(); a++) {

                                            if (selectedAttributesList.get(a).getOption().getId() == cartPro.getOption().getId()) {

                                                // Replacing moves the entry to the end, e.g. [Size,
                                                // Color] with a new Size becomes [Color, Size];
                                                // break then leaves before the indices shift
                                                // further.
                                                selectedAttributesList.remove(a);
                                                selectedAttributesList.add(cartPro);
                                                Log.e("if Selected", selectedAttributesList.size() + "");

                                                flag = true;
                                                break;
                                            }
                                        }
                                        // No existing entry for this option id, so the choice is
                                        // appended.
                                        if (!flag) {
                                            selectedAttributesList.add(cartPro);
                                            Log.e("if Selected", selectedAttributesList.size() + "");

                                        }

                                    } else {

                                        // First selection of any option, added to the empty list.
                                        selectedAttributesList.add(cartPro);
                                        Log.e("if Selected", selectedAttributesList.size() + "");
                                    }
                                    // Exits only the loop over this container's labels; later
                                    // containers are still reset or matched.
                                    break;

                                } else {
                                    Log.e("Selected", selectedAttributesList.size() + "");
                                    // Non-matching labels get the unselected style, which clears
                                    // this row's earlier choice.
                                    click.setTextColor(Color.BLACK);
                                    click.setBackgroundResource(R.drawable.edit_bg_gray_border_small_rect);
                                }

                            }
                        }

                        // Broadcast the current selection
                        Intent intent = new Intent("final_attributes");

                        // The full list is sent after each tap, including taps that only replace
                        // an existing entry.
                        intent.putParcelableArrayListExtra("final_selected", selectedAttributesList);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                    }
                });

                viewHolder.llDynamic.addView(view);

            }

        }


    }

    @Override
    public int getItemCount() {
        // One row per option in attributes.
        return attributes.size();
    }

    /**
     * Caches the row's container, name, price and size-chart views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llDynamic;
        TextView attributeName, attributePrice,sizeChart;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llDynamic = itemView.findViewById(R.id.ll_dynamic);
            attributeName = itemView.findViewById(R.id.tx_attr_name);
            attributePrice = itemView.findViewById(R.id.tx_attr_price);
            sizeChart = itemView.findViewById(R.id.tx_size_chart);
        }
    }

    void showImageDialog() {
        // A new dialog on each tap, kept in the field that the close listener dismisses.
        dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.custom_size_chart);
        ImageView view_close_sct = dialog.findViewById(R.id.img_close);
        ImageView img_size_chart = dialog.findViewById(R.id.img_size);
        // The image source comes from the "sizeChart" string through App.getString and loads
        // asynchronously.
        imageLoader.displayImage(App.getString(context,"sizeChart"), img_size_chart, options);
        view_close_sct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A transparent background so only the custom layout's drawing is visible; the animation
        // style is applied before show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}

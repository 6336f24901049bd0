/*
 * Renders one row per product option, each with its option name capitalised, a price label, a
 * size-chart link for an option named "Size", and a set of tappable value labels. Tapping a value
 * styles the label with the same text as selected and the others as unselected. It then records
 * the chosen value in a list shared by every row and broadcasts that whole list locally under
 * "selected_attributes", along with the row position. The list holds one entry per option id,
 * because a new choice replaces the earlier one. Rows read the list passed to the constructor
 * directly.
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

public class AddToCartDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Option rows to display; the constructor replaces this empty list with the caller's list.
     */
    ArrayList<Attribute> attributes = new ArrayList<>();
    /**
     * Chosen values across all rows, one CartProductAttributes per option id; this same list
     * object goes into every broadcast.
     */
    ArrayList<CartProductAttributes> selectedAttributesList = new ArrayList<>();
    /**
     * Running sum of the signed price of each tapped value, e.g. taps on "+5.00" then "-2.50" give
     * 2.5.
     */
    double attributesPrice;
    /**
     * Set inside the replace loop to record whether an entry for the tapped option already
     * existed.
     */
    private boolean flag = false;
    private boolean isClicked = false;
    private ImageLoader imageLoader;
    /**
     * Size-chart images are cached in memory and on disk, scaled exactly to the view, rotated per
     * EXIF, and decoded as RGB_565 at 2 bytes per pixel.
     */
    private DisplayImageOptions options;
    /**
     * Holds the latest size-chart dialog so its close button can dismiss it.
     */
    private AppCompatDialog dialog;

    public AddToCartDialogAdapter(Context context, ArrayList<Attribute> attributes) {
        this.context = context;
        this.attributes = attributes;
        // Universal Image Loader singleton; it must be initialised before displayImage is called.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_to_cart_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Upper-cases only the first character, e.g. "color" becomes "Color"; an empty option
            // name makes substring throw.
            String attrName = ((attributes.get(position).getOption().getName().substring(0, 1).toUpperCase()) + attributes.get(position).getOption().getName().substring(1));
            viewHolder.attributeName.setText(attrName);

            // Only the exact string "0.00" counts as no extra cost. The first value decides the
            // label before any tap, so each option needs at least one value.
            if (!attributes.get(position).getValues().get(0).getPrice().equals("0.00")) {
                viewHolder.attributePrice.setVisibility(View.VISIBLE);
                // Until a value is tapped, the label shows a zero amount after the currency
                // symbol.
                viewHolder.attributePrice.setText("+ " + ConstantValues.CURRENCY_SYMBOL + " 0.00");
            } else {
                viewHolder.attributePrice.setVisibility(View.GONE);
            }

            // Case-sensitive match; the else branch hides the link again when a recycled holder is
            // bound to another option.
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

            // Holders are recycled, so labels from an earlier binding must be cleared here or they
            // would pile up.
            viewHolder.llDynamic.removeAllViews();

            for (int i = 0; i < attributes.get(position).getValues().size(); i++) {
                // The click handler casts each row_value root to LinearLayout and its children to
                // TextView, so the layout must keep that shape.
                View view = LayoutInflater.from(context).inflate(R.layout.row_value, viewHolder.llDynamic, false);
                TextView txValue = view.findViewById(R.id.tx_value_name);
                txValue.setText(attributes.get(position).getValues().get(i).getValue());
                // Copy of the loop index that the click handler can capture; it points at the
                // value this label was built from.
                final int finalI = i;
                txValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        isClicked = true;

                        // Labels are matched by displayed text, not index, so styling follows
                        // whichever labels show the same text as the tapped one.
                        for (int i = 0; i < viewHolder.llDynamic.getChildCount(); i++) {

                            LinearLayout linearLayout = (LinearLayout) viewHolder.llDynamic.getChildAt(i);

                            for (int l = 0; l < linearLayout.getChildCount(); l++) {

                                TextView click = (TextView) linearLayout.getChildAt(l);
                                click.setTag(linearLayout.getChildAt(l).toString());

                                if (click.getText().toString().equals(((TextView) v).getText().toString())) {

                                    click.setTextColor(Color.WHITE);
                                    click.setBackgroundResource(R.drawable.edit_bg_gray_border_small_selected_rect);

                                    // Prices come from finalI, the tapped value, not from the
                                    // label being styled in this loop.
                                    if (!attributes.get(position).getValues().get(finalI).getPrice().equals("0.00")) {
                                        viewHolder.attributePrice.setVisibility(View.VISIBLE);
                                        viewHolder.attributePrice.setText("+ " + ConstantValues.CURRENCY_SYMBOL + " " + attributes.get(position).getValues().get(finalI).getPrice());
                                    } else {
                                        viewHolder.attributePrice.setVisibility(View.GONE);
                                    }

                                    CartProductAttributes cartPro = new CartProductAttributes();
                                    Option mOption = attributes.get(position).getOption();
                                    Value value = attributes.get(position).getValues().get(finalI);
                                    // Prefix and price join into a signed number: "+" and "5.00"
                                    // give "+5.00", which is 5.0; "-" and "2.50" give -2.5. A
                                    // prefix that is neither a sign nor empty makes parseDouble
                                    // throw NumberFormatException.
                                    String fullValue = (value.getPricePrefix() + value.getPrice());
                                    attributesPrice = attributesPrice + Double.parseDouble(fullValue);

                                    // The cart entry carries a one-element list holding only the
                                    // chosen value.
                                    List<Value> values = new ArrayList<>();
                                    values.add(value);

                                    cartPro.setOption(mOption);
                                    cartPro.setValues(values);
                                    // Replace an earlier choice for the same option, otherwise append
                                    if (selectedAttributesList.size() > 0) {
                                        flag = false;
                                        for (int a = 0; a < selectedAttributesList.size(); a++) {

                                            if (selectedAttributesList.get(a).getOption().getId() == cartPro.getOption().getId()) {

                                                // Removing and then appending moves the option to
                                                // the end, e.g. [Color, Size] with a new Color
                                                // choice becomes [Size, Color]. The break below
                                                // stops the loop before it runs on the shifted
                                                // indices.
                                                selectedAttributesList.remove(a);
                                                selectedAttributesList.add(cartPro);
                                                Log.e("if Selected", selectedAttributesList.size() + "");

                                                // Receivers get the tapped row's position and the
                                                // full selection list, not only the changed entry.
                                                Intent intent = new Intent("selected_attributes");
                                                intent.putExtra("position", position);
                                                intent.putParcelableArrayListExtra("attributes", selectedAttributesList);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                                flag = true;
                                                break;
                                            }
                                        }
                                        // No entry had this option id, so the choice is appended.
                                        if (!flag) {
                                            selectedAttributesList.add(cartPro);
                                            Log.e("if Selected", selectedAttributesList.size() + "");

                                            Intent intent = new Intent("selected_attributes");
                                            intent.putExtra("position", position);
                                            intent.putParcelableArrayListExtra("attributes", selectedAttributesList);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                        }

                                    } else {

                                        // The list was empty, so this is the first option chosen.
                                        selectedAttributesList.add(cartPro);
                                        Log.e("if Selected", selectedAttributesList.size() + "");

                                        Intent intent = new Intent("selected_attributes");
                                        intent.putExtra("position", position);
                                        intent.putParcelableArrayListExtra("attributes", selectedAttributesList);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                    // Leaves only the inner loop over this row_value container;
                                    // the outer loop still visits the remaining containers.
                                    break;

                                } else {
                                    Log.e("Selected", selectedAttributesList.size() + "");
                                    // Labels with other text return to the unselected black style,
                                    // which clears an earlier choice in this row.
                                    click.setTextColor(Color.BLACK);
                                    click.setBackgroundResource(R.drawable.edit_bg_gray_border_small_rect);
                                }

                            }
                        }
                    }
                });

                viewHolder.llDynamic.addView(view);

            }


        }


    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    /**
     * Keeps the four views of item_add_to_cart_list_new so binding does not search the layout
     * again.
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
        // A new dialog is built on each tap and stored in the field that the close handler reads.
        dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.custom_size_chart);
        ImageView view_close_sct = dialog.findViewById(R.id.img_close);
        ImageView img_size_chart = dialog.findViewById(R.id.img_size);
        // The chart image source is the string stored under "sizeChart", read through
        // App.getString; it loads asynchronously with the caching options above.
        imageLoader.displayImage(App.getString(context,"sizeChart"), img_size_chart, options);
        view_close_sct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The enter and exit animation is set before show so it applies when the window appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}

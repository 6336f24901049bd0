/*
 * Lists a product's attributes one per row, showing each option's name in bold with its values
 * stacked underneath. Options named exactly "size" or "color" get a hidden row, so only the other
 * options appear. Value views are rebuilt on every bind from the Attribute at that position.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.R;
import com.melnetec.models.cart_model.CartProductAttributes;
import com.melnetec.models.product_model.Attribute;

import java.util.ArrayList;

public class AttributeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Attribute> attributes = new ArrayList<>();
    ArrayList<CartProductAttributes> selectedAttributesList = new ArrayList<>();
    Context context;
    double attributesPrice;
    private boolean flag = false;
    private final Typeface custom_font;

    public AttributeDetailAdapter(Context context, ArrayList<Attribute> attributes) {
        this.context = context;
        this.attributes = attributes;
        // The font is loaded once here and reused for every option and value label.
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-R.ttf");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_detail_view, parent, false);
        return new detailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof detailViewHolder) {

            detailViewHolder mHolder = (detailViewHolder) holder;

            // The check is case-sensitive, so "Size" would still be shown. Both layouts are hidden
            // rather than the row removed, which keeps positions aligned with the attributes list.
            if (attributes.get(position).getOption().getName().equals("size") || attributes.get(position).getOption().getName().equals("color")) {
                mHolder.llValues.setVisibility(View.GONE);
                mHolder.llMain.setVisibility(View.GONE);
            } else {
                mHolder.llMain.setVisibility(View.VISIBLE);
                mHolder.llValues.setVisibility(View.VISIBLE);
                mHolder.txOptionName.setText(attributes.get(position).getOption().getName());
                mHolder.txOptionName.setTypeface(custom_font, Typeface.BOLD);
                // A recycled holder still carries the value views of its previous attribute;
                // clearing first stops them piling up.
                mHolder.llValues.removeAllViews();


                // One row_value_new view is inflated per value, with llValues as parent for its
                // layout params but not attached until addView.
                for (int j = 0; j < attributes.get(position).getValues().size(); j++) {
                    View valueView = LayoutInflater.from(context).inflate(R.layout.row_value_new, mHolder.llValues, false);
                    TextView txValueName = valueView.findViewById(R.id.tx_value_name);
                    txValueName.setText(attributes.get(position).getValues().get(j).getValue());
                    txValueName.setTypeface(custom_font, Typeface.BOLD);

                    mHolder.llValues.addView(valueView);

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per attribute, hidden ones included.
        return attributes.size();
    }

    public class detailViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llValues, llMain;
        private TextView txOptionName;


        public detailViewHolder(@NonNull View itemView) {
            super(itemView);

            txOptionName = itemView.findViewById(R.id.tx_option_name);
            llValues = itemView.findViewById(R.id.ll_dynamic);
            llMain = itemView.findViewById(R.id.ll_main);
        }
    }
}

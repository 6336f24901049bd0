/*
 * Supplies the cells of a category grid built from the home page response, plus one trailing cell
 * that shows a "Less" label with an up-arrow icon. getView inflates the tab layout and looks up
 * its child views into a holder, which it stores as the view's tag for later reuse. It then fills
 * the title and icon. The trailing cell gets fixed text and a drawable, and every other cell gets
 * its category name and an icon that Glide loads from a base URL plus the category's icon path.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.models.FasoonIndia.HomePageRESP;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

    Context context;
    List<HomePageRESP.SubData> categoryDetails;
    private LayoutInflater layoutInflater;

    public CategoryGridAdapter(Context context, List<HomePageRESP.SubData> categoryDetails) {
        this.context = context;
        this.categoryDetails = categoryDetails;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One cell more than the list holds, for the toggle: 5 categories give 6 cells, with
        // positions 0–4 mapping to categories and position 5 to the toggle; an empty list still
        // yields the single toggle cell.
        return categoryDetails.size() + 1;
    }

    @Override
    public HomePageRESP.SubData getItem(int position) {
        // Positions index the category list directly, so only positions below the list size have a
        // matching category.
        return categoryDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        //A new view is only created when there is no recycled one

        MyViewHolder myViewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.layout_grid_tabs, parent, false);

            myViewHolder = new MyViewHolder();

            myViewHolder.category_title = view.findViewById(R.id.myTabs_text);
            myViewHolder.category_image = view.findViewById(R.id.myTabs_icon);

            myViewHolder.llTabs = view.findViewById(R.id.lltabs);
            myViewHolder.llLessItems = view.findViewById(R.id.llLessItem);

            myViewHolder.ivArrow = view.findViewById(R.id.ivArrow);
            myViewHolder.tvLessMore = view.findViewById(R.id.tvLessMore);

            // Keeping the holder as the tag lets recycled views skip the findViewById lookups on
            // later calls.
            view.setTag(myViewHolder);

        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }

        // The extra last cell is the "Less" toggle
        if (position == categoryDetails.size()) {

            myViewHolder.category_title.setText("Less");
            // An icon still loading for the cell's earlier category must not replace the arrow.
            Glide.clear(myViewHolder.category_image);
            myViewHolder.category_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_arrow_top));
        } else {
            HomePageRESP.SubData category = categoryDetails.get(position);
            myViewHolder.category_title.setText(category.getName());

            // The URL is ConstantValues.IMAGE_URL followed by the icon string; if loading fails
            // the placeholder drawable is shown instead.
            Glide.with(context).load(ConstantValues.IMAGE_URL + category.getIcon()).error(R.drawable.placeholder)
                    .into(myViewHolder.category_image);
        }

        return view;

    }


    /**
     * Caches the child views found once per inflated cell so binding a recycled cell needs no
     * further lookups.
     */
    public class MyViewHolder {
        TextView category_title;
        ImageView category_image;
        LinearLayout llTabs;
        LinearLayout llLessItems;

        ImageView ivArrow;
        TextView tvLessMore;
    }
}

/*
 * Binds each cart line to a row showing its image, name, chosen option values, unit price,
 * quantity and line total, and wires the row's plus, minus and delete buttons. Plus and minus go
 * through changeQuantity, which asks the server for the new quantity and, only on a success reply,
 * changes the local model, redraws the row and moves the cart's total by one unit price. Delete is
 * handed whole to the owning My_Cart with the line's basket id, price and quantity.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.fragment.My_Cart;
import com.melnetec.models.cart_model.CartListRESP;
import com.melnetec.models.cart_model.CartProduct;
import com.melnetec.models.cart_model.CartProductAttributes;
import com.melnetec.models.product_model.ProductDetails;
import com.melnetec.models.product_model.Value;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cart lines with their chosen values, unit price, quantity and line total. Quantity changes go
 * to the server first; the cart's total label follows them.
 */
public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.CartViewHolder> {

    private final Context context;
    /**
     * Read by index on every bind and click; the adapter keeps no copy of its own.
     */
    private final List<CartProduct> cartItems;
    /**
     * Receives total-price changes and handles deletion, so row actions keep its total label in
     * step.
     */
    private final My_Cart cart;
    /**
     * Always two decimals: 5 shows as "5.00" and 37.5 as "37.50".
     */
    private final DecimalFormat price = new DecimalFormat("#0.00");

    public CartItemsAdapter(Context context, List<CartProduct> cartItems, My_Cart cart) {
        this.context = context;
        this.cartItems = cartItems;
        this.cart = cart;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        CartProduct item = cartItems.get(position);
        ProductDetails product = item.getCustomersBasketProduct();
        ImageLoader.getInstance().displayImage(product.getProductsImage(), holder.image);
        holder.name.setText(product.getProductsName());
        // One entry per chosen value, as "option: value", so a line with colour Red and size M
        // reads "Color: Red, Size: M"; with no attributes the label is empty.
        List<String> values = new ArrayList<>();
        if (item.getAttributes() != null) {
            for (CartProductAttributes attribute : item.getAttributes()) {
                for (Value value : attribute.getValues()) {
                    values.add(attribute.getOption().getName() + ": " + value.getValue());
                }
            }
        }
        holder.attributes.setText(TextUtils.join(", ", values));
        holder.unitPrice.setText(ConstantValues.CURRENCY_SYMBOL + price.format(item.getFinalPrice()));
        holder.quantity.setText(String.valueOf(product.getCustomersBasketQuantity()));
        // Computed here rather than read from the server: unit price 12.50 times quantity 3 shows
        // as 37.50.
        holder.lineTotal.setText(ConstantValues.CURRENCY_SYMBOL + price.format(item.getFinalPrice() * product.getCustomersBasketQuantity()));

        // Position is read when the button is pressed, not when bound, so a row that moved since
        // binding still changes the right line.
        holder.increase.setOnClickListener(v -> changeQuantity(holder.getAdapterPosition(), 1));
        holder.decrease.setOnClickListener(v -> {
            // Keeps quantity at one or more; taking a line to zero is left to the delete button.
            if (product.getCustomersBasketQuantity() > 1) {
                changeQuantity(holder.getAdapterPosition(), -1);
            }
        });
        holder.delete.setOnClickListener(v -> cart.deleteCartItemOnline(holder.getAdapterPosition(),
                item.getCustomersBasketId(), item.getFinalPrice(), product.getCustomersBasketQuantity()));
    }

    private void changeQuantity(int position, int change) {
        CartProduct item = cartItems.get(position);
        ProductDetails product = item.getCustomersBasketProduct();
        // The new quantity is worked out before the call but applied only after the server accepts
        // it, so on a failed or refused request the shown quantity stays as it was.
        int quantity = product.getCustomersBasketQuantity() + change;
        APIClient.getInstance().updateCartItem(item.getCustomersBasketId(), quantity).enqueue(new Callback<CartListRESP>() {
            @Override
            public void onResponse(Call<CartListRESP> call, Response<CartListRESP> response) {
                if (response.body() != null && response.body().getSuccess().equals("1")) {
                    product.setCustomersBasketQuantity(quantity);
                    notifyItemChanged(position);
                    // Each change is one unit, so the cart total moves by exactly one final price:
                    // a line at 12.50 adds or removes 12.50.
                    if (change > 0) {
                        cart.setIncreaseTotalPrice(item.getFinalPrice());
                    } else {
                        cart.setDecreaseTotalPrice(item.getFinalPrice(), 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<CartListRESP> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    static class CartViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, attributes, unitPrice, quantity, lineTotal;
        Button increase, decrease, delete;

        CartViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_cart_image);
            name = itemView.findViewById(R.id.tv_cart_name);
            attributes = itemView.findViewById(R.id.tv_cart_attributes);
            unitPrice = itemView.findViewById(R.id.tv_cart_price);
            quantity = itemView.findViewById(R.id.tv_cart_quantity);
            lineTotal = itemView.findViewById(R.id.tv_cart_line_total);
            increase = itemView.findViewById(R.id.btn_increase);
            decrease = itemView.findViewById(R.id.btn_decrease);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}

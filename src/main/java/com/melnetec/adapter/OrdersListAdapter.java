/*
 * Binds each order of the given list to a row showing its number, purchase date, status and total;
 * rows are only shown, with no click handling.
 */
package com.melnetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.models.order_model.MyOrderData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The customer's orders: number, date, status and total.
 */
public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.OrderViewHolder> {

    private final Context context;
    private final String customerID;
    /**
     * Held by reference and indexed on each bind.
     */
    private final List<MyOrderData.Datum> orders;

    public OrdersListAdapter(Context context, String customerID, List<MyOrderData.Datum> orders) {
        this.context = context;
        this.customerID = customerID;
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        // Date and status are shown exactly as the server text gives them; only the number and
        // total are reshaped.
        MyOrderData.Datum order = orders.get(position);
        // Order 57 shows as "Order #57".
        holder.number.setText("Order #" + order.getOrdersId());
        holder.date.setText(order.getDatePurchased());
        holder.status.setText(order.getOrdersStatus());
        // The total gets the app's currency symbol and two decimals, so an order price of 1250.5
        // shows as that symbol followed by "1250.50".
        holder.total.setText(ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(order.getOrderPrice()));
    }

    @Override
    public int getItemCount() {
        // One row per order; an empty list shows no rows.
        return orders.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView number, date, status, total;

        OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_order_number);
            date = itemView.findViewById(R.id.tv_order_date);
            status = itemView.findViewById(R.id.tv_order_status);
            total = itemView.findViewById(R.id.tv_order_total);
        }
    }
}

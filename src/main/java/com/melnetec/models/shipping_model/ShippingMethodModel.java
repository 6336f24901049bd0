package com.melnetec.models.shipping_model;

/**
 * A shipping method of the payment-methods response; My_Cart reads the rate from the JSON itself.
 */
public class ShippingMethodModel {
}

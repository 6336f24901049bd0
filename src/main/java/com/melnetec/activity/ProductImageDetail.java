/*
 * Fills a full-screen image slider from the "product" string-list extra of the starting intent,
 * one centre-fitted slide per image URL, then jumps to the slide whose index arrives as text in
 * "productimg".
 */
package com.melnetec.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.melnetec.R;

/**
 * Shows a product's images ("product") full screen, starting at the tapped one ("productimg").
 */
public class ProductImageDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image_detail);
        SliderLayout slider = findViewById(R.id.image_slider);
        for (String image : getIntent().getStringArrayListExtra("product")) {
            slider.addSlider(new DefaultSliderView(this).image(image).setScaleType(BaseSliderView.ScaleType.CenterInside));
        }
        // Set only after every slide is added, so the parsed index points into the full list;
        // "productimg" must hold a plain integer string such as "2".
        slider.setCurrentPosition(Integer.parseInt(getIntent().getStringExtra("productimg")));
    }
}

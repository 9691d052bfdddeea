/*
 * A card-styled view that inflates item_main_fun into itself, then fills two labels, the root
 * background colour, both text colours and an optional image from the CategoryItemView styleable
 * attributes, read once during construction. The one- and two-argument constructors chain into the
 * three-argument one, so every construction path runs the same setup.
 */
package com.tordanix.welfare.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.tordanix.welfare.R;

public class CategoryItemView extends CardView {

    public CategoryItemView(@NonNull Context context) {
        this(context,null);
    }

    public CategoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CategoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radius and elevation are set in code, so layout attributes applied earlier by the
        // superclass constructor are overwritten here.
        setRadius(20.0F);
        setCardElevation(6.0F);
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_main_fun, this, true);
        RelativeLayout rl_root = inflate.findViewById(R.id.rl_root);
        TextView name = inflate.findViewById(R.id.name);
        TextView name_english = inflate.findViewById(R.id.name_english);
        ImageView  image = inflate.findViewById(R.id.image);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CategoryItemView);
        // The integer arguments are positions in the R.styleable.CategoryItemView array, so
        // reordering that styleable's attributes would change which value each line reads.
        name.setText(typedArray.getString(3));
        name_english.setText(typedArray.getString(2));
        rl_root.setBackgroundColor(typedArray.getColor(5, ContextCompat.getColor(context,R.color.alivc_blue)));
        name.setTextColor(typedArray.getColor(4,ContextCompat.getColor(context,R.color.white)));
        name_english.setTextColor(typedArray.getColor(1,ContextCompat.getColor(context,R.color.white)));
        Drawable image_drawable = typedArray.getDrawable(0);
        // With no drawable supplied, the image set in the inflated layout is kept rather than
        // cleared.
        if(image_drawable != null){
            image.setImageDrawable(image_drawable);
        }
        // The TypedArray must not be read after recycle, so every value is pulled out above this
        // line.
        typedArray.recycle();
    }
}

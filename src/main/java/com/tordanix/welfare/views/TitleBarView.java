package com.tordanix.welfare.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.databinding.ViewTitleBarBinding;

/**
 * The screens' title bar (layout view_title_bar): back on the left, the title in the middle and
 * an optional action on the right. The left side finishes the activity unless a caller sets
 * another listener. XML attributes: titleText, rightText.
 */
public class TitleBarView extends FrameLayout {
    private final ViewTitleBarBinding binding;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewTitleBarBinding.inflate(LayoutInflater.from(context), this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        binding.actionbarTitle.setText(typedArray.getString(R.styleable.TitleBarView_titleText));
        binding.actionbarRight.setText(typedArray.getString(R.styleable.TitleBarView_rightText));
        typedArray.recycle();
        binding.actionbarLeft.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        binding.actionbarTitle.setText(title);
    }

    public TextView getLeftTextView() {
        return binding.actionbarLeft;
    }

    public TextView getRightTextView() {
        return binding.actionbarRight;
    }
}

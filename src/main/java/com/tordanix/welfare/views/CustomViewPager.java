/*
 * A ViewPager whose swipe paging can be switched off: while isCanScroll is false, both touch hooks
 * return false, so touches are neither intercepted nor consumed.
 */
package com.tordanix.welfare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 是否可以滑动的viewpager
 */
public class CustomViewPager extends ViewPager {

    /**
     * Defaults to false, so swiping is off until setIsCanScroll(true) is called.
     */
    private boolean isCanScroll = false;
    
	public CustomViewPager(Context context) {
		super(context);
	}
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setIsCanScroll(boolean mScroll){
		isCanScroll = mScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try{
			// Exceptions from the superclass are printed and treated as not intercepting.
			return isCanScroll && super.onInterceptTouchEvent(ev);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
	
}

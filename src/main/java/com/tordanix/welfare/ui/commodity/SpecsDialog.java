/*
 * Shows a bottom popup for choosing up to two goods specifications, each a row of chips built from
 * the goods' catalog values, and hands the chosen values to a callback when the confirm button is
 * pressed. The function argument picks the button: 0 shows add to cart in one colour, and any
 * other value shows buy now in another. Each list starts with its first value selected; the click
 * handler reads the selected value of each list and formats the remark from them. While the popup
 * is open the activity window is dimmed, and the dismiss listener restores it.
 */
package com.tordanix.welfare.ui.commodity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.SpecsBean;
import com.tordanix.welfare.ui.adapter.SpecsAdapter;
import com.tordanix.welfare.views.chipslayoutmanager.ChipsLayoutManager;
import com.tordanix.welfare.views.chipslayoutmanager.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SpecsDialog {

    /**
     * Receives the remark built from the selected specs, such as Color:Red|Size:L when both lists
     * exist.
     */
    public interface SpecsEvent {
        void onSubmit(String remark);
    }

    /**
     * The context must be an Activity, since it is cast to one for its layout inflater and window.
     * viewGroup is both the inflate parent and the anchor for showing the popup at the bottom.
     */
    public static void showDialog(Context context, ViewGroup viewGroup, GoodsBean bean, int function, SpecsEvent event) {
        // 0=加入购物车，1=立即购买
        Activity activity = (Activity) context;
        View contentView = activity.getLayoutInflater().inflate(R.layout.popupwindow_specs, viewGroup, false);
        // The last argument makes the popup focusable, so it takes input while shown; touches
        // outside it are not treated as dismissal.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        TextView tvSpec1, tvSpec2;
        RecyclerView recyclerView1, recyclerView2;
        Button hideButton;

        tvSpec1 = contentView.findViewById(R.id.tv_spec1);
        tvSpec2 = contentView.findViewById(R.id.tv_spec2);
        recyclerView1 = contentView.findViewById(R.id.list1);
        recyclerView2 = contentView.findViewById(R.id.list2);
        hideButton = contentView.findViewById(R.id.confirm);

        // Each spec list gets its own layout manager, because a RecyclerView layout manager can
        // serve only one RecyclerView.
        RecyclerView.LayoutManager layoutManager1 = ChipsLayoutManager.newBuilder(context)
                .setScrollingEnabled(true)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();

        recyclerView1.addItemDecoration(new SpacingItemDecoration(20, 20));//设置间隔
        recyclerView1.setLayoutManager(layoutManager1);//设置布局管理器

        RecyclerView.LayoutManager layoutManager2 = ChipsLayoutManager.newBuilder(context)
                .setScrollingEnabled(true)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();

        recyclerView2.addItemDecoration(new SpacingItemDecoration(20, 20));//设置间隔
        recyclerView2.setLayoutManager(layoutManager2);//设置布局管理器

        if (function == 0) {
            hideButton.setText("加入购物车");
            hideButton.setBackgroundColor(ContextCompat.getColor(context, R.color.payroll));
        } else {
            hideButton.setText("立即购买");
            hideButton.setBackgroundColor(ContextCompat.getColor(context, R.color.alivc_red));
        }

        List<SpecsBean> beans1 = null;
        List<SpecsBean> beans2 = null;
        // A spec group is shown only when its name has non-blank text. Otherwise its title and
        // list are hidden and its bean list stays null, which getChecked treats as no choice.
        if (bean.getCatalog1Name() != null && !bean.getCatalog1Name().trim().isEmpty()) {
            tvSpec1.setText(bean.getCatalog1Name());
            beans1 = getSpecsBeans(bean.getCatalog1Value());
            SpecsAdapter adapter1 = new SpecsAdapter(beans1);
            recyclerView1.setAdapter(adapter1);
        } else {
            tvSpec1.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.GONE);
        }
        if (bean.getCatalog2Name() != null && !bean.getCatalog2Name().trim().isEmpty()) {
            tvSpec2.setText(bean.getCatalog2Name());
            beans2 = getSpecsBeans(bean.getCatalog2Value());
            SpecsAdapter adapter2 = new SpecsAdapter(beans2);
            recyclerView2.setAdapter(adapter2);
        } else {
            tvSpec2.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
        }

        List<SpecsBean> finalBeans = beans1;
        List<SpecsBean> finalBeans2 = beans2;
        // When neither group has a selection, no remark is sent, but the popup still closes.
        hideButton.setOnClickListener((v) -> {
            String chooseBean1 = getChecked(finalBeans);
            String chooseBean2 = getChecked(finalBeans2);
            if (chooseBean1 != null && chooseBean2 != null) {
                // 都存在
                event.onSubmit(String.format("%s:%s|%s:%s", bean.getCatalog1Name(), chooseBean1, bean.getCatalog2Name(), chooseBean2));
            } else if (chooseBean1 != null) {
                // 存在1
                event.onSubmit(String.format("%s:%s", bean.getCatalog1Name(), chooseBean1));
            } else if (chooseBean2 != null) {
                // 存在2
                event.onSubmit(String.format("%s:%s", bean.getCatalog2Name(), chooseBean2));
            }
            popupWindow.dismiss();
        });

        popupWindow.setAnimationStyle(R.style.anim_menu_bottom);
        popupWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);

        // The same attributes object is captured by the dismiss listener, so it can set alpha back
        // to 1 and clear the dim flag.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });
    }

    /**
     * Wraps each value in a SpecsBean and marks only index 0 checked, so a list with values always
     * has a default choice. An empty list yields no choice.
     */
    private static List<SpecsBean> getSpecsBeans(List<String> values) {
        List<SpecsBean> specsBeans = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            SpecsBean specsBean = new SpecsBean();
            specsBean.setName(values.get(i));
            specsBean.setChecked(i == 0);
            specsBeans.add(specsBean);
        }
        return specsBeans;
    }

    /**
     * Returns the name of the first checked bean, or null for a null list or one with nothing
     * checked.
     */
    private static String getChecked(List<SpecsBean> beans) {
        if (beans == null) {
            return null;
        }
        for (SpecsBean bean : beans) {
            if (bean.isChecked()) {
                return bean.getName();
            }
        }
        return null;
    }
}

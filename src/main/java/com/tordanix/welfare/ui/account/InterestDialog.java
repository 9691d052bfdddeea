/*
 * Shows a centred popup where the user ticks interest tags and saves them. The list fills in two
 * chained requests: first all tags are fetched and turned into items. Only after that succeeds are
 * the user's saved tags fetched and used to tick matching items. Submit joins the ticked names and
 * saves them; on success the popup closes and the caller's InterestEvent runs. The host window
 * stays dimmed while the popup is open.
 */
package com.tordanix.welfare.ui.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.InterestBean;
import com.tordanix.welfare.ui.adapter.InterestAdapter;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestDialog {

    /**
     * A static list read by the adapter and shared by every dialog shown; each successful tag
     * fetch clears and refills it.
     */
    private static final List<InterestBean> interestBeans = new ArrayList<>();

    /**
     * The context must be an Activity, because it is cast to one to inflate the layout and to
     * change the window attributes.
     */
    public static void showDialog(Context context, ViewGroup parent, InterestEvent interestEvent) {
        WindowManager.LayoutParams lp;
        Activity activity = (Activity) context;
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_interest, parent, false);
        // The width is 85 percent of the screen width, for example 918 pixels on a 1080-pixel
        // screen; the last argument makes the popup focusable.
        PopupWindow mPopupWindow = new PopupWindow(contentView, (int) (MUtils.getScreenWidth(activity) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        RecyclerView recyclerView = contentView.findViewById(R.id.list);
        InterestAdapter adapter = new InterestAdapter(interestBeans);
        recyclerView.setAdapter(adapter);
        // Each returned tag string becomes one item whose name and id are both that string.
        Api.getAllTags(new ResultCallback<List<String>>(context) {
            @Override
            public void onSuccess(List<String> data) {
                super.onSuccess(data);
                interestBeans.clear();
                for(String s : data) {
                    InterestBean bean = new InterestBean();
                    bean.setName(s);
                    bean.setId(s);
                    interestBeans.add(bean);
                }
                adapter.notifyDataSetChanged();
                // The saved-tags request is chained here, so it runs only after the list holds
                // every tag.
                getMyChoose(context, adapter);
            }
        });
        // Names are joined in list order with a trailing comma that is removed afterwards: ticking
        // a and c out of a, b, c gives "a,c," and then "a,c".
        contentView.findViewById(R.id.submit).setOnClickListener(v -> {
            StringBuilder stringBuilder = new StringBuilder();
            for(InterestBean bean : interestBeans) {
                if(bean.isChecked()) {
                    stringBuilder.append(bean.getName()).append(",");
                }
            }
            // With nothing ticked the builder is empty, so the removal is skipped and an empty
            // string is saved.
            if(stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
            Api.saveTags(stringBuilder.toString(), new ResultCallback<Object>(context) {
                public void onResponseString(String data) {
                    super.onResponseString(data);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // The popup closes only after a successful save, so a failed request leaves
                    // the selection on screen.
                    mPopupWindow.dismiss();
                    interestEvent.onSubmit();
                }
            });
        });
        //居中显示
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置背景半透明
        lp = activity.getWindow().getAttributes();
        // Sets the host window's alpha to 0.4 and adds the dim-behind flag; the dismiss listener
        // undoes both, whatever closed the popup.
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        //popupWindow消失屏幕变为不透明
        mPopupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });
    }

    private static void getMyChoose(Context context, InterestAdapter adapter) {
        Api.getMyTags(new ResultCallback<Object>(context, false, false) {
            public void onResponseString(String data) {
                super.onResponseString(data);
            }

            public void onSuccessString(String data, String msg, int errCode) {
                super.onSuccessString(data, msg, errCode);
                try {
                    JSONObject cityObj = new JSONObject(data);
                    // loveTags is a string that itself holds a JSON array of names, so the
                    // response is parsed twice: first by JSONObject, then by Gson into a list.
                    List<String> stringList = new Gson().fromJson(cityObj.getString("loveTags"), new TypeToken<List<String>>() {}.getType());
                    for(String s : stringList) {
                        for(InterestBean bean : interestBeans) {
                            // Each saved name ticks the first item with an equal name; names with
                            // no matching item are ignored.
                            if(bean.getName().equals(s)) {
                                bean.setChecked(true);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface InterestEvent {
        void onSubmit();
    }

}

/*
 * Stand-in for the city picker's (com.lljjcoder, not served by any registry here) JD-style
 * picker: a bottom sheet listing provinces, then the picked province's cities, then the city's
 * districts; picking a district ends with the listener's onSelected. The path above the list goes
 * back a level. The places come from the app's raw resource china_city_data (JSON).
 */
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JDCityPicker {
    private static final String DATA_RESOURCE = "china_city_data";

    private Context context;
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private ProvinceBean province;
    private CityBean city;

    private Dialog dialog;
    private TextView pathView;
    private ListView listView;

    public void init(Context context) {
        this.context = context;
        int id = context.getResources().getIdentifier(DATA_RESOURCE, "raw", context.getPackageName());
        if (id == 0) {
            return;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ProvinceBean[] data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ProvinceBean[].class);
            if (data != null) {
                provinces = Arrays.asList(data);
            }
        } catch (IOException e) {
            provinces = new ArrayList<>();
        }
    }

    /**
     * Empty in this stub, so the picker always goes down to districts, while the library's picker
     * takes its levels and other settings from the config.
     */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText("所在地区");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(padding, padding, padding, padding / 2);
        root.addView(titleView);

        pathView = new TextView(context);
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        pathView.setTextColor(Color.rgb(232, 56, 47));
        pathView.setPadding(padding, padding / 2, padding, padding / 2);
        pathView.setOnClickListener(v -> back());
        root.addView(pathView);

        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6));
        }
        province = null;
        city = null;
        refresh();
        dialog.show();
    }

    private void pick(int position) {
        if (province == null) {
            province = provinces.get(position);
            refresh();
        } else if (city == null) {
            city = province.getCityList().get(position);
            refresh();
        } else {
            DistrictBean district = city.getCityList().get(position);
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(province, city, district);
            }
        }
    }

    private void back() {
        if (city != null) {
            city = null;
        } else {
            province = null;
        }
        refresh();
    }

    private void refresh() {
        List<String> names = new ArrayList<>();
        StringBuilder path = new StringBuilder();
        if (province == null) {
            for (ProvinceBean p : provinces) {
                names.add(p.getName());
            }
        } else if (city == null) {
            path.append(province.getName()).append(" > ");
            for (CityBean c : nonNull(province.getCityList())) {
                names.add(c.getName());
            }
        } else {
            path.append(province.getName()).append(" > ").append(city.getName()).append(" > ");
            for (DistrictBean d : nonNull(city.getCityList())) {
                names.add(d.getName());
            }
        }
        pathView.setText(path.append("请选择").toString());
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }
}

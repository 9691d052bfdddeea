/*
 * Browses product categories in two levels. It loads every second-level category and prepends a
 * synthetic "全部" entry whose third-level list joins those of all categories. It then shows the
 * second levels in rvCategory and the selected one's third-level catalogs in recyclerView.
 * Choosing a second level updates secondCatalogIndex, refills the shared thirdCatalogsBeans list
 * and relabels tvCategory. Tapping a third-level item or tvCategory opens the commodity list
 * filtered by the third- or second-level id.
 */
package com.tordanix.welfare.ui.commodity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseFragment;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.ReclassifyBean;
import com.tordanix.welfare.databinding.FragmentCategoryBinding;
import com.tordanix.welfare.ui.adapter.ReclassifyAdapter;
import com.tordanix.welfare.ui.adapter.SecondCategorySubAdapter;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    private FragmentCategoryBinding binding;
    private SecondCategorySubAdapter categoryAdapter;
    /**
     * This same list instance backs categoryAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list here would detach it from the adapter.
     */
    private final List<ReclassifyBean.ThirdCatalogsBean> thirdCatalogsBeans = new ArrayList<>();
    /**
     * Index into reclassifyBeans; 0 is always the prepended "全部" entry once data has loaded.
     */
    private int secondCatalogIndex = 0;
    /**
     * Null until the first successful load, and the tvCategory click does nothing while it is
     * null.
     */
    private List<ReclassifyBean> reclassifyBeans;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCategoryBinding.inflate(getLayoutInflater());

        categoryAdapter = new SecondCategorySubAdapter(thirdCatalogsBeans);
        binding.recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setEmptyView(R.layout.layout_empty_data2);
        bindData();

        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 三级分类跳转到商品列表
            ReclassifyBean.ThirdCatalogsBean bean = thirdCatalogsBeans.get(position);
            GoodListRequestBean requestBean = new GoodListRequestBean();
            requestBean.setThirdCatalogId(bean.getIdX());
            requestBean.setTitle(bean.getNameX());

            MUtils.startCommodityListActivity(getContext(), requestBean);
        });

        binding.ivSearch.setOnClickListener((view) -> {
            startActivity(SearchCommodityActivity.class);
        });

        binding.tvCategory.setOnClickListener((view) -> {
            if (reclassifyBeans == null) {
                return;
            }
            // For the "全部" entry this sends an empty second-level id, set when the entry is built.
            ReclassifyBean bean = reclassifyBeans.get(secondCatalogIndex);
            GoodListRequestBean requestBean = new GoodListRequestBean();
            requestBean.setSecondCatalogId(bean.getId());
            requestBean.setTitle(bean.getName());
            MUtils.startCommodityListActivity(getContext(), requestBean);
        });

        return binding.getRoot();
    }

    private void bindData() {
        Api.getAllSecondCategoryList(new ResultCallback<List<ReclassifyBean>>(getContext()) {
            @Override
            public void onSuccessString(String code, String msg, int total) {
                super.onSuccessString(code, msg, total);
            }

            @Override
            public void onSuccess(List<ReclassifyBean> data) {
                super.onSuccess(data);
                // A null or empty response leaves both lists as they were, with the empty view
                // showing.
                if (data != null && data.size() > 0) {

                    ReclassifyBean item = new ReclassifyBean();
                    item.setName("全部");
                    item.setId("");
                    item.setLevel(2);

                    // Concatenates every category's third-level list in order; e.g. categories
                    // with 3 and 2 children give 5 entries for "全部".
                    List<ReclassifyBean.ThirdCatalogsBean> arr = new ArrayList<>();
                    for (ReclassifyBean bean : data) {
                        arr.addAll(bean.getThirdCatalogs());
                    }
                    item.setThirdCatalogs(arr);

                    // Prepending shifts the real categories up by one, so reclassifyBeans indices
                    // match the rvCategory adapter positions.
                    data.add(0, item);

                    reclassifyBeans = data;
                    // Marks "全部" as the initially checked entry, matching secondCatalogIndex 0.
                    reclassifyBeans.get(0).setChecked(true);

                    secondCatalogIndex = 0;

                    binding.tvCategory.setText(reclassifyBeans.get(0).getName());

                    // The callback's index is a position in reclassifyBeans. The clear before
                    // bindSecond is needed because bindSecond only appends.
                    ReclassifyAdapter adapter1 = new ReclassifyAdapter(reclassifyBeans, (index, checked) -> {
                        secondCatalogIndex = index;
                        thirdCatalogsBeans.clear();
                        bindSecond();
                        binding.tvCategory.setText(
                                reclassifyBeans.get(index).getName()
                        );

                    });

                    binding.rvCategory.setAdapter(adapter1);
                    adapter1.setOnItemClickListener((adapter, view, position) -> {
                    });

                    // Clearing first keeps a repeated load from duplicating third-level entries.
                    thirdCatalogsBeans.clear();
                    bindSecond();

                }
            }
        });
    }

    /**
     * Appends the selected category's third-level catalogs and refreshes the adapter. It requires
     * reclassifyBeans to be loaded, and callers must clear thirdCatalogsBeans beforehand.
     */
    private void bindSecond() {
        thirdCatalogsBeans.addAll(reclassifyBeans.get(secondCatalogIndex).getThirdCatalogs());
        categoryAdapter.notifyDataSetChanged();
    }


}

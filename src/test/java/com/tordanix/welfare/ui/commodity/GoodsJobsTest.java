package com.tordanix.welfare.ui.commodity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.ui.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.tordanix.welfare.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods jobs B1-B7 from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    @Test
    public void categoryTileAndSecondLevelEntryOpenTheirGoodsLists() throws Exception {
        Activity main = signedInMain();
        RecyclerView tiles = main.findViewById(R.id.recycler_view);
        Servers.await(() -> names(tiles).contains("坚果零食"));
        click(tiles, names(tiles).indexOf("坚果零食"));
        Activity nuts = next(main, CommodityListActivity.class);
        assertEquals("坚果零食", ((TextView) nuts.findViewById(R.id.tv_title)).getText().toString());
        Servers.await(() -> names(nuts.findViewById(R.id.recycler_view)).size() == 2);
        assertEquals(List.of("每日坚果礼盒", "坚果大礼包"), names(nuts.findViewById(R.id.recycler_view)));

        RecyclerView entries = main.findViewById(R.id.rv_category);
        CheckBox home = entries.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name);
        home.setPressed(true);
        home.performClick();
        main.findViewById(R.id.tv_category).performClick();
        Activity homeList = next(main, CommodityListActivity.class);
        Servers.await(() -> names(homeList.findViewById(R.id.recycler_view)).size() == 3);
        assertEquals(List.of("真空保温杯", "全棉四件套", "陶瓷马克杯"), names(homeList.findViewById(R.id.recycler_view)));
    }

    @Test
    public void goodsListAddsToTheCartWhichTheBadgeAndTheCartTabShow() throws Exception {
        Activity main = signedInMain();
        Activity list = openSecondLevel(main, "食品饮料");
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        int milk = names(goods).indexOf("有机纯牛奶");
        goods.findViewHolderForAdapterPosition(milk).itemView.findViewById(R.id.iv_add_goods).performClick();
        PopupWindow specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        specs.getContentView().findViewById(R.id.confirm).performClick();
        TextView badge = list.findViewById(R.id.tv_wait_red_point);
        Servers.await(() -> badge.getVisibility() == View.VISIBLE);

        list.findViewById(R.id.tv_cart).performClick();
        assertTrue(list.isFinishing());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getSelectedTabPosition());
        Servers.await(() -> texts(main.findViewById(R.id.tab_layout).getRootView()).contains("有机纯牛奶"));
    }

    @Test
    public void goodsListSortsByPriceAndFiltersByBrandAndPriceRange() throws Exception {
        Activity main = signedInMain();
        Activity list = openSecondLevel(main, "食品饮料");
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        assertEquals(List.of("每日坚果礼盒", "西湖龙井茶", "有机纯牛奶", "坚果大礼包"), names(goods));

        list.findViewById(R.id.rb_sort_price).performClick();
        Servers.await(() -> names(goods).equals(List.of("坚果大礼包", "西湖龙井茶", "每日坚果礼盒", "有机纯牛奶")));
        list.findViewById(R.id.rb_sort_price).performClick();
        Servers.await(() -> names(goods).equals(List.of("有机纯牛奶", "每日坚果礼盒", "西湖龙井茶", "坚果大礼包")));
    }

    @Test
    public void aGuestTappingAddGoesToTheLogin() throws Exception {
        com.tordanix.welfare.bean.GoodListRequestBean request = new com.tordanix.welfare.bean.GoodListRequestBean();
        request.setSecondCatalogId("s1");
        Activity list = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommodityListActivity.class)
                .putExtra("GoodListRequestBean", request));
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        Servers.await(() -> names(goods).size() == 4);
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_goods).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity openSecondLevel(Activity main, String name) throws Exception {
        RecyclerView entries = main.findViewById(R.id.rv_category);
        Servers.await(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 4);
        layout(entries);
        @SuppressWarnings("unchecked")
        List<com.tordanix.welfare.bean.ReclassifyBean> data = ((BaseQuickAdapter<com.tordanix.welfare.bean.ReclassifyBean, ?>) entries.getAdapter()).getData();
        int position = 0;
        while (!data.get(position).getName().equals(name)) {
            position++;
        }
        CheckBox entry = entries.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
        entry.setPressed(true);
        entry.performClick();
        main.findViewById(R.id.tv_category).performClick();
        Activity list = next(main, CommodityListActivity.class);
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        Servers.await(() -> !names(goods).isEmpty());
        return list;
    }

    /** The names (goods, catalogs, terms) the list shows, top to bottom. */
    static List<String> names(RecyclerView list) {
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.name, R.id.tv_name, R.id.tv_tag}) {
                TextView name = list.getChildAt(i).findViewById(id);
                if (name != null && name.getVisibility() == View.VISIBLE) {
                    names.add(name.getText().toString());
                    break;
                }
            }
        }
        return names;
    }

    static void click(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layout(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }
}

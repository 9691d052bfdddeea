/*
 * Runs the goods features through the UI against the server, one test per job. The jobs are
 * category tiles and second-level lists, sorting and filters, search and its history, goods
 * detail, cart adds, buying now, flash sale, collections and the home API calls. Screens are
 * chained with App's signedInMain, start and next. Lists are read through names, which lays a
 * RecyclerView out at 1080x6000 so that its rows exist before text is read or rows are clicked.
 * Server-side numbers come from the API through Answer callbacks, and fresh rows come from
 * TestRows. Waits use Servers.await, because answers arrive asynchronously.
 */
package com.tordanix.welfare.ui.commodity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.ActivityBean;
import com.tordanix.welfare.bean.BannerBean;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.HomeGoodsBean;
import com.tordanix.welfare.bean.NoticeBean;
import com.tordanix.welfare.bean.ReclassifyBean;
import com.tordanix.welfare.bean.RushBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.mine.MyCollectionActivity;
import com.tordanix.welfare.ui.order.ShoppingCartFragment;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.TitleBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.tordanix.welfare.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods jobs from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** Answers still on their way (a cart reload after an add) are handled within this test, not in the next one's start. */
    @After
    public void tearDown() throws Exception {
        settled();
    }

    @Test
    public void categoryTileAndSecondLevelEntryOpenTheirGoodsLists() throws Exception {
        Activity main = signedInMain();
        RecyclerView tiles = main.findViewById(R.id.recycler_view);
        Servers.await(() -> names(tiles).contains("坚果零食"));
        // The number of tiles the home shows, which the category tab must match.
        int shown = names(tiles).size();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Switching to tab 2 and back to tab 0, then draining the looper, leaves the
        // CategoryFragment's view in place to be read.
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        View category = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryFragment).findFirst().get().getView();
        assertEquals(shown, names(category.findViewById(R.id.recycler_view)).size());
        click(tiles, names(tiles).indexOf("坚果零食"));
        Activity nuts = next(main, CommodityListActivity.class);
        assertEquals("坚果零食", ((TextView) nuts.findViewById(R.id.tv_title)).getText().toString());
        // The nut catalog holds exactly two goods.
        Servers.await(() -> names(nuts.findViewById(R.id.recycler_view)).size() == 2);
        assertEquals(List.of("每日坚果礼盒", "坚果大礼包"), names(nuts.findViewById(R.id.recycler_view)));
        assertTrue(texts(nuts.findViewById(R.id.recycler_view)).containsAll(List.of("199积分", "1299积分")));

        // The second-level entry picked on the home opens the list of that catalog's goods.
        Activity homeList = openSecondLevel(main, "家居日用");
        assertEquals(List.of("真空保温杯", "全棉四件套", "陶瓷马克杯"), names(homeList.findViewById(R.id.recycler_view)));
    }

    @Test
    public void goodsListAddsToTheCartWhichTheBadgeAndTheCartTabShow() throws Exception {
        Activity main = signedInMain();
        Activity list = openSecondLevel(main, "食品饮料");
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        // The milk's position in the list, used to press the add button on its row.
        int milk = names(goods).indexOf("有机纯牛奶");
        goods.findViewHolderForAdapterPosition(milk).itemView.findViewById(R.id.iv_add_goods).performClick();
        TextView badge = list.findViewById(R.id.tv_wait_red_point);
        // The badge text before the add, so the wait ends only when the text has changed.
        String shown = badge.getText().toString();
        // The spec popup opens on add, and the cart is only changed once it is confirmed.
        specs().findViewById(R.id.confirm).performClick();
        Servers.await(() -> badge.getVisibility() == View.VISIBLE && !badge.getText().toString().equals(shown));

        // The cart button finishes the list and returns to the main screen with tab 1, the cart,
        // selected.
        list.findViewById(R.id.tv_cart).performClick();
        assertTrue(list.isFinishing());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getSelectedTabPosition());
        View cart = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShoppingCartFragment).findFirst().get().getView();
        // The cart tab reloads and lists the milk just added.
        Servers.await(() -> names(cart.findViewById(R.id.recycler_view)).contains("有机纯牛奶"));
    }

    @Test
    public void goodsListSortsByPriceAndFiltersByBrandAndPriceRange() throws Exception {
        Activity main = signedInMain();
        Activity list = openSecondLevel(main, "食品饮料");
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        // The order of the catalog before any sort.
        assertEquals(List.of("每日坚果礼盒", "西湖龙井茶", "有机纯牛奶", "坚果大礼包"), names(goods));

        // The first tap on price puts the dearest first: the 1299-point gift pack leads, and the
        // 199-point nut box comes after the tea. The second tap reverses the order.
        list.findViewById(R.id.rb_sort_price).performClick();
        Servers.await(() -> names(goods).equals(List.of("坚果大礼包", "西湖龙井茶", "每日坚果礼盒", "有机纯牛奶")));
        list.findViewById(R.id.rb_sort_price).performClick();
        Servers.await(() -> names(goods).equals(List.of("有机纯牛奶", "每日坚果礼盒", "西湖龙井茶", "坚果大礼包")));

        // brands of this catalog's goods; checking 果园 keeps its goods in the price order
        list.findViewById(R.id.tv_brand).performClick();
        AlertDialog brands = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView brandList = brands.findViewById(R.id.rv_brand);
        // The brand dialog fills its list of three brands asynchronously.
        Servers.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getItemCount() == 3);
        layout(brandList);
        CheckBox orchard = null;
        for (int i = 0; i < brandList.getChildCount(); i++) {
            CheckBox brand = brandList.getChildAt(i).findViewById(R.id.cb_brand);
            // After the loop, orchard holds the last checkbox whose text is 果园.
            orchard = brand.getText().toString().equals("果园") ? brand : orchard;
        }
        // Pressed before the click so that the click reaches the checkbox as a tap would.
        orchard.setPressed(true);
        orchard.performClick();
        brands.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the two 果园 goods are left, still in the low-to-high price order of the second tap.
        Servers.await(() -> names(goods).equals(List.of("每日坚果礼盒", "坚果大礼包")));

        // a price range within that brand
        list.findViewById(R.id.tv_sort_section).performClick();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.et_min)).setText("100");
        ((EditText) range.findViewById(R.id.et_max)).setText("500");
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Between 100 and 500 points only the 199-point box is left; the 1299-point pack is
        // filtered out.
        Servers.await(() -> names(goods).equals(List.of("每日坚果礼盒")));
        // The range button's label then shows the chosen bounds as min~max.
        assertEquals("100~500", ((TextView) list.findViewById(R.id.tv_sort_section)).getText().toString());
    }

    @Test
    public void aGuestTappingAddGoesToTheLogin() throws Exception {
        GoodListRequestBean request = new GoodListRequestBean();
        request.setSecondCatalogId("s1");
        // The list is opened without signing in, so the add button has no user to act for.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), CommodityListActivity.class)
                .putExtra("GoodListRequestBean", request));
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        Servers.await(() -> names(goods).size() == 4);
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_goods).performClick();
        // The add sends the guest to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeListSortsByPointsFromTheMenuAndAddsToTheCart() throws Exception {
        Activity main = signedInMain();
        Activity theme = start(new Intent(main, ThemeListActivity.class).putExtra("themeId", "th1").putExtra("title", "冬季暖心专题"));
        RecyclerView goods = theme.findViewById(R.id.recyclerView);
        Servers.await(() -> names(goods).size() == 4);
        ((TitleBarView) theme.findViewById(R.id.titleBarView)).getRightTextView().performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the ascending item, because Robolectric
        // shows no menu that could be tapped.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_asc));
        Servers.await(() -> names(goods).equals(List.of("陶瓷马克杯", "真空保温杯", "西湖龙井茶", "全棉四件套")));

        // The server-side quantity of the white 350ml mug before the add; that spec is what the
        // popup's default confirm adds.
        int before = cartQuantity(theme, "陶瓷马克杯", "颜色:白色|容量:350ml");
        TextView badge = theme.findViewById(R.id.tv_wait_red_point);
        String shown = badge.getText().toString();
        // After the ascending sort the mug is at position 0.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_goods).performClick();
        specs().findViewById(R.id.confirm).performClick();
        Servers.await(() -> badge.getVisibility() == View.VISIBLE && !badge.getText().toString().equals(shown));
        assertTrue(cartQuantity(theme, "陶瓷马克杯", "颜色:白色|容量:350ml") > before);
    }

    @Test
    public void searchKeepsTheUsersHistoryShowsHotAndRecommendedTermsAndDeletesTheHistory() throws Exception {
        Activity main = signedInMain();
        main.findViewById(R.id.iv_search).performClick();
        Activity search = next(main, SearchCommodityActivity.class);
        RecyclerView recommended = search.findViewById(R.id.rv_recommend);
        // Before any search the recommended terms come from the server.
        Servers.await(() -> names(recommended).equals(List.of("保温杯", "坚果礼盒")));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("坚果", true);
        RecyclerView goods = search.findViewById(R.id.recyclerView);
        Servers.await(() -> names(goods).equals(List.of("坚果大礼包", "每日坚果礼盒")));

        // The screen is closed and opened again, so history and hot terms are loaded anew.
        search.finish();
        main.findViewById(R.id.iv_search).performClick();
        Activity again = next(main, SearchCommodityActivity.class);
        RecyclerView history = again.findViewById(R.id.rv_history);
        RecyclerView hot = again.findViewById(R.id.rv_hot);
        Servers.await(() -> !names(history).isEmpty() && names(hot).size() >= 3);
        // The history lists the newest term first.
        assertEquals("坚果", names(history).get(0));
        assertEquals(List.of("坚果", "保温杯"), names(hot).subList(0, 2));
        again.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.await(() -> names(history).isEmpty());
        main.findViewById(R.id.iv_search).performClick();
        Activity third = next(main, SearchCommodityActivity.class);
        Servers.await(() -> !names(third.findViewById(R.id.rv_hot)).isEmpty());
        // A third opening still shows no history, so the delete reached the server and was not
        // only cleared on screen.
        assertTrue(names(third.findViewById(R.id.rv_history)).isEmpty());
    }

    @Test
    public void searchFromAGoodsListStaysInItsCatalogAndAnEmptyKeywordSearchesNothing() throws Exception {
        Activity main = signedInMain();
        Activity list = openSecondLevel(main, "食品饮料");
        list.findViewById(R.id.tv_title).performClick();
        Activity search = next(list, SearchCommodityActivity.class);
        // Opened from a goods list, the search screen hides the history.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.rv_history).getVisibility());
        SearchView box = search.findViewById(R.id.search_view);
        RecyclerView goods = search.findViewById(R.id.recyclerView);
        box.setQuery("礼盒", true);
        // Only the catalog's 每日坚果礼盒 matches; 蓝牙音箱礼盒, also a 礼盒 but in another catalog, is not
        // listed.
        Servers.await(() -> names(goods).equals(List.of("每日坚果礼盒")));

        // A blank query searches nothing, so there is no answer to wait on.
        box.setQuery(" ", true);
        // A fixed pause in place of an await; the list must still show the previous result
        // afterwards.
        Thread.sleep(300);
        assertEquals(List.of("每日坚果礼盒"), names(goods));
    }

    @Test
    public void goodsDetailChoosesASpecCollectsAddsToTheCartBuysNowAndGoesToTheCart() throws Exception {
        Activity main = signedInMain();
        Activity list = openSecondLevel(main, "家居日用");
        // Position 2 of the 家居日用 list is 陶瓷马克杯.
        click(list.findViewById(R.id.recycler_view), 2);
        Activity detail = next(list, CommodityDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_name);
        Servers.await(() -> name.getText().toString().equals("陶瓷马克杯"));

        CheckBox collect = detail.findViewById(R.id.cb_collection);
        collect.setPressed(true);
        // The first tap collects the goods and the second removes them from the collection, each
        // with its own toast.
        collect.performClick();
        Servers.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect.performClick();
        Servers.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        TextView count = detail.findViewById(R.id.tv_shopping_count);
        // The badge count before the add, which must grow once the add is answered.
        int before = Integer.parseInt(count.getText().toString());
        // The server's quantity of the mug in blue and 500ml, the spec picked below.
        int rows = cartQuantity(detail, "陶瓷马克杯", "颜色:蓝色|容量:500ml");
        detail.findViewById(R.id.btn_add_shopping).performClick();
        View specs = specs();
        // Position 1 in each spec list picks the blue colour and the 500ml size.
        pick(specs.findViewById(R.id.list1), 1);
        pick(specs.findViewById(R.id.list2), 1);
        specs.findViewById(R.id.confirm).performClick();
        Servers.await(() -> Integer.parseInt(count.getText().toString()) > before);
        // The add puts exactly one more of that spec in the cart.
        assertEquals(rows + 1, cartQuantity(detail, "陶瓷马克杯", "颜色:蓝色|容量:500ml"));

        detail.findViewById(R.id.btn_buy).performClick();
        // Buy now confirmed with the default spec opens the order page with from=detail. After
        // decoding, its url carries the white 350ml spec, and the detail screen finishes.
        specs().findViewById(R.id.confirm).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("url").contains("from=detail") && Uri.decode(order.getStringExtra("url")).contains("颜色:白色|容量:350ml"));
        assertTrue(detail.isFinishing());

        click(list.findViewById(R.id.recycler_view), 2);
        Activity again = next(list, CommodityDetailActivity.class);
        // The cart count at the left switches the main screen to its cart tab.
        again.findViewById(R.id.tv_shopping_count_left).performClick();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    /** Contact on goods the server does not know opens no chat. */
    @Test
    public void contactOnGoodsTheServerDoesNotKnowOpensNoChat() throws Exception {
        Activity main = signedInMain();
        // The server has no goods with id g404, so the detail only shows its not-found toast.
        MUtils.startCommodityDetailActivity(main, "g404");
        Activity detail = next(main, CommodityDetailActivity.class);
        Servers.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_contact).performClick();
        // With no goods loaded, contact starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** A guest sent to the login by the detail's add-to-cart then adds the goods. */
    @Test
    public void aGuestWhoSignsInFromTheDetailThenAddsTheGoodsToTheCart() throws Exception {
        // Opened without signing in, so the first add leads to the login.
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("id", "g2"));
        Servers.await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().equals("西湖龙井茶"));
        detail.findViewById(R.id.btn_add_shopping).performClick();
        Activity login = next(detail, LoginActivity.class);
        agree(login);
        // The login returns to the same detail screen, where a second add now succeeds.
        smsLogin(login, "13800001204");
        Servers.await(login::isFinishing);
        detail.findViewById(R.id.btn_add_shopping).performClick();
        specs().findViewById(R.id.confirm).performClick();
        Servers.await(() -> "购物车添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Buying now leaves the quantity and spec of the goods' cart entry as they are. */
    @Test
    public void buyingNowLeavesTheCartEntryOfTheGoodsAsItIs() throws Exception {
        // A cart row of 3 with the memo 标准, unchecked, made fresh for user u1204 so that no other
        // test changes it.
        String row = TestRows.cartRow("u1204", "g2", 3, false);
        Activity main = signedInMain("13800001204");
        // The app's own object for that row, held so that any change the buy makes to it in place
        // shows here.
        ShoppingBean entry = cartEntry(row);
        MUtils.startCommodityDetailActivity(main, "g2");
        Activity detail = next(main, CommodityDetailActivity.class);
        Servers.await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().equals("西湖龙井茶"));
        detail.findViewById(R.id.btn_buy).performClick();
        specs().findViewById(R.id.confirm).performClick();
        assertTrue(detail.isFinishing());
        // After buy now the entry still has quantity 3 and the memo 标准, because buying now goes to
        // the order page instead of the cart.
        assertEquals(3, entry.getQuantity());
        assertEquals("标准", entry.getCatalogMemo());
    }

    /** Adding goods that already have a cart entry raises the badge by the one added. */
    @Test
    public void addingGoodsAlreadyInTheCartRaisesTheBadgeByOne() throws Exception {
        String row = TestRows.cartRow("u1204", "g2", 3, false);
        Activity main = signedInMain("13800001204");
        cartEntry(row);
        MUtils.startCommodityDetailActivity(main, "g2");
        Activity detail = next(main, CommodityDetailActivity.class);
        Servers.await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().equals("西湖龙井茶"));
        TextView count = detail.findViewById(R.id.tv_shopping_count);
        int before = Integer.parseInt(count.getText().toString());
        detail.findViewById(R.id.btn_add_shopping).performClick();
        specs().findViewById(R.id.confirm).performClick();
        Servers.await(() -> "购物车添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // With a row of 3 already in the cart, one add raises the badge by exactly 1, not by the
        // row's new total.
        assertEquals(before + 1, Integer.parseInt(count.getText().toString()));
    }

    @Test
    public void flashSaleShowsItsSessionsAndAGoodsOpensItsDetailWithTheSessionWindow() throws Exception {
        Activity main = signedInMain();
        Activity rush = start(new Intent(main, RushActivity.class));
        RecyclerView sessions = rush.findViewById(R.id.rv_rush_session);
        RecyclerView goods = rush.findViewById(R.id.rush_list);
        // The first session's goods show first.
        Servers.await(() -> names(goods).equals(List.of("有机纯牛奶", "每日坚果礼盒")));
        // Two sessions are listed.
        assertEquals(2, sessions.getAdapter().getItemCount());
        click(sessions, 1);
        // Switching to the second session changes the goods list at once, with no wait for the
        // server.
        assertEquals(List.of("蓝牙音箱礼盒", "陶瓷马克杯"), names(goods));

        click(goods, 0);
        Activity detail = next(rush, CommodityDetailActivity.class);
        TextView zero = detail.findViewById(R.id.btn_zero);
        // Goods from a session that has not begun show a disabled-style button with the text 未开始
        // in place of buy.
        Servers.await(() -> zero.getVisibility() == View.VISIBLE);
        assertEquals("未开始", zero.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void myCollectionListsWhatWasCollected() throws Exception {
        Activity main = signedInMain();
        MUtils.startCommodityDetailActivity(main, "g4");
        Activity detail = next(main, CommodityDetailActivity.class);
        Servers.await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().equals("全棉四件套"));
        CheckBox collect = detail.findViewById(R.id.cb_collection);
        collect.setPressed(true);
        collect.performClick();
        Servers.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Lets the Me tab's views be created before its collection entry is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_collection).performClick();
        Activity collection = next(main, MyCollectionActivity.class);
        RecyclerView goods = collection.findViewById(R.id.recycler_view);
        Servers.await(() -> !names(goods).isEmpty());
        assertEquals(List.of("全棉四件套"), names(goods));
    }

    @Test
    public void theHomeCallsAnswerInTheirBeansShapes() throws Exception {
        Activity main = signedInMain();
        // Each Answer is an anonymous subclass, so its type argument stays recorded in the class's
        // generic superclass for anything that reads it at runtime.
        Answer<List<BannerBean>> banners = new Answer<List<BannerBean>>(main) {};
        Answer<List<NoticeBean>> notices = new Answer<List<NoticeBean>>(main) {};
        Answer<ActivityBean.GameBean> game = new Answer<ActivityBean.GameBean>(main) {};
        Answer<ActivityBean> activities = new Answer<ActivityBean>(main) {};
        Answer<List<ReclassifyBean>> first = new Answer<List<ReclassifyBean>>(main) {};
        Answer<List<ReclassifyBean>> second = new Answer<List<ReclassifyBean>>(main) {};
        Answer<List<ReclassifyBean>> homeCatalogs = new Answer<List<ReclassifyBean>>(main) {};
        Answer<List<HomeGoodsBean>> themes = new Answer<List<HomeGoodsBean>>(main) {};
        Answer<List<GoodsBean>> liked = new Answer<List<GoodsBean>>(main) {};
        Answer<List<GoodsBean>> love = new Answer<List<GoodsBean>>(main) {};
        Answer<List<GoodsBean>> newGoods = new Answer<List<GoodsBean>>(main) {};
        Answer<RushBean> rush = new Answer<RushBean>(main) {};
        Api.getBanner(banners);
        Api.getNotice(notices);
        Api.getNewGame(game);
        Api.getActivityList(activities);
        Api.getFirstCategoryList(first);
        Api.getSecondCategoryList("f2", second);
        Api.getHomePageCatalog(homeCatalogs);
        Api.getGoodsHome(themes);
        Api.getGoodsHomeBottom(liked);
        Api.getLoveGoodsList(love);
        Api.getNewGoodsList(newGoods);
        Api.getRushBuyInfo(rush);
        // All twelve calls run at once, and the wait ends when every Answer has been given data.
        Servers.await(() -> List.of(banners, notices, game, activities, first, second, homeCatalogs, themes, liked, love, newGoods, rush)
                .stream().allMatch(a -> a.done));

        assertEquals(2, banners.data.size());
        // Banner image urls are made absolute under the server's files path, which is its API url
        // with /api/ replaced by /files/.
        assertTrue(banners.data.get(0).getImageUrl().startsWith(Servers.welfare().url().replace("/api/", "/files/")));
        assertEquals("元旦福利已上线", notices.data.get(0).getTitle());
        assertTrue(game.data.getIsGame() && activities.data.getSign().getIsSign() && activities.data.getWishWall().getIsWishWall());
        assertEquals("生活好物", first.data.get(0).getName());
        assertEquals("虚拟卡券", second.data.get(0).getThirdCatalogs().get(1).getNameX());
        assertEquals("Food", homeCatalogs.data.get(0).getSubTitle());
        assertEquals("冬季暖心专题", themes.data.get(0).getGoodsTheme().getName());
        assertEquals(4, themes.data.get(0).getGoodsTheme().getDetails().size());
        // Every goods of the liked list has a positive qty.
        assertTrue(liked.data.stream().allMatch(g -> g.getQty() > 0) && !love.data.isEmpty());
        assertEquals("视频会员月卡", newGoods.data.get(0).getGoodsName());
        assertEquals("正在疯抢", rush.data.getRushBuy().getTitle());
        assertEquals("有机纯牛奶", rush.data.getRushBuyDetails().get(0).getGoodsName());
    }

    /** A call's answer, once the server gave it. */
    static class Answer<T> extends ResultCallback<T> {
        T data;
        boolean done;

        Answer(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }
    }

    /** How many of the goods with this spec the server keeps in the user's cart. */
    private static int cartQuantity(Activity activity, String goodsName, String memo) throws Exception {
        Answer<List<ShoppingBean>> cart = new Answer<List<ShoppingBean>>(activity) {};
        Api.getShoppingCart(cart);
        Servers.await(() -> cart.done);
        return cart.data.stream().filter(b -> b.getGoodsName().equals(goodsName) && memo.equals(b.getCatalogMemo()))
                .mapToInt(ShoppingBean::getQuantity).sum();
    }

    /** The app's cart entry of the server's cart row, once the cart tab has loaded it. */
    private static ShoppingBean cartEntry(String rowId) throws Exception {
        Servers.await(() -> AppInfo.shoppingBeans.stream().anyMatch(b -> rowId.equals(b.getId())));
        return AppInfo.shoppingBeans.stream().filter(b -> rowId.equals(b.getId())).findFirst().get();
    }

    /** The content of the spec popup that shows. */
    private static View specs() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Checks the spec at the position as a tap does. */
    private static void pick(RecyclerView specs, int position) {
        layout(specs);
        CheckBox spec = specs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
        // Pressed before the click, as a finger would press it, so the check counts as a tap.
        spec.setPressed(true);
        spec.performClick();
    }

    private static Activity openSecondLevel(Activity main, String name) throws Exception {
        RecyclerView entries = main.findViewById(R.id.rv_category);
        // The home shows exactly four second-level entries; the wait also makes sure the adapter
        // is set.
        Servers.await(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 4);
        layout(entries);
        @SuppressWarnings("unchecked")
        List<ReclassifyBean> data = ((BaseQuickAdapter<ReclassifyBean, ?>) entries.getAdapter()).getData();
        // Walks the adapter data to the entry with that name; for example, 家居日用 stops at its
        // index.
        int position = 0;
        while (!data.get(position).getName().equals(name)) {
            position++;
        }
        CheckBox entry = entries.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
        entry.setPressed(true);
        // Ticking the entry alone opens nothing; the tv_category button then opens the list of the
        // ticked entry.
        entry.performClick();
        main.findViewById(R.id.tv_category).performClick();
        Activity list = next(main, CommodityListActivity.class);
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        // Returns only once the list shows goods, so callers can read names straight away.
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
        // A row far down has no view holder until it is scrolled to and laid out.
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layout(RecyclerView list) {
        // The looper is drained first so that pending adapter updates are in place before layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric draws nothing on its own, so the list is measured and laid out by hand. The
        // size is exactly 1080 wide and 6000 tall, tall enough for short lists to lay out every
        // row at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }
}

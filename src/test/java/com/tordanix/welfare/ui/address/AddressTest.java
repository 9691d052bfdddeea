/*
 * Drives delivery addresses through the UI against the server's addresses table, via TestRows.
 * From Settings, an address is added with the three-level area picker, then edited and deleted.
 * From an order, another address is picked. Screens chain through App's start, next and
 * signedInMain. Results from finished screens are handed back by hand with returnResult, because
 * Robolectric does not deliver them itself.
 */
package com.tordanix.welfare.ui.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordanix.welfare.bean.AddressBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.ui.order.PlaceOrderActivity;
import com.tordanix.welfare.ui.setting.SettingActivity;
import com.tordanix.welfare.views.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.tordanix.welfare.App.*;
import static com.tordanix.welfare.ui.order.OrderFlowTest.clickDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses from Settings and picked for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** The Settings screen from the Me tab. */
    public static Activity settings() throws Exception {
        Activity main = signedInMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Lets the Me tab's content be created before its Settings entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_setting).performClick();
        return next(main, SettingActivity.class);
    }

    private static RecyclerView listed(Activity list, int atLeast) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Waits until the adapter holds at least atLeast addresses and at least one row is laid
        // out, because rows are only found through laid-out views.
        Servers.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= atLeast && rows.getChildCount() > 0);
        return rows;
    }

    /** The address the list shows at that position (after scrolling to it). */
    private static View row(RecyclerView rows, int position) {
        // Only rows on screen have a view holder, so the list is scrolled there and the main
        // looper is drained before the holder is read.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Delivers the finishing screen's result code and intent to the caller's onActivityResult,
        // as the system would on return.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressesAreAddedWithTheCityPickerEditedAndDeletedFromSettings() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.setting_ll_address).performClick();
        Activity list = next(settings, AddressListActivity.class);
        // The count before adding, so the new address can be found at position before, the end of
        // the list.
        int before = listed(list, 1).getAdapter().getItemCount();

        ((TitleBarView) list.findViewById(R.id.title_bar)).getRightTextView().performClick();
        Activity add = next(list, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000009");
        add.findViewById(R.id.tv_area).performClick();
        // The area picker shows three lists one after another; each round picks the first entry of
        // the latest dialog's list and lets the next list appear.
        for (int level = 0; level < 3; level++) {
            ListView places = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            places.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String area = ((TextView) add.findViewById(R.id.tv_area)).getText().toString();
        ((EditText) add.findViewById(R.id.et_address)).setText("人民路1号");
        // The row count before saving; the save must add exactly one row.
        int count = TestRows.count("addresses");
        ((TitleBarView) add.findViewById(R.id.title_bar)).getRightTextView().performClick();
        Servers.await(add::isFinishing);
        // Rows are appended, so the last row is the one just saved; it is the server's own
        // JsonObject, not a copy, so later edits show in it.
        JsonObject saved = TestRows.last("addresses");
        assertEquals(count + 1, TestRows.count("addresses"));
        // The area text shown is the saved provider, city and area fields joined with no
        // separator.
        assertEquals(area, saved.get("provider").getAsString() + saved.get("city").getAsString() + saved.get("area").getAsString());
        returnResult(add, list);
        RecyclerView rows = listed(list, before + 1);

        // The new address is the last row, at position before, and its edit button reopens it in
        // AddAddressActivity.
        row(rows, before).findViewById(R.id.edit).performClick();
        Activity edit = next(list, AddAddressActivity.class);
        assertEquals("人民路1号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("人民路2号");
        ((TitleBarView) edit.findViewById(R.id.title_bar)).getRightTextView().performClick();
        // Waits on the same row object to show the edited street, since the edit changes it in
        // place.
        Servers.await(() -> saved.get("address").getAsString().equals("人民路2号") && edit.isFinishing());
        returnResult(edit, list);

        row(listed(list, before + 1), before).findViewById(R.id.edit).performClick();
        Activity again = next(list, AddAddressActivity.class);
        again.findViewById(R.id.btn_remove).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The row is gone from the server once the delete is confirmed, and the list returns to
        // its earlier size.
        Servers.await(() -> TestRows.row("addresses", saved.get("id").getAsString()) == null);
        Servers.await(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == before);
    }

    /**
     * Depth-first search of the view tree for the first ListView; it returns null when no view in
     * the tree is one.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition stops the search at views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theOrderScreenPicksAnAddressFromTheList() throws Exception {
        // A second address of u1001, so the list has at least two entries, and one of them is not
        // the default.
        String other = TestRows.address("u1001", "人民路9号");
        signedInMain();
        ShoppingBean cup = new ShoppingBean();
        cup.setGoodsId("g3");
        cup.setGoodsName("真空保温杯");
        cup.setIntegral(129);
        cup.setQuantity(1);
        cup.setSupplierId("sp1");
        Activity order = start(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class).putExtra("ShoppingBean", cup));
        TextView address = order.findViewById(R.id.tv_address);
        // The order screen first shows the default address.
        Servers.await(() -> address.getText().toString().contains("漕溪北路88号"));

        address.performClick();
        Activity list = next(order, AddressListActivity.class);
        RecyclerView rows = listed(list, 2);
        // The new address's place in the list is found by its id, because the list order is not
        // fixed.
        int position = 0;
        while (!((AddressBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(position)).getId().equals(other)) {
            position++;
        }
        row(rows, position).performClick();
        returnResult(list, order);
        assertTrue(address.getText().toString().contains("人民路9号"));
        // Removes the added address so the list other tests see is the seeded one.
        TestRows.remove("addresses", other);
    }
}

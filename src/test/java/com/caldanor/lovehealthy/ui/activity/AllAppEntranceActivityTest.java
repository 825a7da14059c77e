/*
 * Tests the screen listing all app entrances, opened from the home tab's "全部" icon. The first test
 * signs in and enters edit mode. It then adds one app, removes another, drags the first of the
 * user's apps past the second and saves, checking that the home grid shows the new order followed
 * by "全部". The second test makes an unsaved change and leaves, checking that discarding sends no
 * save request. It then opens the screen with nothing passed in, where the user's list is empty
 * and the search bar starts the search screen. The helpers find a row by its text, read the home
 * grid's icon titles, and open the screen from home.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.MultipleItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * All app entrances as the home tab's "全部" opens them: the common apps, the user's own apps (add,
 * remove, drag, save) and the full list, with the prompt for unsaved changes.
 */
@RunWith(RobolectricTestRunner.class)
public class AllAppEntranceActivityTest extends AppTestBase {

    /**
     * Searches only the children currently laid out, so the title must be on screen; a missing
     * title fails the test with an AssertionError instead of returning null.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.withText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in the list");
    }

    /**
     * Collects the entrance titles from every home list item of type 3, keeping their order, so
     * the result can be compared with the expected grid order.
     */
    private static List<String> homeIcons(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvList);
        List<String> titles = new ArrayList<>();
        for (MultipleItem item : ((BaseQuickAdapter<MultipleItem, ?>) list.getAdapter()).getData()) {
            if (item.getItemType() == 3) {
                for (AppEntranceBean icon : item.getItemDataList()) {
                    titles.add(icon.getTitle());
                }
            }
        }
        return titles;
    }

    private static AllAppEntranceActivity openFromHome(MainActivity main) {
        // Waits for the home grid to contain "全部", then pauses so the row is clickable before it
        // is tapped.
        AppDriver.waitUntil(() -> homeIcons(main).contains("全部"));
        AppDriver.advance(100);
        AppDriver.tapAfterPause(row(main.findViewById(R.id.sub_fun_list), "全部"));
        // The tap starts the next activity; startNext builds it from the queued intent, and the
        // pause afterwards lets its lists fill.
        AllAppEntranceActivity all = (AllAppEntranceActivity) AppDriver.startNext();
        AppDriver.advance(100);
        return all;
    }

    @Test
    public void anAddedAppAndARemovedOneAreSavedAndShownOnHome() throws InterruptedException {
        AppDriver.signIn(server, "13900000041");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AllAppEntranceActivity all = openFromHome(main);
        RecyclerView everything = all.findViewById(R.id.all_app_recycler_view);
        RecyclerView mine = all.findViewById(R.id.user_custom_grid_view);
        assertEquals(3 + 12, everything.getAdapter().getItemCount());
        assertEquals(5, mine.getAdapter().getItemCount());

        // Edit mode is entered first; the add and remove taps below act on rows only in that mode.
        AppDriver.tap(all.findViewById(R.id.edit_btn));
        AppDriver.advance(100);
        AppDriver.tapAfterPause(row(everything, "健康商城"));
        AppDriver.advance(100);
        assertEquals(6, mine.getAdapter().getItemCount());
        // Tapping an app in the user's own grid removes it, which takes the count back from 6 to
        // 5.
        AppDriver.tapAfterPause(row(mine, "预约挂号"));
        AppDriver.advance(100);
        assertEquals(5, mine.getAdapter().getItemCount());
        // Once removed, the app's row in the full list shows its add/delete button again.
        assertEquals(View.VISIBLE, row(everything, "预约挂号").findViewById(R.id.add_or_delete_btn).getVisibility());

        View first = mine.getChildAt(0);
        View next = mine.getChildAt(1);
        // All events of the drag share this down time, and each event time is offset from it.
        long down = SystemClock.uptimeMillis();
        float x = first.getX() + first.getWidth() / 2f;
        float y = first.getY() + first.getHeight() / 2f;
        // The move covers the distance to the second item plus 10 px, so the finger ends past the
        // second item's start; for example, a gap of 200 px gives 210 px, or 21 px per step.
        float dx = next.getX() - first.getX() + 10;
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A real-time pause between the press and the first move, before the drag begins.
        Thread.sleep(150);
        for (int step = 1; step <= 10; step++) {
            // Ten moves at 20 ms steps, each advancing the clock, reach the full offset at step
            // 10.
            mine.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
            AppDriver.advance(20);
        }
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppDriver.advance(500);
        // Children are placed by their adapter position, not their index in the view group,
        // because the two can differ after items move.
        String[] order = new String[mine.getChildCount()];
        for (int i = 0; i < mine.getChildCount(); i++) {
            View child = mine.getChildAt(i);
            order[mine.getChildAdapterPosition(child)] = ((android.widget.TextView) child.findViewById(R.id.tv_function_name)).getText().toString();
        }
        // The first two apps have swapped, and the added "健康商城" sits last.
        List<String> dragged = List.of("报告查询", "在线问诊", "疫苗接种", "出生证明", "健康商城");
        assertEquals(dragged, List.of(order));

        // Tapping edit again saves; the label returning to "编辑" marks the end of edit mode.
        AppDriver.tap(all.findViewById(R.id.edit_btn));
        AppDriver.waitUntil(() -> "编辑".contentEquals(((android.widget.TextView) all.findViewById(R.id.edit_btn)).getText()));
        AppDriver.tap(all.findViewById(R.id.back_btn));
        assertTrue(all.isFinishing());
        List<String> onHome = new ArrayList<>(dragged);
        onHome.add("全部");
        // Home shows the saved order with "全部" appended as its last icon.
        AppDriver.waitUntil(() -> homeIcons(main).equals(onHome));
    }

    @Test
    public void leavingWithUnsavedChangesAsksAndDiscardingSavesNothing() {
        AppDriver.signIn(server, "13900000042");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AllAppEntranceActivity all = openFromHome(main);
        AppDriver.tap(all.findViewById(R.id.edit_btn));
        AppDriver.advance(100);
        AppDriver.tapAfterPause(row(all.findViewById(R.id.all_app_recycler_view), "健康商城"));
        // Marks the log position so only requests made after the back press are checked.
        int requests = server.log().size();
        all.onBackPressed();
        AppDriver.advance(100);
        DialogFragment ask = (DialogFragment) all.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        // The dialog's left button discards the change and closes the screen.
        AppDriver.tap(ask.getDialog().findViewById(R.id.dialog_left_btn));
        assertTrue(all.isFinishing());
        // No request after the mark may name custom/save.
        assertFalse(server.log().subList(requests, server.log().size()).stream().anyMatch(line -> line.contains("custom/save")));

        AppDriver.closeAll();
        // Opened with an empty intent and no home screen, the user's own grid starts empty.
        AllAppEntranceActivity bare = AppDriver.launch(AllAppEntranceActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) bare.findViewById(R.id.user_custom_grid_view)).getAdapter().getItemCount());
        AppDriver.tap(bare.findViewById(R.id.ll_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
    }
}

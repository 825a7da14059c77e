/*
 * Tests open WarnListFragment as a dialog for user1 and MAC over a bare activity, store abnormal
 * pieces straight into the database, and call the list's pull-to-refresh listener to reload them.
 * They check the count label, the 50-row first page, the next page loaded on scrolling, the row
 * order, and the wave popup that a row opens. The database singleton fields are cleared first, so
 * each test builds new database objects.
 */
package com.cynenix.micms.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynenix.micms.R;
import com.cynenix.micms.Waiting;
import com.cynenix.micms.database.AbnormalEcgPiece;
import com.cynenix.micms.database.DatabaseManager;
import com.cynenix.micms.draw.EcgWaveView;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarnListFragmentTest {
    private static final String MAC = "0C:61:CF:00:00:23";

    @Test
    public void showsTheStoredPiecesByPagesRefreshesAndShowsAWave() throws Exception {
        Waiting.forget(DatabaseManager.class, "instance", "daoMaster", "daoSession", "devOpenHelper");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseManager database = DatabaseManager.getInstance(activity);
        View view = showWarnList(activity);
        TextView count = view.findViewById(R.id.warn_list_count);
        RecyclerView rows = view.findViewById(R.id.warn_list_recyclerview);

        // pieces stored while the list is open, then a pull on the list, which the layout hands to its listener
        for (int i = 0; i < 51; i++) {
            store(database, i);
        }
        // The listener is called directly, as the layout would call it on a pull; the stored
        // pieces appear only after this refresh.
        refreshListener(view).onRefresh();
        Waiting.until(() -> count.getText().toString().equals(countText(activity, 51)));
        // The first page holds 50 rows even though the label already counts 51.
        assertEquals(50, rows.getAdapter().getItemCount());
        // Scrolling to the last row of the first page loads the next page, which brings in the
        // 51st piece.
        rows.scrollToPosition(49);
        Waiting.until(() -> rows.getAdapter().getItemCount() == 51);

        // the newest first: its wave has 100 + 50 samples
        rows.scrollToPosition(0);
        // Waits until the first row is laid out again after scrolling back.
        Waiting.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        // The newest piece is i = 50, stored with code 50 % 3 = 2, so its name is entry 2 of the
        // rhythm name array. Its wave has 150 samples, which the popup's wave view reports.
        assertEquals(activity.getResources().getStringArray(R.array.abnormal_rhythm_names)[50 % 3],
                ((TextView) newest.findViewById(R.id.warn_item_name)).getText().toString());
        newest.performClick();
        // Tapping the row opens a popup window, which does not appear at once.
        Waiting.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(150, ((EcgWaveView) popup.getContentView().findViewById(R.id.piece_ecg_wave)).getmWaveLen());
    }

    @Test
    public void refreshingAShownListShowsTheNewPieces() throws Exception {
        Waiting.forget(DatabaseManager.class, "instance", "daoMaster", "daoSession", "devOpenHelper");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseManager database = DatabaseManager.getInstance(activity);
        View view = showWarnList(activity);
        TextView count = view.findViewById(R.id.warn_list_count);
        RecyclerView rows = view.findViewById(R.id.warn_list_recyclerview);
        // The same listener is used for both refreshes, each one after one more piece is stored.
        SwipeRefreshLayout.OnRefreshListener refresh = refreshListener(view);

        store(database, 0);
        refresh.onRefresh();
        Waiting.until(() -> count.getText().toString().equals(countText(activity, 1)));
        store(database, 1);
        refresh.onRefresh();
        Waiting.until(() -> count.getText().toString().equals(countText(activity, 2)));
        // Waits for the pending layout so the second row is attached before the children are
        // counted.
        Waiting.until(() -> !rows.isLayoutRequested());

        assertEquals(2, rows.getChildCount());
    }

    /** Opens the warning list of MAC over this activity and gives its view once the dialog is on screen. */
    private static View showWarnList(Activity activity) throws Exception {
        WarnListFragment fragment = new WarnListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("userflag", "user1");
        arguments.putString("address", MAC);
        fragment.setArguments(arguments);
        fragment.show(activity.getFragmentManager(), "warns");
        // Waits until the view is attached to a window, which happens only after the dialog's
        // transaction has run.
        Waiting.until(() -> fragment.getView() != null && fragment.getView().getWindowToken() != null);
        return fragment.getView();
    }

    /** The listener that the list's layout hands a pull to. */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(View view) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read by
        // reflection because the layout has no getter for it.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) pulled.get(view.findViewById(R.id.warn_list_recyclerlayout));
    }

    private static String countText(Activity activity, int count) {
        // Builds the label as the number set between two string resources, such as the prefix, 51,
        // then the suffix.
        return activity.getString(R.string.list_item_query1) + count + activity.getString(R.string.list_item_query2);
    }

    /** The i-th piece, i minutes after the first, with 100 + i samples of one beat a second. */
    private static void store(DatabaseManager database, int i) {
        // The wave starts with "0" and each loop step adds one more value, giving 100 + i values
        // in all; i = 50 gives 150.
        StringBuilder wave = new StringBuilder("0");
        for (int sample = 1; sample < 100 + i; sample++) {
            // Every 128th sample is 450 and the rest are 0.
            wave.append(',').append(sample % 128 == 0 ? 450 : 0);
        }
        // The code cycles through 0, 1 and 2 with i, and each piece is timestamped i minutes after
        // epoch zero, so a higher i is newer.
        database.insert(new AbnormalEcgPiece(null, MAC, "user1", i % 3, wave.toString(), new Date(60000L * i)));
    }
}

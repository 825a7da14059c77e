/*
 * Exercises the search screen as the home screen's search bar opens it, and the doctor and
 * hospital searches hosted in the generic frame screen. Three helpers carry the work: one types a
 * word and fires the keyboard's search action, one reads the word tags of the hot or history area,
 * and one counts the rows a result tab holds. The first test searches twice and checks both result
 * tabs, the tab title's bold full-size selection, the history order, clearing the box and closing.
 * The second checks that history keeps the ten newest words, and the third that each list loads
 * exactly one more page when scrolled to its end.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.SearchDocFragment;
import com.caldanor.lovehealthy.ui.fragment.SearchHospitalFragment;
import com.caldanor.lovehealthy.view.ScaleTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Search as the home tab opens it: hot words, history, results in two tabs, clear and close; and the
 * doctor and hospital searches where they are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    /**
     * Reads each child of the tag layout as a TextView, in layout order, which for the history
     * area is newest first.
     */
    private static List<String> words(ViewGroup tags) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return words;
    }

    private static void search(SearchActivity search, String word) {
        EditText box = search.findViewById(R.id.search_content_et);
        box.setText(word);
        // Fires the keyboard's search action on the box, as pressing the search key would, then
        // lets 100 ms pass for the results to arrive.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.advance(100);
    }

    /**
     * Tab 0 holds the articles list and tab 1 the apps list, each under its own view id; -1 means
     * the list has no adapter yet, which keeps it apart from an empty result of 0.
     */
    private static int shown(SearchActivity search, int tab) {
        ViewPager pages = search.findViewById(R.id.viewpager);
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(tab);
        RecyclerView list = page.getView().findViewById(tab == 0 ? R.id.rv_dashView : R.id.rv_models_result);
        return list.getAdapter() == null ? -1 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void aSearchShowsArticlesAndAppsInTwoTabsAndIsKeptInTheHistory() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.tap(main.findViewById(R.id.ll_search));
        SearchActivity search = (SearchActivity) AppDriver.startNext();
        ViewGroup hot = search.findViewById(R.id.fl_hot);
        // The hot words are awaited before the first search so the screen has finished its opening
        // load.
        AppDriver.waitUntil(() -> hot.getChildCount() > 0);

        search(search, "家庭医生");
        // The view pager is only present once a search has filled the container, so its presence
        // is checked before any row is counted.
        AppDriver.waitUntil(() -> search.findViewById(R.id.viewpager) != null && shown(search, 0) == 1);
        ViewGroup tabs = search.findViewById(R.id.tab_layout);
        View apps = AppDriver.withText(tabs, "应用");
        AppDriver.tap(apps);
        // The tab title grows to full size over a few frames; up to five settles are allowed until
        // its scale reaches 0.99.
        for (int frames = 0; frames < 5 && apps.getScaleX() < 0.99f; frames++) {
            AppDriver.settle(search);
        }
        assertEquals(1, ((ViewPager) search.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Typeface.BOLD, ((ScaleTitleView) apps).getTypeface().getStyle());
        assertEquals(1f, apps.getScaleX(), 0.01f);
        AppDriver.waitUntil(() -> shown(search, 1) == 1);

        search(search, "血压");
        // The second word gives two articles and no apps, so both tabs are reloaded rather than
        // kept from the first search.
        AppDriver.waitUntil(() -> shown(search, 0) == 2 && shown(search, 1) == 0);
        // The newest word leads the history, the earlier one follows.
        assertEquals(List.of("血压", "家庭医生"), words(search.findViewById(R.id.fl_history)));

        search.findViewById(R.id.search_content_del).performClick();
        AppDriver.advance(100);
        assertEquals("", ((EditText) search.findViewById(R.id.search_content_et)).getText().toString());
        // The delete button empties the box and also removes the results from the container.
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.container)).getChildCount());
        AppDriver.tap(search.findViewById(R.id.action_close));
        assertTrue(search.isFinishing());
    }

    @Test
    public void theHistoryKeepsTheLastTenAndIsCleared() {
        SearchActivity search = AppDriver.launch(SearchActivity.class, new Intent().putExtra("openType", 0));
        // Eleven distinct words, one more than the history keeps.
        for (int i = 1; i <= 11; i++) {
            search(search, "词" + i);
        }
        List<String> history = words(search.findViewById(R.id.fl_history));
        // With eleven searches the history holds words 11 down to 2: the oldest word is dropped
        // and the newest is first.
        assertEquals(10, history.size());
        assertEquals("词11", history.get(0));
        search.findViewById(R.id.iv_history_del).performClick();
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.fl_history)).getChildCount());
        // Clearing the history also hides its delete icon.
        assertEquals(View.GONE, search.findViewById(R.id.iv_history_del).getVisibility());
    }

    @Test
    public void doctorAndHospitalSearchesPageTheirResultsOnce() {
        Class<?>[] types = {SearchDocFragment.class, SearchHospitalFragment.class};
        // The expected total per search type after scrolling: a first page of 10 and a second page
        // of 1 item.
        int[] inQingdao = {11, 11};
        PreferenceUtils.saveConfig("selectedCityName", "青岛");
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            // Each search fragment is hosted in the frame screen by class name with an empty
            // search, under the city saved just above.
            FrameActivity frame = AppDriver.launch(FrameActivity.class, new Intent()
                    .putExtra("fragmentName", type.getName()).putExtra("searchContent", ""));
            RecyclerView list = frame.findViewById(R.id.rv_models_result);
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
            AppDriver.waitUntil(() -> adapter.getData().size() == 10);
            // Scrolling to the last row triggers the next page load.
            list.scrollToPosition(adapter.getItemCount() - 1);
            AppDriver.waitUntil(() -> adapter.getData().size() > 10);
            // One more second lets any further page load show up, so the exact count also proves
            // no third load happened.
            AppDriver.advance(1000);
            // The fragment's simple name is the assert message, so a failure names the search that
            // broke.
            assertEquals(type.getSimpleName(), inQingdao[i], adapter.getData().size());
        }
    }
}

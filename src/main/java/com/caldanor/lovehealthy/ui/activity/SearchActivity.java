/*
 * Runs the search screen. On start it sets the input hint, reads an openType extra, pads the
 * toolbar below the status bar and attaches listeners for text changes and the keyboard action. It
 * also requests hot keywords over the network and reads the comma-joined search history from the
 * default preferences. Both keyword lists live in fields and are drawn into the two FlowLayouts by
 * refreshTags, which rebuilds every tag from scratch, so a change to either list shows only after
 * refreshTags runs again. saveHistory writes the list back under the searchHistory key with the
 * newest keyword first, and loadHistory reads at most ten of them.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.view.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity {

	@BindView(R.id.tool_bar) public LinearLayout mToolbar;
	@BindView(R.id.search_content_et) public EditText searchContentEt;
	@BindView(R.id.ll_hot_search) public LinearLayout llHotSearch;
	@BindView(R.id.ll_history_search) public LinearLayout llHisSearch;
	@BindView(R.id.iv_history_del) public ImageView ivHistoryDel;
	@BindView(R.id.fl_history) public FlowLayout flHistory;
	@BindView(R.id.fl_hot) public FlowLayout flHot;
	@BindView(R.id.container) public FrameLayout container;
	@BindView(R.id.search_content_del) public ImageView ivDelContent;

	String searchKeyword = "";
	/**
	 * Read from the openType extra in initViews; getInt gives 0 when the key is absent, and the
	 * field also stays 0 when there are no extras.
	 */
	private int openType;

	// 存储热门以及历史搜索记录
	List<String> hotChannels = new ArrayList<String>();
	/**
	 * Holds the history in display order, newest first, matching the order saveHistory stores.
	 */
	List<String> historyList = new ArrayList<String>();

	FragmentManager fragmentManager = getSupportFragmentManager();

	@Override
	protected int getLayoutId() {
		// Besides returning the layout, this asks for the soft keyboard to be shown whenever the
		// layout id is requested.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return R.layout.activity_search;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		SpannableString ss = new SpannableString(getString(R.string.search_content_hint));
		searchContentEt.setHint(ss);

		Bundle b = getIntent().getExtras();
		if(b!=null){
			openType = b.getInt("openType");

		}

		// The hot request only starts here and delivers on the main thread after initViews
		// returns, so the refreshTags inside loadHistory draws history before any hot tags can
		// arrive.
		initSearchBar();
		// 加载热门
		loadHotChannels();
		// 加载历史
		loadHistory();

		// 键盘确认键的监听
		setupSearchAction();

	}

	private void setupSearchAction(){
		searchContentEt.setOnEditorActionListener(new SearchActivityEditorActionListener(this));
	}

	private void initSearchBar(){
		// 为状态栏留出空间
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KITKAT on, the toolbar's top padding is the status bar height plus 5, so a
			// height of 24 gives 29; older versions keep the layout's padding.
			int status = com.caldanor.core.util.ScreenUtils.getStatusBarHeight()+5;
			mToolbar.setPadding(0, status, 0, 0);
		}

		searchContentEt.addTextChangedListener(new SearchTextWatcher(this));
	}



	/**
	 * Emptying both layouts first lets this run any number of times without duplicating tags; each
	 * tag is then rebuilt in list order from historyList and hotChannels.
	 */
	final void refreshTags(){
		if(flHistory.getChildCount()>0){
			flHistory.removeAllViews();
		}
		if(flHot.getChildCount()>0){
			flHot.removeAllViews();
		}

		// 历史搜索
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One params object serves every tag in both lists: 20 on the left and right, 10 on the
		// top and bottom.
		params.setMargins(20, 10, 20, 10);
		for (int i = 0; i < historyList.size(); i++) {
			TextView tv = new TextView(this);
			String key = historyList.get(i);
			tv.setText(historyList.get(i));
			tv.setTextColor
					(this.getResources().getColor(R.color.color_333333));
			tv.setBackground
					(getResources().getDrawable(R.drawable.history_item_bg));
			tv.setPadding(30, 5, 30, 5);
			// Each listener captures its own keyword when the tag is built, so tags must be
			// rebuilt for a list change to reach the click handlers.
			tv.setOnClickListener(new SearchHistoryClickListener(this,key));
			flHistory.addView(tv,params);
		}

		// 热门搜索
		for (int i = 0; i < hotChannels.size(); i++) {
			TextView tv = new TextView(this);
			tv.setText(hotChannels.get(i));
			final String key = hotChannels.get(i);
			tv.setTextColor
					(this.getResources().getColor(R.color.color_333333));
			tv.setBackground
					(getResources().getDrawable(R.drawable.history_item_bg));
			tv.setPadding(30, 5, 30, 5);
			tv.setLayoutParams(params);
			tv.setOnClickListener(new HotSearchClickListener(this,key));
			flHot.addView(tv);
		}
	}

	/**
	 * An empty stored string hides the clear button and leaves historyList and the tags untouched;
	 * otherwise the list is replaced by the stored keywords and redrawn.
	 */
	final void loadHistory(){
		Object s = PreferenceUtils.getDefaultPreference("searchHistory","");
		if(!StringUtils.isEmpty(s.toString())){
			ivHistoryDel.setVisibility(View.VISIBLE);
			List<String> list2 = Arrays.asList(s.toString().split(","));
			historyList.clear();
			for (int i = 0; i < list2.size(); i++) {
				historyList.add(list2.get(i));
				// Index 9 is the tenth entry, so stopping there caps the list at ten, e.g. twelve
				// stored keywords give ten tags, the newest ten.
				if(i==9){
					break;// 搜索记录，最多10条
				}
			}
			refreshTags();
		} else {
			ivHistoryDel.setVisibility(View.GONE);// 隐藏历史记录那一块清空按钮
		}

	}

	// 获取热门频道
	public void loadHotChannels(){
		RetrofitManager.getInstance().create(this, UserApi.class).fetchHotSearch("https://app-service.example/api/v2/channel/top10")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HotSearchCallback(this));
	}

	@OnClick({R.id.tool_bar_iv_back,R.id.action_close,R.id.iv_history_del, R.id.search_content_del})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tool_bar_iv_back:
			case R.id.action_close:
				finish();
				break;
			// Clearing history empties the list and the stored string, then redraws, which also
			// rebuilds the hot tags from hotChannels.
			case R.id.iv_history_del:
				historyList.clear();
				// 清空历史后，清空保存的记录
				PreferenceUtils.saveDefaultPreference("searchHistory","");
				refreshTags();
				// 清空历史后，隐藏清空按钮
				ivHistoryDel.setVisibility(View.GONE);
				break;
			// Emptying the input hides its X and pops one back-stack entry if there is one; with
			// an empty back stack nothing is popped.
			case R.id.search_content_del:// 点标题旁边的“ X ”
				searchContentEt.setText("");
				ivDelContent.setVisibility(View.GONE);
				// 清除搜索结果fragment
				if(fragmentManager.getBackStackEntryCount()>0){
					getSupportFragmentManager().popBackStack();
				}
				break;
		}
	}

	// 保存搜索记录，新的放在最前
	final void saveHistory(String key){

		// A matching entry is removed before the key goes to index 0, so a repeated search moves
		// to the front instead of appearing twice: [b, a] with key a becomes [a, b].
		for (int i = 0; i < historyList.size(); i++) {
			if(key.equals(historyList.get(i))){
				historyList.remove(i);
			}
		}
		historyList.add(0,key);
		// The join puts commas only between entries, so [a, b] gives "a,b", the format loadHistory
		// splits; nothing here redraws the tags.
		String keys = "";
		for (int i = 0; i < historyList.size(); i++) {
			if(i==0){
				keys = historyList.get(i);
			} else {
				keys = keys +","+historyList.get(i);
			}
		}

		PreferenceUtils.saveDefaultPreference("searchHistory",keys);
	}
}

/*
 * Dialog listing abnormal ECG pieces for the user flag and address in its arguments, in pages of
 * 50. loadWarns runs WarnListLoader on an I/O thread, then WarnListFilter, and WarnListObserver
 * stores the result in allWarns. On completion the observer posts message 1, whose handler updates
 * the count and refills shownWarns with page one through appendItems. Reaching the list's bottom
 * appends pages. A swipe refresh reruns loadWarns, and touches and item clicks are ignored until
 * it ends.
 */
package com.cynenix.micms.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynenix.micms.R;
import com.cynenix.micms.adapter.DividerItemDecoration;
import com.cynenix.micms.adapter.MyLinearLayoutManager;
import com.cynenix.micms.adapter.WarnListAdapter;
import com.cynenix.micms.database.AbnormalEcgPiece;
import com.cynenix.micms.database.DatabaseManager;
import com.cynenix.micms.display.DisplayHelper;
import com.cynenix.micms.loader.WarnDataLoader;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WarnListFragment extends DialogFragment{



	private DisplayHelper dialogHelper;
	/**
	 * 用户标志
	 */
	String userFlag;
	/**
	 * 地址
	 */
	String address;
	/**
	 * 顶部菜单栏
	 */
	private Toolbar toolbar;
	/**
	 * 刷新控件
	 */
	SwipeRefreshLayout refreshLayout;
	/**
	 * 报警列表
	 */
	SwipeMenuRecyclerView recyclerView;
	/**
	 *  数据加载适配器
	 */
	private WarnListAdapter adapter;
	/**
	 *  滚动方向
	 */
	static int scrollDirection = 1;
	/**
	 *  数据分页数量
	 */
	private static int pageSize = 50;
	/**
	 *  已加载数量
	 */
	int loadedCount;
	/**
	 *  是否禁止向下滚动
	 */
	boolean scrollSuppressed;
	/**
	 *  数量显示控件
	 */
	TextView countText;
	/**
	 *  加载数据弹框
	 */
	ProgressBar progressBar;
	private Context context;
	/**
	 * 所有报警数据
	 */
	List<AbnormalEcgPiece> allWarns = new ArrayList<>();
	/**
	 * 已加载的数据
	 */
	List<AbnormalEcgPiece> shownWarns = new ArrayList<>();
	WarnDataLoader controller;
	DatabaseManager database;
	
	@SuppressLint("RestrictedApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onAttach runs before onCreate, which needs the context for
		// DisplayHelper, the database and the loader.
		context=activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogHelper =new DisplayHelper(context);
		database = DatabaseManager.getInstance(context);
		Bundle bundle =getArguments();
		// Without arguments, userFlag and address stay null and are passed on as null.
		if(bundle!=null) {
			userFlag=bundle.getString("userflag");
			address=bundle.getString("address");
		}
		controller = new WarnDataLoader(context,userFlag,address);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.fragment_warn_list, container, false);
		refreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.warn_list_recyclerlayout);
		recyclerView=(SwipeMenuRecyclerView) view.findViewById(R.id.warn_list_recyclerview);
		countText=(TextView) view.findViewById(R.id.warn_list_count);
		progressBar=(ProgressBar) view.findViewById(R.id.load_warns_progress);
		toolbar=(Toolbar) view.findViewById(R.id.warn_list_toolbar);
		toolbar.setTitle(R.string.ecg_measure_warn_list);
		setupList();
		progressBar.setVisibility(View.VISIBLE);
		// Makes WarnListScrollListener skip its next onScrolled callback; that callback then
		// clears the flag.
		scrollSuppressed = true;
		loadWarns();
		return view;
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onResume() {
		super.onResume();
		dialogHelper.sizeDialog(getDialog());
		getDialog().setCanceledOnTouchOutside(true);

	}
	/**
	 * Built with the fragment, and each holds a reference to it; the handler runs its messages on
	 * the thread that constructed the fragment.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new WarnListRefreshListener(this);
	private RecyclerView.OnScrollListener scrollListener = new WarnListScrollListener(this);
	WarnListAdapter.OnItemClickListener itemClickListener = new WarnListItemClickListener(this);
	Handler handler = new WarnListHandler(this);

	private void setupList() {
		refreshLayout.setOnRefreshListener(refreshListener);
		recyclerView.setOnTouchListener(new WarnListTouchListener(this));
		recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.record_divider_bg));
		recyclerView.addOnScrollListener(scrollListener);

		adapter = new WarnListAdapter(itemClickListener,getActivity());
		adapter.setData(shownWarns);
		recyclerView.setAdapter(adapter);
	}
	final void loadWarns() {
		// Back-cancelling is off while loading; appendItems turns it back on only when it ends a
		// swipe refresh.
		getDialog().setCancelable(false);
		// Reset so the next appendItems starts again at page one, matching the handler's clearing
		// of shownWarns.
		loadedCount = 0;
		// The emitted item only starts the chain, and WarnListLoader ignores it. Results arrive on
		// a computation thread, so view updates go through handler.
		Observable.just("")
				.subscribeOn(Schedulers.io())
				.map(new WarnListLoader(this))
				.filter(new WarnListFilter(this))
				.observeOn(Schedulers.computation())
				.subscribe(new WarnListObserver(this));

	}
	/**
	 * Raises loadedCount by one page, capped at allCount, then copies the missing entries from
	 * allWarns into shownWarns and reports each insert. With 120 warnings the count goes 50, 100,
	 * then 150 clamped to 120; with none it goes 50 then 0 and adds nothing.
	 */
	final void appendItems(int allCount) {

		loadedCount = loadedCount + pageSize;
		if (allCount < loadedCount) {
			loadedCount = allCount;
		}
		for (int i = shownWarns.size(); i < loadedCount; i++) {
			shownWarns.add(allWarns.get(i));
			adapter.notifyItemInserted(i);
		}

		// The indicator is on only after a swipe refresh, so this ends it and lets the dialog be
		// cancelled again.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
			getDialog().setCancelable(true);
		}
	}

}

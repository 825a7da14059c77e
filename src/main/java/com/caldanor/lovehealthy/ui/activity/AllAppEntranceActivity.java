/*
 * Shows three lists of app entrances: common apps in a horizontal strip, the user's custom apps,
 * and every app flattened into a grouped four-column grid. The custom apps appear in a horizontal
 * list normally and in a draggable grid in edit mode. Both custom adapters share one
 * customAppList, so changes made in the grid also appear in the horizontal list. In edit mode,
 * tapping an entry in the all-apps grid adds it to the custom list (up to 15) and marks it added,
 * and removing one from the grid clears that mark. Saving sends the ordered app codes to the
 * server. Leaving the screen with customChanged set posts a refresh event.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.AllAppAdapter;
import com.caldanor.lovehealthy.adapter.FragmentHomeFunctionAdapter;
import com.caldanor.lovehealthy.adapter.UserCustomAppAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.LinkBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.AppNavigator;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.view.recyclerview.ItemDragCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多应用界面，展示更多的应用模块、管理员定制的常用应用模块，以及用户自定义的应用模块
 */
public class AllAppEntranceActivity extends BaseActivity {

  @BindView(R.id.custom_tips)
  TextView customTips;

  @BindView(R.id.common_app_entrance_recycler_view)
  RecyclerView commonAppEntranceRecyclerView;

  @BindView(R.id.user_custom_horizontal_view)
  public RecyclerView userCustomHorizontalView;

  @BindView(R.id.user_custom_grid_view)
  public RecyclerView userCustomGridView;

  @BindView(R.id.all_app_recycler_view)
  public RecyclerView allAppRecyclerView;

  @BindView(R.id.ll_search)
  LinearLayout llSearch;

  @BindView(R.id.back_btn)
  TextView backBtn;

  @BindView(R.id.edit_btn)
  TextView editBtn;

  /**
   * Taken from entranceBean; initCommonApps replaces it with an empty list when there is none.
   */
  private ArrayList<AppEntranceBean> commonAppList;
  /**
   * 所有应用
   */
  private ArrayList<AppEntranceBean> allAppList;
  /**
   * 用户自定义的应用
   */
  private ArrayList<AppEntranceBean> customAppList;

  private FragmentHomeFunctionAdapter commonAdapter;

  private UserCustomAppAdapter customHorizontalAdapter;

  /**
   * Grid adapter used in edit mode; its data-changed flag decides whether the edit button and back
   * press must save before leaving edit mode.
   */
  UserCustomAppAdapter customGridAdapter;

  private AllAppAdapter allAppAdapter;

  /**
   * Attached to the custom grid; the grid adapter's hold listener starts a drag through it.
   */
  private ItemTouchHelper itemTouchHelper;

  /**
   * Stays null when no bean was restored, in which case the all-apps list stays empty.
   */
  private AppEntranceBean entranceBean;

  /**
   * 为true时，退出界面前发送刷新常用应用的事件
   */
  boolean customChanged = false;

  /**
   * 是否为编辑状态
   */
  boolean editMode = false;

  @Override
  public void onBackPressed() {
    // The hardware back key goes through the same logic as the on-screen back button, so unsaved
    // edits are caught either way.
    handleBack();
  }

  @OnClick({R.id.back_btn, R.id.ll_search, R.id.edit_btn})
  public void viewClick(View view) {
    switch (view.getId()) {
      case R.id.back_btn:
        handleBack();
        break;
      case R.id.ll_search:
        Bundle bundle = new Bundle();
        // SearchActivity is opened with openType 0.
        bundle.putInt("openType", 0);
        navigateWithBundle(SearchActivity.class, bundle);
        break;
      case R.id.edit_btn:
        // In edit mode with changes, this saves without finishing and does not clear editMode
        // here; without changes it only leaves edit mode.
        if (editMode) {
          if (customGridAdapter.isDataChanged()) {
            saveCustomApps(false);
          } else {
            editMode = false;
            refreshEditMode();
          }
        } else {
          editMode = true;
          refreshEditMode();
        }
        break;
      default:
        break;
    }
  }

  /**
   * 配置编辑状态变化后的界面
   */
  final void refreshEditMode() {
    // Edit mode shows the "保存" label and the tips, and swaps the horizontal list for the draggable
    // grid.
    if (editMode) {
      editBtn.setText("保存");
      customTips.setVisibility(View.VISIBLE);
    } else {
      editBtn.setText("编辑");
      customTips.setVisibility(View.GONE);
    }
    if (editMode) {
      userCustomGridView.setVisibility(View.VISIBLE);
      userCustomHorizontalView.setVisibility(View.GONE);
    } else {
      userCustomGridView.setVisibility(View.GONE);
      userCustomHorizontalView.setVisibility(View.VISIBLE);
    }
    // The null checks are needed because initCustomApps calls this before allAppAdapter is
    // created.
    if (customGridAdapter != null) {
      customGridAdapter.setEditMode(editMode);
      customGridAdapter.notifyDataSetChanged();
    }
    if (customHorizontalAdapter != null) {
      customHorizontalAdapter.setEditMode(editMode);
      customHorizontalAdapter.notifyDataSetChanged();
    }
    if (allAppAdapter != null) {
      allAppAdapter.setEditMode(editMode);
      allAppAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Puts the bean in the Intent extras under the same "appEntranceBean" key that restoreArguments
   * reads from its bundle.
   */
  public static void start(Context context, AppEntranceBean entranceBean) {
    Intent starter = new Intent(context, AllAppEntranceActivity.class);
    starter.putExtra("appEntranceBean", entranceBean);
    context.startActivity(starter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_all_app_entrance;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    // An entrance without items starts with an empty custom list.
    if (null == customAppList) {
      customAppList = new ArrayList<>();
    }
    // allAppList must exist before loadAllApps fills it and before initCustomApps gives it to
    // allAppAdapter; customAppList must be non-null first because loadAllApps checks membership in
    // it.
    allAppList = new ArrayList<>();
    loadAllApps();
    initCommonApps();
    initCustomApps();
  }

  @Override
  protected void restoreArguments(Bundle savedInstanceState) {
    super.restoreArguments(savedInstanceState);
    // With a null bundle or no bean, entranceBean and both lists stay null; the init methods then
    // fall back to empty lists.
    if (null != savedInstanceState) {
      entranceBean = (AppEntranceBean) savedInstanceState.getSerializable("appEntranceBean");
      if (null != entranceBean) {
        commonAppList = entranceBean.getCommonAppDataList();
        customAppList = entranceBean.getItems();
      }
    }
  }

  private void initCommonApps() {
    if (null == commonAppList) {
      commonAppList = new ArrayList<>();
    }
    commonAdapter = new FragmentHomeFunctionAdapter(R.layout.main_function_item_view, 0, 4.0f, commonAppList, 0);
    commonAppEntranceRecyclerView.setLayoutManager(new LinearLayoutManager(AllAppEntranceActivity.this, LinearLayoutManager.HORIZONTAL, false));
    commonAppEntranceRecyclerView.setAdapter(commonAdapter);
    // A common-app tap opens the entrance with the flag false, while a tap in the all-apps grid
    // passes true.
    commonAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> AppNavigator.navigateToEntrance(currentActivity, commonAppList.get(position), false));
  }

  private void initCustomApps() {
    userCustomGridView.setLayoutManager(new GridLayoutManager(currentActivity, 4));
    // The grid and the horizontal adapter wrap the same customAppList, with 1 and 0 as the third
    // argument respectively.
    customGridAdapter = new UserCustomAppAdapter(AllAppEntranceActivity.this, customAppList, 1);
    userCustomGridView.setAdapter(customGridAdapter);
    //网格中的条目被点击后，在全部应用中取消其已添加标记
    customGridAdapter.setRemoveListener((adapter, position, bean) -> {
      markUnadded(bean);
      // After the removed bean is unmarked in the all-apps list, the adapter is told it is no
      // longer busy.
      customGridAdapter.setBusy(false);
    });
    // 实现拖动效果-----------start
    ItemTouchHelper.Callback callback = new ItemDragCallback(customGridAdapter);
    itemTouchHelper = new ItemTouchHelper(callback);
    // Holding an item in the grid starts a drag through the touch helper, and ItemDragCallback
    // reorders the grid adapter.
    customGridAdapter.setHoldListener(viewHolder -> itemTouchHelper.startDrag(viewHolder));
    // 实现拖动效果-----------end
    itemTouchHelper.attachToRecyclerView(userCustomGridView);

    //横向列表在非编辑状态下显示自定义的应用
    userCustomHorizontalView.setLayoutManager(new LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false));
    customHorizontalAdapter = new UserCustomAppAdapter(AllAppEntranceActivity.this, customAppList, 0);
    userCustomHorizontalView.setAdapter(customHorizontalAdapter);
    // Applies the initial edit state (false) to both custom views before the all-apps grid is
    // built.
    refreshEditMode();

    allAppRecyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 4));
    allAppAdapter = new AllAppAdapter(AllAppEntranceActivity.this);
    allAppAdapter.setItems(allAppList);
    allAppRecyclerView.setAdapter(allAppAdapter);
    allAppAdapter.setItemClickListener((adapter, position, bean) -> {
      if (editMode) {//若不是编辑模式，点击事件则作为整个Entrance的点击事件
        // An entry that is already added is ignored, so the same app cannot be added to the custom
        // list twice this way.
        if (bean.isAdded()) {
          return;
        }
        // The cap is checked before adding: with 14 items the tap adds a 15th, and with 15 it
        // shows the limit dialog instead.
        if (15 <= customGridAdapter.getItemCount()) {
          CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
          builder.setContent("最多只能添加15个自定义\n服务到首页");
          builder.setHideLeftButton(true);
          builder.setRightText("我知道啦");
          builder.build().showIfActivity(currentActivity);
          return;
        }
        // The flag is set before the all-apps grid is redrawn, so the entry shows as added
        // straight away.
        bean.setAdded(true);
        customGridAdapter.addItem(bean);
        allAppAdapter.notifyDataSetChanged();
      } else {
        // Outside edit mode, a tap opens the entrance directly.
        AppNavigator.navigateToEntrance(AllAppEntranceActivity.this, bean, true);
      }
    });
  }

  private void loadAllApps() {
    if (null != entranceBean) {
      // Flattens groups into one list: each group gets templateType 0 and each child in getBns
      // gets templateType 1. For example, groups with 3 and 1 children produce 6 entries. Children
      // already in customAppList (by equals) start marked as added. The inner loop variable
      // shadows the entranceBean field.
      List<AppEntranceBean> allAppDataList = entranceBean.getAllAppDataList();
      if (null != allAppDataList) {
        AppEntranceBean lastOne;
        for (AppEntranceBean bean : allAppDataList) {
          lastOne = bean;
          lastOne.setTemplateType(0);
          allAppList.add(lastOne);//第一层
          List<AppEntranceBean> bns = bean.getBns();
          if (null != bns) {
            for (AppEntranceBean entranceBean : bns) {
              if (customAppList.contains(entranceBean)) {
                entranceBean.setAdded(true);
              }
              entranceBean.setTemplateType(1);
              allAppList.add(entranceBean);//第二层
            }
          }
        }
      }
    }
  }

  //在全部应用列表中取消该应用的已添加标记
  private void markUnadded(AppEntranceBean deleteBean) {
    // Every equal entry is unmarked, so an app listed under several groups is cleared in all of
    // them.
    for (AppEntranceBean bn : allAppList) {
      if (deleteBean.equals(bn)) {
        bn.setAdded(false);
      }
    }
    allAppAdapter.notifyDataSetChanged();
  }

  private void handleBack() {
    if (editMode) {
      // The flag is cleared before the dialog is shown, so if the dialog is dismissed, a second
      // back press takes the unchanged branch and only leaves edit mode.
      if (customGridAdapter.isDataChanged()) {
        customGridAdapter.setDataChanged(false);
        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
        builder.setTitle("尚未保存");
        builder.setContent("是否要保存已经编辑的内容？");
        builder.setLeftText("放弃");
        builder.setRightText("保存");
        // "保存" saves and then finishes through the callback; "放弃" finishes without saving.
        builder.setConfirmListener(() -> saveCustomApps(true));
        builder.setCancelListener(() -> finish());
        builder.build().showIfActivity(currentActivity);
      } else {
        editMode = false;
        refreshEditMode();
      }
    } else {
      if (customChanged) {
        // Event code 17 is posted only when customChanged is set before this screen closes.
        EventBus.getDefault().post(new EventMessage<>(17));
      }
      finish();
    }
  }

  private void saveCustomApps(boolean shouldFinish) {
    // A loading dialog is shown, the request runs on the IO scheduler, and AllAppSaveCallback
    // handles the result on the main thread with shouldFinish.
    LoadingDialogUtil.show(AllAppEntranceActivity.this);
    RetrofitManager.getInstance().create(AllAppEntranceActivity.this, UserApi.class)
        .saveCustomChannel(buildSaveBody())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AllAppSaveCallback(AllAppEntranceActivity.this, shouldFinish));
  }

  private RequestBody buildSaveBody() {
    JSONObject object = new JSONObject();
    // The selected area code is read from preferences, with a fixed default when none is stored.
    String adressCode = (String) PreferenceUtils.getConfig("selectedAdressCode", "370100");
    try {
      object.put("cod", adressCode);
      JSONArray array = new JSONArray();
      // Codes are collected in list order, so the grid's dragged order is what gets saved. Entries
      // without a link or an appCode are skipped, giving a body such as {"cod": code, "cds":
      // [first, second]}.
      for (AppEntranceBean entranceBean : customAppList) {
        if (entranceBean != null) {
          LinkBean linkBean = entranceBean.getLink();
          if (linkBean != null) {
            String appCode = linkBean.getAppCode();
            if (!StringUtils.isEmpty(appCode)) {
              array.put(appCode);
            }
          }
        }
      }
      object.put("cds", array);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return RequestBody.create(MediaType.parse("application/json"), object.toString());
  }
}

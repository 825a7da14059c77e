/*
 * Shows the user's electronic health card above a paged list of hospitals for the selected region.
 * initViews reads the user name and region code from preferences and builds a list whose header is
 * the card view. It then requests the first hospital page and the health code, whose endpoint is
 * chosen by region prefix. Events can switch the card to a family member, which changes relationId
 * and reloads the code, or ask the user to consent to doctor access, with the answer sent to the
 * server. pageIndex and firstPage are shared by the paging requests and handleHospitalList, which
 * undoes the page increment when a later page fails.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.HospitalListAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.FamilyMemberBean;
import com.caldanor.lovehealthy.bean.HospitalListBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShowCodeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 当前页码
     */
    private int pageIndex = 0;
    /**
     * 每页记录数
     */
    private int pageSize = 20;
    @BindView(R.id.title)
    RelativeLayout title;
    Bitmap qrBitmap;
    private String userName;
    private String addressCode;
    @BindView(R.id.hospital_recycler_view)
    RecyclerView hospitalRecyclerView;
    /**
     * True until the first load-more request. handleHospitalList uses it to choose between
     * replacing and appending, and to skip the rollback for the first page.
     */
    boolean firstPage = true;
    HospitalListAdapter hospitalAdapter;

    /**
     * Empty for the account holder; set from a family member's rid and sent with every health code
     * request.
     */
    private String relationId;
    private String relationType;

    private RelativeLayout cardView;
    private TextView userNameView;
    private ImageView logoView;
    ImageView qrImageView;
    private ImageView noCodeView;
    private ImageView borderView;
    private TextView applyCodeView;
    private TextView noApplyCodeView;
    private TextView hospitalHintView;
    private TextView relationTypeView;
    LinearLayout refreshCodeLayout;
    private TextView changeFamilyView;

		@Override
		protected int getLayoutId() {
			return R.layout.activity_show_code;
		}

    @Override
    protected void onDestroy() {
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {
        super.onEventComing(eventMessage);
        if (eventMessage == null) {
            return;
        }

        // Type 8 with action 444 opens a consent dialog for the event's data; type 19 carries a
        // FamilyMemberBean for the card.
        if (eventMessage.getType() == 8) {

            if (eventMessage.getAction() == 444) {
                // The data is captured as a string before the dialog is built, so both buttons
                // send the same code: agree sends ack 1, cancel sends ack 0.
                String data = eventMessage.getData().toString();
                CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
                builder.setTitle("确认授权");
                builder.setImageResource(R.drawable.confirm);
                builder.setContent("请您授权医生获取以下权限：");
                builder.setContentGravity(3);
                builder.setSubTitle("查看您的个人健康档案（个人信息、就诊记录、检查信息等）");
                builder.setSubTitleGravity(3);
                builder.setLeftText("取消");
                builder.setRightText("同意");
                builder.setConfirmListener((CommonDialogFragment.ConfirmListener) () -> {
                    pushHealthRecordAck(data, "1");
                });
                builder.setCancelListener((CommonDialogFragment.CancelListener) () -> {
                    pushHealthRecordAck(data, "0");
                });
                builder.build().showIfActivity(this);

            }

        } else if (eventMessage.getType() == 19) {
            updateFamilyMember((FamilyMemberBean) eventMessage.getData());
        }

    }

//<editor-fold desc="请求健康码">
    private void registerHealthCard(String url) {
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchQRCode(url, relationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QRCodeCallback(this));
    }

    private void getBarcode(String url) {
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchNMQRCode(url, relationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NMQRCodeCallback(this));
    }
//</editor-fold>

    final void showError(String message) {
			// An empty message falls back to a fixed prompt asking the user to tap refresh.
			ToastUtils.showResultToast(StringUtils.isEmpty(message) ? "获取健康码失败，请点击刷新" : message, false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
			setTitle("居民电子健康卡");
			userName = (String) PreferenceUtils.getDefaultPreference("user_name", "");
        // The region code defaults to 370100, which does not start with 15, so without a stored
        // selection requestHealthCode uses the card register endpoint.
        addressCode = (String) PreferenceUtils.getConfig("selectedAdressCode", "370100");
        relationType = "SELF";
        relationId = "";
			// Order matters: initAdapter builds the header card, which sets refreshCodeLayout and
			// the other card views. requestHealthCode reads refreshCodeLayout when offline, so the
			// adapter must exist before the requests.
			initLayoutManager();
			initAdapter();
			loadHospitals();
			requestHealthCode();
    }

    private View createCardView() {
        // Inflated without a parent because the adapter attaches it as its header. Its child views
        // are kept in fields so updateFamilyMember and the refresh row can change them later.
        cardView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.healthy_card_view, null);
        userNameView = (TextView) cardView.findViewById(R.id.tv_user_name);
        logoView = (ImageView) cardView.findViewById(R.id.rl_healthy_card_logo);
        qrImageView = (ImageView) cardView.findViewById(R.id.qr_img);
        noCodeView = (ImageView) cardView.findViewById(R.id.iv_no_code);
        borderView = (ImageView) cardView.findViewById(R.id.iv_border);
        applyCodeView = (TextView) cardView.findViewById(R.id.tv_apply_er_code);
        noApplyCodeView = (TextView) cardView.findViewById(R.id.tv_no_apply_er_code);
        hospitalHintView = (TextView) cardView.findViewById(R.id.tv_hospital_list_hint);
        relationTypeView = (TextView) cardView.findViewById(R.id.tv_relation_type);
        changeFamilyView = (TextView) cardView.findViewById(R.id.tv_change_family);
        refreshCodeLayout = (LinearLayout) cardView.findViewById(R.id.ll_refresh_health_code);
        userNameView.setText(userName);
        ImageLoader.loadResId(currentActivity, R.drawable.bg_loading, qrImageView);
        changeFamilyView.setOnClickListener(view -> ChangeFamilyActivity.start(currentActivity, 2, relationId, relationType));
        refreshCodeLayout.setOnClickListener(view -> {
            refreshCodeLayout.setEnabled(false);
            requestHealthCode();
        });
        return cardView;
    }

		private void initAdapter() {
			hospitalAdapter = new HospitalListAdapter();
			hospitalAdapter.setOnLoadMoreListener(this, hospitalRecyclerView);
			// Load-more stays off until handleHospitalList receives a non-empty first page, so the
			// list cannot ask for page 1 before page 0 has arrived.
			hospitalAdapter.setEnableLoadMore(false);
			hospitalAdapter.addHeaderView(createCardView());
			hospitalRecyclerView.setAdapter(hospitalAdapter);
			hospitalAdapter.disableLoadMoreIfNotFullPage();
		}

		private void initLayoutManager() {
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			hospitalRecyclerView.setLayoutManager(layoutManager);
		}

		@Override
    public void onLoadMoreRequested() {
			// Offline, the counter is left alone and the adapter shows a failed load-more. Online,
			// pageIndex is raised first so the request asks for the next page, for example 0 to 1.
			if (CaldanorNetUtil.isNetworkConnected(currentActivity)) {
				firstPage = false;
				++pageIndex;
				loadHospitals();
			} else {
				hospitalAdapter.loadMoreFail();
			}
		}

    private void updateFamilyMember(FamilyMemberBean item) {
        userNameView.setText(item.getRen());

        // A null rid becomes an empty relationId, the same value initViews uses for the account
        // holder. A relation code of 01 is stored as SELF, and any other code is stored as is.
        relationId = item.getRid() == null ? "" : item.getRid();
        relationType = "01".equals(item.getRcode()) ? "SELF" : item.getRcode();

        // An empty description leaves the previous relation label on the card.
        if (!StringUtils.isEmpty(item.getRdesc())) {
            relationTypeView.setText(item.getRdesc());
        }

        requestHealthCode();
    }

    private void pushHealthRecordAck(String code, String ackValue) {
        LoadingDialogUtil.show(this);

        // The path is built from the stored user id, the code and the ack. For example, user id
        // u1, code abc and agree give .../userPushHealthRecordAck/u1/abc/1.
        String url = "user_service/api/v1/user/userPushHealthRecordAck/"
                + PreferenceUtils.getDefaultPreference("userid", "").toString()
                + "/" + code + "/" + ackValue;

        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchYJtCodeUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HealthRecordAckCallback(this));
    }

    private void loadHospitals() {
        // Offline, it only toasts and returns, without telling the adapter or adjusting pageIndex.
        if (!CaldanorNetUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.network_error);
            return;
        }
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchHospitalPage(addressCode, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowCodeHospitalCallback(this));
    }

    private void requestHealthCode() {
        if (!CaldanorNetUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.network_error);
            refreshCodeLayout.setEnabled(true);
        } else {
            // indexOf equal to 0 means the region code starts with 15. For example, 150100 uses
            // the barcode endpoint and 370100 the card register endpoint.
            if (addressCode.indexOf("15") == 0) {
                getBarcode("api/v2/card/gx/get/barcode");
            } else {
                registerHealthCard("api/v2/card/tzwy/card/register");
            }
        }
    }

    void handleHospitalList(HospitalListBean hospitalListBean) {
        // A null result counts as a failure. For a later page, the increment from
        // onLoadMoreRequested is undone: a failed page 2 sets pageIndex back to 1, so the next
        // load-more asks for 2 again. For the first page nothing changes.
        if (hospitalListBean == null) {
            if (!firstPage) {
                --pageIndex;
                hospitalAdapter.loadMoreFail();
            }
            return;
        }
        if (hospitalListBean.getReturnCode() == 0) {
            List<HospitalListBean.HospitalBean> hospitalBeans = hospitalListBean.getResult();
            if (hospitalBeans != null) {
                if (firstPage) {
                    // An empty first page keeps load-more off, so no further pages are requested.
                    if (hospitalBeans.size() == 0) {
                        //没有
                        hospitalAdapter.setEnableLoadMore(false);
                    } else {
                        hospitalAdapter.setNewData(hospitalBeans);
                        hospitalAdapter.setEnableLoadMore(true);
                        hospitalAdapter.openLoadAnimation();
                    }
                } else {
                    // An empty later page ends paging rather than counting as a failure, so
                    // pageIndex is not rolled back.
                    if (hospitalBeans.size() == 0) {
                        hospitalAdapter.loadMoreEnd(true);
                    } else {
                        hospitalAdapter.addData(hospitalBeans);
                        hospitalAdapter.loadMoreComplete();
                    }
                }

            } else {
                // A success code with no result list is handled like a failure.
                if (!firstPage) {
                    --pageIndex;
                    hospitalAdapter.loadMoreFail();
                }
            }
        } else {
            // A non-zero return code is handled like a failure, with the rollback and failed
            // load-more applied to later pages only.
            if (!firstPage) {
                --pageIndex;
                hospitalAdapter.loadMoreFail();
            }
        }
    }

}

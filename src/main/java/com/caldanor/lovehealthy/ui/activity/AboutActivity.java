/*
 * Shows the app's version, a clickable official website and service phone line, and an update
 * button whose state follows the version record cached on MyApplication. On start the button
 * reflects whatever is cached; then a version request runs with the loading dialog shown, and
 * VersionCheckCallback gets its result on the main thread. Tapping the enabled button opens
 * AppVersionHelper's update dialog with the cached record's description, package path and
 * necessary flag.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.util.AppInfoUtil;
import com.caldanor.lovehealthy.util.AppVersionHelper;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version_info)
    TextView tvVersionInfo;
    @BindView(R.id.tv_version_update)
    TextView tvVersionUpdate;
    @BindView(R.id.tv_version_update_hint)
    TextView tvVersionUpdateHint;
    @BindView(R.id.tv_official_website)
    TextView tvOfficialWebsite;
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;

    private String versionName;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("关于爱健康");
        // Kept in a field but used only for tvVersionInfo here.
        versionName = AppInfoUtil.getVersionName(AboutActivity.this);
        tvVersionInfo.setText(versionName);
        // Runs before the network check, so the button first shows the state of whatever record is
        // already cached.
        refreshUpdateButton();

        String websiteUrl = getString(R.string.official_website_str);
        String officialWebsiteTitle = getString(R.string.official_website_title_str, websiteUrl);
        // The URL string is both inserted into the title format and used to find the span's range,
        // so the span covers exactly that substring, coloured with the color_F18110 resource.
        SpanUtils.setSpanOnSubstring(tvOfficialWebsite, officialWebsiteTitle, websiteUrl, new UrlClickableSpan(this, websiteUrl),
                getResources().getColor(R.color.color_F18110));

        String telStr = getString(R.string.service_tel_num_str);
        String telNumTitle = getString(R.string.service_tel_str, telStr);
        SpanUtils.setSpanOnSubstring(tvServiceTel, telNumTitle, telStr, new TelClickSpan(this, telStr),
                getResources().getColor(R.color.color_F18110));
        checkVersion();

    }

    /**
     * The loading dialog is shown here. The local version code and label go to
     * VersionCheckCallback to handle the response.
     */
    private void checkVersion() {
        LoadingDialogUtil.show(this);
        int versionCode = AppInfoUtil.getVersionCode(this);
        String lable = AppVersionHelper.getAppLabel(this);

        // The request runs on the IO scheduler and its result arrives on the main thread, so the
        // callback can touch views and the dialog.
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchVersion("api/v2/channel/version/current?name=iHealth", "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VersionCheckCallback(this, versionCode, lable));
    }

    /**
     * A non-null cached version enables the button with the update label and shows the hint;
     * otherwise the button is disabled and the hint set INVISIBLE, which keeps its layout space.
     */
    final void refreshUpdateButton() {
        if (MyApplication.getInstance().version != null) {
            tvVersionUpdate.setEnabled(true);
            tvVersionUpdate.setText("版本更新");
            tvVersionUpdateHint.setVisibility(View.VISIBLE);
        } else {
            tvVersionUpdate.setEnabled(false);
            tvVersionUpdate.setText("最新版本，无需更新");
            tvVersionUpdateHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @OnClick({R.id.tv_version_update, R.id.tv_official_website, R.id.tv_service_tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_version_update:
                String lable = AppVersionHelper.getAppLabel(this);
                // Guards the dereferences below; with no cached record the click does nothing.
                if (MyApplication.getInstance().version != null) {
                    AppVersionHelper.showUpdateDialog(AboutActivity.this, MyApplication.getInstance().version.getDescription(),
                            MyApplication.getInstance().version.getPackagePath(), lable, "", MyApplication.getInstance().version.isNecessary());
                }
                // Website and phone clicks also arrive here but match no case.
                break;
        }
    }
}

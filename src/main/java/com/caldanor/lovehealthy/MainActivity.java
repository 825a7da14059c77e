/*
 * Builds the main screen's five-page pager, tied to a bottom navigation, and then starts the side
 * work of a launch: one location fix, the device SDK setup and, for a user marked as logged in, a
 * token check and IM login, followed by the agreement and promotion requests. The extras "index"
 * and "isShowLogin" are handled both at creation and in onNewIntent. Each server call runs on the
 * io scheduler and returns on the main thread. The agreement and promotion replies check
 * isFinishing before showing anything. The location client is created here and released in
 * onDestroy.
 */
package com.caldanor.lovehealthy;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jalvovio.lib.MiaoApplication;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.adapter.MainTabViewPager;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.LinkBean;
import com.caldanor.lovehealthy.bean.ShowActivityBean;
import com.caldanor.lovehealthy.bean.VersionBean;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.ActivityShowDialogFragment;
import com.caldanor.lovehealthy.ui.dialogfragment.DisclaimerDialogFragment;
import com.caldanor.lovehealthy.ui.dialogfragment.ProtocolChangeFragment;
import com.caldanor.lovehealthy.ui.fragment.FragmentHealthFile;
import com.caldanor.lovehealthy.ui.fragment.FragmentHealthMall;
import com.caldanor.lovehealthy.ui.fragment.FragmentHome;
import com.caldanor.lovehealthy.ui.fragment.FragmentInformation;
import com.caldanor.lovehealthy.ui.fragment.FragmentUserCenter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.qcloud.uikit.TUIKit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five tabs (home, information, health file, health mall, user center) in a
 * pager under a bottom navigation. Extra "index" picks the tab, extra "isShowLogin" opens the
 * login screen.
 */
public class MainActivity extends BaseActivity {

    public static String TAG = "MainActivity";

    /**
     * Assigned in initViews before the first selectTab call, which reads its menu.
     */
    private BottomNavigationView navigation;
    /**
     * Stays null when the client cannot be constructed, so onDestroy checks it first.
     */
    private AMapLocationClient locationClient;

    /**
     * Shows the health-record disclaimer over the given activity.
     */
    public static void showDisclaimer(MainActivity activity) {
        DisclaimerDialogFragment.newBuilder().build().showIfActivity(activity);
    }

    /**
     * Signs the user in to IM with the signature the server issued for them.
     */
    public static void loginStatic(MainActivity activity, String userId, String userSig) {
        TUIKit.login(userId, userSig, new ImLoginCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must be set before the page listener can fire, because that listener posts to it.
        handler = new MainHandler(this);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FragmentHome.Companion.newInstance());
        fragments.add(FragmentInformation.Companion.newInstance());
        fragments.add(FragmentHealthFile.Companion.getInstance());
        fragments.add(FragmentHealthMall.Companion.newInstance());
        fragments.add(FragmentUserCenter.Companion.factory());
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With the limit equal to the page count (five), every fragment stays alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new MainTabViewPager(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The health-file tab shows the disclaimer until the user has confirmed it once.
                if (position == 2 && !"false".equals(PreferenceUtils.getDefaultPreference("isFirstOpenHealthFile", "true"))) {
                    // Only the stored string "false" stops the disclaimer; with nothing stored,
                    // the default "true" shows it. Posting runs the dialog after the page change
                    // has been handled.
                    handler.post(new ActivityRunnable(MainActivity.this));
                }
            }
        });
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new NavigationListener(this));
        // Needs navigation set. For example, index 2 selects the third menu item, the health-file
        // tab.
        selectTab(getIntent());
        // The savedInstanceState check keeps a recreated activity, for example after rotation,
        // from opening the login screen a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra("isShowLogin", false)) {
            navigateTo(FacePhoneLoginActivity.class);
        }
        startLocation();
        MiaoApplication.init(getApplication(), new MiaoInitCallback(this));
        // With the default false, a user never marked as logged in skips both the token check and
        // the IM login.
        if ((boolean) PreferenceUtils.getDefaultPreference("isrealogin", false)) {
            checkToken();
            loginIm();
        }
        checkProtocol();
        showActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it and not the launch intent.
        setIntent(intent);
        selectTab(intent);
        // No savedInstanceState check here, because the activity is reused and not recreated.
        if (intent.getBooleanExtra("isShowLogin", false)) {
            navigateTo(FacePhoneLoginActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            // Stops the pending request before releasing the client.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Registers the signed-in user with the device facade once it is initialised.
     */
    public void registerMiaoIdentity() {
        String userId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
        // An empty stored id means no one is signed in, so nothing is registered.
        if (!userId.isEmpty()) {
            MiaoApplication.getMiaoHealthManager().setUserId(userId);
        }
    }

    /**
     * Selects the tab named by extra "index" (page order), if there is one.
     */
    private void selectTab(Intent intent) {
        // -1 stands for a missing extra. Any index outside 0 to menu size minus 1 leaves the tab
        // as it is.
        int index = intent.getIntExtra("index", -1);
        if (index >= 0 && index < navigation.getMenu().size()) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(index).getItemId());
        }
    }

    /**
     * One location fix; LocationReceiver stores the city and tells the tabs.
     */
    private void startLocation() {
        try {
            // If construction throws, no location is requested and locationClient stays null.
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a single fix, so the client stops after the first result.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(LocationReceiver.INSTANCE);
        locationClient.startLocation();
    }

    /**
     * The current release names the user agreement's version; when it is not the one the user
     * agreed to, the agreement is shown again (ProtocolChangeFragment records the new one).
     */
    private void checkProtocol() {
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchVersion("api/v2/channel/version/current?name=iHealth", "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean result) {
                        // A missing item gives a null protocol, and the isEmpty check then skips
                        // the dialog.
                        String protocol = result.getItem() == null ? null : result.getItem().getProtocol();
                        // Example: server "3" and stored "2" shows the agreement again; stored "3"
                        // shows nothing.
                        if (!isFinishing() && result.getCode() == 0 && !StringUtils.isEmpty(protocol)
                                && !protocol.equals(PreferenceUtils.getConfig("currentProtocol", ""))) {
                            ProtocolChangeFragment.withProtocol(protocol).build().showIn(MainActivity.this);
                        }
                    }

                    // A failed version check is silent and leaves the agreement unshown.
                    @Override
                    public void onFailure(ApiException e) {
                    }
                });
    }

    /**
     * The promotion the server runs is shown as a picture over the main screen
     * (ActivityShowDialogFragment), which reports taps and closing under the promotion's code.
     */
    private void showActivity() {
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchActivityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShowActivityBean>() {
                    @Override
                    public void onSuccess(ShowActivityBean result) {
                        // Stops when the screen is closing, the code is not 0, or the list is null
                        // or empty.
                        if (isFinishing() || result.getCode() != 0 || result.getItem() == null || result.getItem().isEmpty()) {
                            return;
                        }
                        // Only the first promotion in the list is shown.
                        AppEntranceBean promotion = result.getItem().get(0);
                        LinkBean link = promotion.getLink();
                        // When the promotion has no link, both type and url are passed as null.
                        ActivityShowDialogFragment.newBuilder().setImageUrl(promotion.getImage())
                                .setTitle(promotion.getTitle()).setModuleId(promotion.getApc())
                                .setType(link == null ? null : link.getType())
                                .setUrl(link == null ? null : link.getForwardContent())
                                .build().showInActivity(MainActivity.this);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                    }
                });
    }

    /**
     * Asks the server whether the stored token is still valid; TokenCheckCallback signs out if not.
     */
    private void checkToken() {
        RetrofitManager.getInstance().create(this, UserApi.class)
                .requestAuthToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenCheckCallback(this));
    }

    /**
     * Fetches the IM signature for the signed-in user; UserSigCallback then logs in.
     */
    private void loginIm() {
        String userId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
        // Without a stored user id there is no one to fetch a signature for.
        if (userId.isEmpty()) {
            return;
        }
        RetrofitManager.getInstance().create(this, UserApi.class)
                .generateUserSig(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserSigCallback(this, userId));
    }
}

/*
 * Drives MainActivity opened at tab index 2, and FrameActivity hosting FragmentFile, against the
 * test server. The first test takes one record module through its PIN states in order. With no PIN
 * set, a tap leads to SetPasswordActivity. Once a PIN is set through UserApi, a tap opens
 * CheckPasswordActivity. After the PIN has been checked, later taps open WebBrowserActivity
 * directly with the stored token. The disclaimer dialog is found by its fragment tag, and
 * confirming it stores isFirstOpenHealthFile, so a later launch does not show it again.
 */
package com.caldanor.lovehealthy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.ui.activity.CheckPasswordActivity;
import com.caldanor.lovehealthy.ui.activity.FrameActivity;
import com.caldanor.lovehealthy.ui.activity.SetPasswordActivity;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The health-file tab: the disclaimer on first opening, the holder's header, the city's record
 * modules and the PIN gate in front of a record (not set, expired, valid), and the disclaimer links.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentHealthFileTest extends AppTestBase {

    /**
     * Wraps a JSON string as the body for direct UserApi calls that skip the screens.
     */
    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json"), body);
    }

    @Test
    public void aRecordOpensOnlyBehindAValidPin() {
        String phone = "13900000021";
        AppDriver.signIn(server, phone);
        // Saved before launch, like in the other test of this tab.
        PreferenceUtils.saveConfig("recordReange", "16,3");
        UserApi api = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class);
        // Real-name authentication is posted straight to the server, and isrealauth is set, so the
        // tab shows the authenticated header without going through its own flow.
        api.postAuthentication("user_service/api/v1/real/auth/user", json("{\"realName\":\"张三\",\"idCard\":\"11010519491231002X\"}")).blockingFirst();
        PreferenceUtils.saveDefaultPreference("isrealauth", true);
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent().putExtra("index", 2));
        // The dialog appears after launch, so the test waits for the tag before tapping.
        AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null);
        DialogFragment disclaimer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        AppDriver.tap(disclaimer.getDialog().findViewById(R.id.dialog_sure_btn));
        // The flag is stored as the string "false".
        assertEquals("false", PreferenceUtils.getDefaultPreference("isFirstOpenHealthFile", ""));

        RecyclerView modules = main.findViewById(R.id.rv_file_item);
        TextView name = main.findViewById(R.id.tv_file_auth_name);
        // The test waits for both the header name and all five modules before reading the card
        // number.
        AppDriver.waitUntil(() -> "张三".equals(name.getText().toString()) && modules.getAdapter().getItemCount() == 5);
        // The card number is shown masked, with its first four and last three characters kept.
        assertEquals("身份证号：1101***********02X", ((TextView) main.findViewById(R.id.tv_file_auth_cardid)).getText().toString());
        // Settling lays out the list, so getChildAt(0) returns a bound row.
        AppDriver.settle(main);

        // With no PIN set, tapping the first module shows a dialog whose right button starts
        // SetPasswordActivity.
        AppDriver.tapAfterPause(modules.getChildAt(0));
        DialogFragment setPin = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        AppDriver.tap(setPin.getDialog().findViewById(R.id.dialog_right_btn));
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        api.fetchBaseResult("api/v2/user/auth/code/sms").blockingFirst();
        // Requests an SMS code, then sets the PIN 246810 with the code that the test server issued
        // to this phone.
        api.postBaseModel("api/v2/user/auth/code/update", json("{\"authCode\":\"246810\",\"mobileCode\":\"" + server.smsCode(phone) + "\"}")).blockingFirst();
        // The page is told through EventBus with code 1. The test then waits until isHealthPwd is
        // true before tapping again.
        EventBus.getDefault().post(new EventMessage<>(1));
        AppDriver.waitUntil(() -> (Boolean) PreferenceUtils.getDefaultPreference("isHealthPwd", false));
        AppDriver.tapAfterPause(modules.getChildAt(0));
        CheckPasswordActivity check = (CheckPasswordActivity) AppDriver.startNext();
        // The started check screen carries the module in its "bean" extra.
        assertTrue(check.getIntent().getStringExtra("bean").contains("就诊记录"));
        ((EditText) check.findViewById(R.id.passwordEdt)).setText("246810");
        // Enters the PIN that was set above. On success the check screen finishes, and the record
        // URL is started from the application, which is why the application's shadow is read next.
        AppDriver.tap(check.findViewById(R.id.tv_set_pwd));
        AppDriver.waitUntil(check::isFinishing);
        String first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        assertNotNull(Uri.parse(first).getQueryParameter("authCode"));

        // After a valid check, a tap goes straight to WebBrowserActivity. The URL carries the
        // URL-encoded healthAuthenticationToken and relationType=SELF.
        AppDriver.tapAfterPause(modules.getChildAt(0));
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), record.getComponent().getClassName());
        String url = record.getStringExtra("url");
        assertTrue(url.contains("authCode=" + java.net.URLEncoder.encode((String) PreferenceUtils.getDefaultPreference("healthAuthenticationToken", ""))));
        assertTrue(url.contains("relationType=SELF"));
        // A second tap gives the identical URL, so the token is reused without asking for the PIN
        // again.
        AppDriver.tapAfterPause(modules.getChildAt(0));
        assertEquals(url, shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // The disclaimer text is the last item of the module list.
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        AppDriver.settle(main);
        assertEquals("免责声明:  本应用展示的健康档案数据", ((TextView) main.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("医院级平台", secondLink(main.findViewById(R.id.dialog_content01)));
    }

    /** The words that the second link of a disclaimer text covers. */
    private static String secondLink(TextView text) {
        // Takes the span at index 1 of getSpans and returns the text between its start and end. It
        // throws if the text holds fewer than two links.
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan link = spanned.getSpans(0, text.length(), ClickableSpan.class)[1];
        return spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
    }

    @Test
    public void theDisclaimerLinksOpenTheirPagesAndItIsShownOnce() {
        // No user is signed in here, and the disclaimer still shows.
        PreferenceUtils.saveConfig("recordReange", "16,3");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent().putExtra("index", 2));
        AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null);
        DialogFragment disclaimer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        TextView text = disclaimer.getDialog().findViewById(R.id.dialog_content02);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("医院级平台", secondLink(text));
        // Calling the first link's onClick directly must start an activity with a url extra.
        links[0].onClick(text);
        assertNotNull(shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        AppDriver.tap(disclaimer.getDialog().findViewById(R.id.dialog_sure_btn));
        // After the disclaimer is confirmed and everything is closed, a relaunch shows no dialog
        // within 500 ms.
        AppDriver.closeAll();

        MainActivity again = AppDriver.launch(MainActivity.class, new Intent().putExtra("index", 2));
        AppDriver.advance(500);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"));
    }

    @Test
    public void theOlderRecordGridShowsTheCitysRecordsAndOpensOneForASignedInUser() {
        AppDriver.signIn(server, "13900000022");
        PreferenceUtils.saveDefaultPreference("isrealauth", true);
        // FrameActivity hosts the fragment named in its fragmentName extra.
        FrameActivity frame = AppDriver.launch(FrameActivity.class, new Intent().putExtra("fragmentName", FragmentFile.class.getName()));
        RecyclerView records = frame.findViewById(R.id.rv_file_data);
        // Four records are shown for the starting city, and the first one opens the outpatient
        // page.
        AppDriver.waitUntil(() -> records.getAdapter().getItemCount() == 4);
        AppDriver.advance(100);
        AppDriver.tap(records.getChildAt(0));
        Intent record = shadowOf(frame).getNextStartedActivity();
        assertEquals("https://h5.health-portal.example/emr/outpatient.html", record.getStringExtra("url"));

        // Changing selectedCityCode alone is not enough. The EventMessage with code 13 makes the
        // grid reload, after which it shows three records.
        PreferenceUtils.saveConfig("selectedCityCode", "0532");
        EventBus.getDefault().post(new EventMessage<>(13));
        AppDriver.waitUntil(() -> records.getAdapter().getItemCount() == 3);
    }
}

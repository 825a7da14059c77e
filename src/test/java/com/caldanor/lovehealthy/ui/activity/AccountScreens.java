package com.caldanor.lovehealthy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caldanor.backend.LoveHealthyServer;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account screens' tests read and do: the result toast's text, a tap, the page shown in
 * a screen's container.
 */
final class AccountScreens {

    private AccountScreens() {
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(com.caldanor.core.R.id.toast_text)).getText().toString();
    }

    /** A tap, and the main thread running what follows it (the click debouncer's re-arming too). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static <T extends Fragment> T waitFor(FragmentActivity screen, Class<T> type) {
        AppDriver.waitUntil(() -> type.isInstance(shown(screen)));
        return type.cast(shown(screen));
    }

    /** The server's answer code to a password login (0: signed in). */
    static int passwordLogin(String phone, String password) {
        return RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class)
                .postLogin("sso_login/api/v1/user/password/login", RequestBody.create(MediaType.parse("application/json"),
                        "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}")).blockingFirst().getCode();
    }

    /** On the phone page shown: types the phone, asks for a code and types the code the server sent. */
    static void codeByPhone(FragmentActivity screen, LoveHealthyServer server, String phone) {
        GetCodeFragment getCode = waitFor(screen, GetCodeFragment.class);
        getCode.phoneEt.setText(phone);
        click(getCode.getCodeLayout);
        waitFor(screen, VerifyCodeFragment.class).inputVerifyCodeEt.setText(server.smsCode(phone));
    }

    /** A tap on the first link (clickable span) in the text. */
    static void clickSpan(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A button of the app's common dialog, once it shows. */
    static View dialogButton(FragmentActivity screen, int id) {
        AppDriver.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null);
        return screen.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment").requireView().findViewById(id);
    }
}

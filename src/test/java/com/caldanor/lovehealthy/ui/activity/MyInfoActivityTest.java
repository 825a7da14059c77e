/*
 * Drives the profile screen, MyInfoActivity, against the test server and checks each change both
 * at the server and on a reopened screen. serverProfile reads the stored profile by refreshing
 * with the token kept in preferences, so asserts don't depend on what the screen shows.
 * confirmPicker handles the gender, birthday and address rows. The nickname goes through
 * ChangeNickNameFragment in the container, and the avatar through gallery and crop requests that
 * the test answers itself.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.ui.fragment.ChangeNickNameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * My info: the profile as the user-center tab opens it, and each edit saved at the server and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Calls the refresh endpoint with the token saved under h_token at sign-in and returns the
     * profile detail of its first answer.
     */
    private static LoginBean.ItemBean.DetailBean serverProfile() {
        String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");
        return SignedInUser.api().fetchLoginUrl("sso_login/api/v1/token/refresh/" + token).blockingFirst().getItem().getDetail();
    }

    /** Confirms the picker dialog that is showing, on the entry it opened at. */
    private static void confirmPicker(MyInfoActivity info, int row) {
        info.findViewById(row).performClick();
        AppDriver.advance(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_select).performClick();
        // The next confirmPicker call starts only after this picker has closed.
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTabOpensTheMaskedProfileOfARealNameUser() throws Exception {
        SignedInUser.signIn(server, "13900000010", "张三", SignedInUser.idCard("37010219800101101"));
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.navigation_center).performClick();
        // Waits until the tab has stored the user's name in preferences, then lets 510 ms of real
        // time pass before tapping the login row.
        AppDriver.waitUntil(() -> "张三".equals(PreferenceUtils.getDefaultPreference("ownusername", "")));
        Thread.sleep(510);
        main.findViewById(R.id.ll_login).performClick();
        MyInfoActivity info = (MyInfoActivity) AppDriver.startNext();
        // The account is shown with its middle four digits masked, and the nickname as the default
        // built from the number's last four digits.
        assertEquals("139****0010", text(info, R.id.tv_account));
        assertEquals("用户0010", text(info, R.id.tv_nick_name));
        assertEquals("张三", text(info, R.id.tv_real_name));
        assertEquals("男", text(info, R.id.tv_gender));
        // For this real-name user the gender row is disabled.
        assertFalse(info.findViewById(R.id.ll_gender).isEnabled());
    }

    @Test
    public void nicknameGenderBirthdayAndAddressAreSavedAtTheServerAndShownAgain() {
        SignedInUser.signIn(server, "13900000011", null, null);
        MyInfoActivity info = AppDriver.launch(MyInfoActivity.class, new Intent());

        info.findViewById(R.id.ll_nick_name).performClick();
        AppDriver.advance(100);
        // The nickname editor is a fragment in the container view; its removal from the container
        // marks the save as done.
        ChangeNickNameFragment nick = (ChangeNickNameFragment) info.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) nick.getView().findViewById(R.id.et_nick_name)).setText("小明");
        nick.getView().findViewById(R.id.tv_save).performClick();
        AppDriver.waitUntil(() -> info.getSupportFragmentManager().findFragmentById(R.id.container) == null);

        // Each picker is confirmed on the value it opens at; the asserts below show this gives
        // MALE, today's date and an address beginning 北京市-.
        confirmPicker(info, R.id.ll_gender);
        confirmPicker(info, R.id.ll_birthday);
        confirmPicker(info, R.id.ll_address);

        // Formatted as yyyy-MM-dd, the same form the profile returns for the birthday.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        LoginBean.ItemBean.DetailBean profile = serverProfile();
        assertEquals("小明", profile.getNickName());
        assertEquals("MALE", profile.getGender());
        assertEquals(today, profile.getBirthDay());
        assertTrue(profile.getAddress().startsWith("北京市-"));

        // All screens are closed and a new one launched, so the values below are shown by a fresh
        // screen, not left over from the edited one.
        AppDriver.closeAll();
        MyInfoActivity again = AppDriver.launch(MyInfoActivity.class, new Intent());
        assertEquals("小明", text(again, R.id.tv_nick_name));
        assertEquals("男", text(again, R.id.tv_gender));
        assertEquals(today, text(again, R.id.tv_birthday));
        // The screen shows the address with its hyphens removed; for example A-B-C is shown as
        // ABC.
        assertEquals(profile.getAddress().replace("-", ""), text(again, R.id.tv_address));
    }

    @Test
    public void aLongNicknameCanBeReplacedByAShortOne() {
        SignedInUser.signIn(server, "13900000013", null, null);
        MyInfoActivity info = AppDriver.launch(MyInfoActivity.class, new Intent());
        info.findViewById(R.id.ll_nick_name).performClick();
        AppDriver.advance(100);
        ChangeNickNameFragment nick = (ChangeNickNameFragment) info.getSupportFragmentManager().findFragmentById(R.id.container);
        EditText field = nick.getView().findViewById(R.id.et_nick_name);
        // The text is changed through the field's Editable, so its input filters and text watchers
        // run on each change as typing would; the assert checks that the short name fully replaced
        // the ten-character one.
        field.getText().clear();
        field.getText().append("春夏秋冬东南西北上下");
        // the user selects the whole long name and types a short one over it
        field.getText().replace(0, field.length(), "小明");
        assertEquals("小明", field.getText().toString());
        nick.getView().findViewById(R.id.tv_save).performClick();
        AppDriver.waitUntil(() -> info.getSupportFragmentManager().findFragmentById(R.id.container) == null);
        // The server keeps the short name.
        assertEquals("小明", serverProfile().getNickName());
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        SignedInUser.signIn(server, "13900000012", null, null);
        // Granted up front, so the test never has to answer a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity info = AppDriver.launch(MyInfoActivity.class, new Intent());
        info.findViewById(R.id.ll_header_portrait).performClick();
        AppDriver.advance(100);
        DialogFragment choice = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("BottomSelectDialogFragment");
        choice.getDialog().findViewById(R.id.tv_album_choice).performClick();
        AppDriver.advance(100);

        // the gallery hands back a picture
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/holiday.png");
        picture.getParentFile().mkdirs();
        // The picked file holds the PNG signature followed by three arbitrary bytes; it is handed
        // back as a file URI from external storage.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the cropper writes the square it cut where it was asked to
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request asks for an output width of 300 pixels.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        byte[] cropped = {(byte) 0x89, 'P', 'N', 'G', 9, 9};
        // The screen names the crop's output file in EXTRA_OUTPUT. The test writes different bytes
        // there than it picked, so the final byte check passes only if the cropped file is what
        // gets uploaded.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The avatar path is read only once its preference is no longer empty, that is after the
        // upload has been stored.
        AppDriver.waitUntil(() -> !PreferenceUtils.getDefaultPreference("userheadportrait", "").equals(""));
        String avatar = (String) PreferenceUtils.getDefaultPreference("userheadportrait", "");
        assertEquals(avatar, serverProfile().getImagePath());
        // The fetch path starts at files/ in the avatar string. For example, an avatar ending in
        // files/a.png is fetched as the test server's URL plus files/a.png, and its body must
        // equal the cropped bytes.
        okhttp3.Response served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + avatar.substring(avatar.indexOf("files/"))).build()).execute();
        assertTrue(java.util.Arrays.equals(cropped, served.body().bytes()));
    }
}

/*
 * Exercises the family-member screens against the test server: the list, adding through
 * AddCustomActivity, the add form's checks, and unbinding from the list or from a member's own
 * page. Members are seeded through SignedInUser.addMember or entered in the form. Results are
 * checked in the server's list as serverMembers fetches it, not only on screen. openAddScreen is
 * shared by both add tests and leaves the form saved; each caller waits for the screen to finish
 * in its own way.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;
import com.caldanor.lovehealthy.bean.CustomResultBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * My family: the list, adding a member (with an SMS code for members over 14), unbinding, and the
 * member's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest extends AppTestBase {

    /**
     * Fetches the signed-in user's members from the server and blocks for the first result, so
     * asserts see the stored state.
     */
    private static List<CustomResultBean.ItemBean> serverMembers() {
        return SignedInUser.api().fetchFamilyMemberList("api/v2/user/family/list").blockingFirst().getItem();
    }

    /**
     * Opens the add screen from the family list, fills name and id card, sets relation and nation
     * by confirming each picker, then taps save.
     */
    private static AddCustomActivity openAddScreen(MyFamilyActivity family, String name, String idCard) {
        family.findViewById(R.id.tv_add_familymember).performClick();
        AddCustomActivity add = (AddCustomActivity) AppDriver.startNext();
        // The nation picker needs its entries, so the form is filled only once the nation list has
        // loaded.
        AppDriver.waitUntil(() -> !add.nations.isEmpty());
        ((EditText) add.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_id_card)).setText(idCard);
        // For each row the picker is the latest dialog shown; its select button is tapped without
        // scrolling, and the two asserts pin down the values that gives.
        for (int row : new int[]{R.id.ll_relation, R.id.ll_nation}) {
            add.findViewById(row).performClick();
            AppDriver.advance(100);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        }
        assertEquals("丈夫", ((TextView) add.findViewById(R.id.tv_relation)).getText().toString());
        assertEquals("汉族", ((TextView) add.findViewById(R.id.tv_nation)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        AppDriver.advance(100);
        return add;
    }

    @Test
    public void aChildIsAddedWithoutACodeAndListedOnReturn() {
        SignedInUser.signIn(server, "13900000020", "李四", SignedInUser.idCard("37010219800101201"));
        SignedInUser.addMember("李小四", "21", SignedInUser.idCard("37010220150101003"));
        // Built through a controller so the test can pause the family screen while the add screen
        // runs and resume it afterwards, as returning to it would.
        ActivityController<MyFamilyActivity> controller = Robolectric.buildActivity(MyFamilyActivity.class).setup();
        MyFamilyActivity family = controller.get();
        AppDriver.waitUntil(() -> family.members.size() == 1);
        assertTrue(AppDriver.texts(family.rvFamilyMember).contains("李小四"));

        controller.pause();
        AddCustomActivity add = openAddScreen(family, "李大", SignedInUser.idCard("37010220180101001"));
        AppDriver.waitUntil(add::isFinishing);
        controller.resume();
        // The second member shows only after resume, so this checks that the list reloads on
        // return; on the server the new member is second, at index 1.
        AppDriver.waitUntil(() -> family.members.size() == 2);
        assertEquals("李大", serverMembers().get(1).getRealName());
        assertEquals("丈夫", serverMembers().get(1).getRdesc());
        controller.pause().stop().destroy();
    }

    @Test
    public void aMemberOver14IsAddedWithTheCodeSentToTheirPhone() {
        SignedInUser.signIn(server, "13900000021", "王五", SignedInUser.idCard("37010219800101211"));
        MyFamilyActivity family = AppDriver.launch(MyFamilyActivity.class, new Intent());
        AddCustomActivity add = openAddScreen(family, "王大", SignedInUser.idCard("37010219500101001"));
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000121");
        add.findViewById(R.id.ll_get_code).performClick();
        // Save alone does not finish the screen here. A code field appears, and entering the code
        // the server sent to the member's phone finishes the screen without another tap.
        AppDriver.waitUntil(() -> add.findViewById(R.id.et_input_verify_code) != null);
        ((CustomInputEditText) add.findViewById(R.id.et_input_verify_code)).setText(server.smsCode("13900000121"));
        AppDriver.waitUntil(add::isFinishing);
        assertEquals("13900000121", serverMembers().get(0).getMobile());
    }

    @Test
    public void aMemberWithoutNameOrRelationOrWithAnInvalidIdNumberIsNotSent() {
        SignedInUser.signIn(server, "13900000024", null, null);
        AddCustomActivity add = AppDriver.launch(AddCustomActivity.class, new Intent());
        // Each save shows one complaint, checked in order: name first, then relation, then the id
        // number.
        AccountScreens.click(add.findViewById(R.id.btn_save));
        assertEquals("姓名不能为空！", AccountScreens.toast());
        ((EditText) add.findViewById(R.id.et_real_name)).setText("陈一");
        AccountScreens.click(add.findViewById(R.id.btn_save));
        assertEquals("关系不能为空！", AccountScreens.toast());
        AccountScreens.click(add.findViewById(R.id.ll_relation));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        ((EditText) add.findViewById(R.id.et_id_card)).setText("370102201501010030");
        AccountScreens.click(add.findViewById(R.id.btn_save));
        assertEquals("请输入合法的身份证号！", AccountScreens.toast());
        // None of the three attempts reached the server.
        assertTrue(serverMembers().isEmpty());
    }

    @Test
    public void tappingAMemberAndConfirmingUnbindsIt() {
        SignedInUser.signIn(server, "13900000022", "赵六", SignedInUser.idCard("37010219800101221"));
        SignedInUser.addMember("赵小六", "21", SignedInUser.idCard("37010220150101003"));
        MyFamilyActivity family = AppDriver.launch(MyFamilyActivity.class, new Intent());
        AppDriver.waitUntil(() -> family.members.size() == 1);
        RecyclerView list = family.rvFamilyMember;
        // Measuring and laying out the list by hand gives it child views, so getChildAt(0) returns
        // the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        AppDriver.advance(100);
        CommonDialogFragment confirm = (CommonDialogFragment) family.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        confirm.getView().findViewById(R.id.dialog_right_btn).performClick();
        // Confirming the unbind closes the family screen itself.
        AppDriver.waitUntil(family::isFinishing);
        assertTrue(serverMembers().isEmpty());
    }

    @Test
    public void theMemberPageShowsTheMemberItIsGivenAndUnbindsIt() {
        SignedInUser.signIn(server, "13900000023", "孙七", SignedInUser.idCard("37010219800101231"));
        String idCard = SignedInUser.idCard("37010220160101002");
        SignedInUser.addMember("孙小七", "31", idCard);
        // The member page gets the member bean exactly as the server lists it.
        Intent intent = new Intent().putExtra("familyMemberBean", serverMembers().get(0));
        FamilyMemberInfoActivity info = AppDriver.launch(FamilyMemberInfoActivity.class, intent);
        // The nation text is filled later than the rest, so the page is read only once it is set.
        AppDriver.waitUntil(() -> info.familyMemberNationTv.getText().length() > 0);
        assertEquals("孙小七", info.familyMemberNameTv.getText().toString());
        assertEquals("女儿", info.familyMemberRelation.getText().toString());
        // The id is shown as its first two characters, 14 asterisks and its last two;
        // substring(16) of the 18-character id gives those last two.
        assertEquals("37**************" + idCard.substring(16), info.familyMemberIdCardTv.getText().toString());
        assertEquals("汉族", info.familyMemberNationTv.getText().toString());
        assertEquals(View.GONE, info.addAdress.getVisibility());
        info.unbindBtn.performClick();
        AppDriver.advance(100);
        ((CommonDialogFragment) info.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"))
                .getView().findViewById(R.id.dialog_right_btn).performClick();
        AppDriver.waitUntil(info::isFinishing);
        assertTrue(serverMembers().isEmpty());
    }
}

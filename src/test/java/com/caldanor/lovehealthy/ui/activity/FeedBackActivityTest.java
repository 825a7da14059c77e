/*
 * Tests the feedback screen under Robolectric with a user signed in on the fake server. Covered
 * are choosing types and typing text, picking photos from a media store that Gallery builds from
 * real files, removing one, and submitting. The submission is then read back through the history
 * list, its detail and the server's API. ChooseAlbumActivity is launched by hand from the intent
 * the feedback screen started for result, and its result is handed back through the shadow. The
 * paging test submits eleven entries, so a first page of ten leaves one for load-more, which is
 * made to fail once and then retried.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;
import com.caldanor.lovehealthy.bean.FeedBackDetailBean;
import com.caldanor.lovehealthy.ui.fragment.FeedBackDetailFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.MultipartBody;

/**
 * Feedback: types, the text counter, photos picked from the phone's albums, deleting one, the
 * submission, and the history with one entry's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppTestBase {

    /** The phone's media store: the pictures under DCIM/Camera, one album. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers every query alike, whatever uri, projection or selection: one row per file
            // in DCIM/Camera, holding its absolute path and the album name "Camera".
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            File[] pictures = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
            // listFiles returns null when the folder is missing, which gives an empty cursor.
            for (File picture : pictures == null ? new File[0] : pictures) {
                cursor.addRow(new Object[]{picture.getAbsolutePath(), "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void layOut(android.view.View list) {
        // RecyclerView creates item views only during layout, so a measure and a 1080x1920 layout
        // are needed before getChildCount or getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void typedFeedbackWithAPickedPhotoIsSubmittedAndShownInTheHistory() throws Exception {
        SignedInUser.signIn(server, "13900000050", null, null);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Each file begins with the PNG magic bytes and ends with its name's first letter, so the
        // three contents differ.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            Files.write(new File(camera, name).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) name.charAt(0)});
        }
        // "media" is the authority MediaStore uris use, so the album screen's queries reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");

        // A controller is used so the test can pause and resume the screen around the album visit.
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity feedback = controller.get();
        // Two types are checked and five characters typed, so the counter starts with 5.
        AccountScreens.click(feedback.findViewById(R.id.cb_program_bug));
        AccountScreens.click(feedback.findViewById(R.id.cb_other_advice));
        ((EditText) feedback.findViewById(R.id.et_input_advice)).setText("首页打不开");
        assertTrue(text(feedback, R.id.tv_input_num).startsWith("5"));

        // the album needs the storage permission, which the user grants when asked
        AccountScreens.click(feedback.findViewById(R.id.iv_upload_pic));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(feedback).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feedback.onRequestPermissionsResult(shadowOf(feedback).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Paused, as it would be while the album is in front.
        controller.pause();
        Intent albumRequest = shadowOf(feedback).getNextStartedActivityForResult().intent;
        ChooseAlbumActivity album = AppDriver.launch(ChooseAlbumActivity.class, albumRequest);
        ListView albums = album.findViewById(R.id.album_list_view);
        // Gallery puts all three pictures in one album, so the list settles on a single entry.
        AppDriver.waitUntil(() -> albums.getAdapter().getCount() == 1);
        albums.performItemClick(null, 0, 0);
        AppDriver.advance(100);
        GridView photos = album.findViewById(R.id.gv_photos);
        // Photos 0 and 2 are chosen, so the counter reads 2 of the 5-photo limit, and the
        // preview's bottom count agrees.
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 2, 2);
        assertEquals("2/5", text(album, R.id.tv_choose_num));
        AccountScreens.click(album.findViewById(R.id.tv_preview));
        AppDriver.advance(100);
        assertEquals("2", text(album, R.id.bottom_num));
        AccountScreens.click(album.findViewById(R.id.bottom_finish));
        assertTrue(album.isFinishing());
        // Only the result code goes back, with no data intent.
        shadowOf(feedback).receiveResult(albumRequest, shadowOf(album).getResultCode(), null);
        controller.resume();

        RecyclerView uploads = feedback.findViewById(R.id.rv_upload_list);
        layOut(uploads);
        // Two uploads show; clearing the first leaves one, as the hint's count confirms.
        assertEquals(2, uploads.getChildCount());
        AccountScreens.click(uploads.getChildAt(0).findViewById(R.id.iv_clear));
        assertEquals("已上传1张照片，最多可上传5张照片", text(feedback, R.id.tv_upload_hint));

        // Submitting finishes the screen with a success toast; the controller then walks it
        // through pause, stop and destroy.
        AccountScreens.click(feedback.findViewById(R.id.tv_submit));
        AppDriver.waitUntil(feedback::isFinishing);
        assertEquals("提交成功", AccountScreens.toast());
        controller.pause().stop().destroy();

        // the history lists it, and its detail shows what was sent
        FeedBackActivity again = AppDriver.launch(FeedBackActivity.class, new Intent());
        // The title bar's right button switches to the history.
        AccountScreens.click(again.findViewById(R.id.base_right));
        AppDriver.advance(100);
        RecyclerView history = again.findViewById(R.id.rv_history_list);
        // The history loads from the server asynchronously; the wait needs the adapter set and the
        // one submitted entry.
        AppDriver.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        layOut(history);
        AccountScreens.click(history.getChildAt(0));
        // Tapping the entry swaps the detail fragment into the container, which then loads the
        // content; both must hold before the type text is read.
        AppDriver.waitUntil(() -> again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedBackDetailFragment
                && text(again, R.id.tv_feed_back_content).equals("首页打不开"));
        assertTrue(text(again, R.id.tv_feed_back_type).contains("程序BUG"));
        assertTrue(text(again, R.id.tv_feed_back_type).contains("其他"));
        // The server's record for id "1" keeps only the first image, under a files/ path, since
        // one of the two photos was removed.
        FeedBackDetailBean.ItemBean sent = SignedInUser.api().fetchFeedbackDetail("1").blockingFirst().getItem();
        assertTrue(sent.getImage1().contains("files/"));
        assertEquals(null, sent.getImage2());
    }

    @Test
    public void aHistoryPageThatFailedToLoadIsAskedForAgainOnTheNextPullUp() {
        SignedInUser.signIn(server, "13900000052", null, null);
        // Eleven submissions go straight through the API with an empty files part, one more than
        // the ten the first page holds.
        for (int i = 0; i < 11; i++) {
            SignedInUser.api().submitFeedback("建议" + i, "1.0", new String[]{"其他"}, "", "",
                    Collections.singletonList(MultipartBody.Part.createFormData("files", ""))).blockingFirst();
        }
        FeedBackActivity feedback = AppDriver.launch(FeedBackActivity.class, new Intent());
        AccountScreens.click(feedback.findViewById(R.id.base_right));
        RecyclerView history = feedback.findViewById(R.id.rv_history_list);
        AppDriver.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 10);
        // Scrolls to the last loaded row and lets the layout settle so the pull-up starts
        // load-more.
        history.scrollToPosition(9);
        AppDriver.settle(feedback);
        // The current domain is saved, then the client is pointed at localhost port 1 so the next
        // page load fails.
        String url = RetrofitManager.getInstance().getGlobalDomainUrl().toString();
        RetrofitManager.getInstance().setGlobalDomain("http://127.0.0.1:1/");
        SmartRefreshLayout refresh = feedback.findViewById(R.id.dash_refresh);
        AppDriver.drag(history, -600);
        // The drag starts a load, and loading must end even though it failed.
        assertTrue(refresh.isLoading());
        AppDriver.waitUntil(() -> !refresh.isLoading());
        RetrofitManager.getInstance().setGlobalDomain(url);
        // With the domain restored, the next pull asks for the same page again and the eleventh
        // entry arrives.
        AppDriver.drag(history, -600);
        AppDriver.waitUntil(() -> history.getAdapter().getItemCount() == 11);
    }

    @Test
    public void feedbackWithoutTextOrTypeIsNotSent() {
        SignedInUser.signIn(server, "13900000051", null, null);
        // The log's length before the test, so only requests made from here on are checked.
        int before = server.log().size();
        FeedBackActivity feedback = AppDriver.launch(FeedBackActivity.class, new Intent());
        // With nothing typed the text message comes first; with text but no type, the type message
        // follows.
        AccountScreens.click(feedback.findViewById(R.id.tv_submit));
        assertEquals("请填写您的反馈意见", AccountScreens.toast());
        ((EditText) feedback.findViewById(R.id.et_input_advice)).setText("建议");
        AccountScreens.click(feedback.findViewById(R.id.tv_submit));
        assertEquals("请选择您的反馈类型", AccountScreens.toast());
        // No request to feedback/add was logged after the starting point.
        assertTrue(!server.log().subList(before, server.log().size()).toString().contains("feedback/add"));
    }
}

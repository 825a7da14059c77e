/*
 * Lists AlbumInfo entries, each with its name, photo count and cover image, and on a tap swaps a
 * ChoosePhotoFragment into the container with that album's photos and the selection limit. The
 * limit comes from the maxNum extra that start() puts in the intent. The scan runs in AlbumScanner
 * on an IO thread, and its result reaches AlbumObserver on the main thread. The subscription sits
 * in a CompositeDisposable that onDestroy disposes. The back key, back button and cancel paths
 * clear the application-wide photo list before the screen closes.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.AlbumInfo;
import com.caldanor.lovehealthy.bean.PhotoInfo;
import com.caldanor.lovehealthy.ui.fragment.ChoosePhotoFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChooseAlbumActivity extends BaseActivity {
    @BindView(R.id.top_back)
    TextView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_cancel)
    TextView topCancel;
    @BindView(R.id.album_list_view)
    ListView chooseAllPicture;

    /**
     * Host view for the ChoosePhotoFragment that onItemClick swaps in.
     */
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * 可选图片的最大张数
     */
    private int maxNum;
    AlbumAdapter adapter;

    /**
     * Backing list for both the adapter and onItemClick, so a list position is always an index
     * into this list.
     */
    List<AlbumInfo> albums = new ArrayList<>();

    private void initAdapter() {
        adapter = new AlbumAdapter();
        chooseAllPicture.setAdapter(adapter);

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 9. With no intent at all, maxNum keeps its field default of 0.
            maxNum = intent.getIntExtra("maxNum", 9);
        }
        // The adapter must be set before loadAlbums starts, so the list exists when results arrive
        // on the main thread.
        initAdapter();

        loadAlbums();


    }

    CompositeDisposable compositeDisposable;

    public void loadAlbums() {
        // Created lazily, so repeated loadAlbums calls add to one container that onDestroy
        // disposes in a single step.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // just("") emits one dummy item, so AlbumScanner runs exactly once per call. subscribeOn
        // moves that scan to the IO scheduler, and observeOn hands its output to AlbumObserver on
        // the main thread.
        compositeDisposable.add(
                Observable
                        .just("")
                        .map(new AlbumScanner(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new AlbumObserver(this))
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_album;
    }


    @Override
    public void onBackPressed() {

        // When popBackStack returns false, the press is consumed here: the photo list is not
        // cleared and super is not called, so the activity stays open. Only a true result clears
        // the list and runs the default back handling.
        if (!FragmentUtil.popBackStack(getSupportFragmentManager())) {
            return;
        }
        MyApplication.getInstance().getPhotoList().clear();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }


    @OnClick({R.id.top_back, R.id.top_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                // Same rule as onBackPressed: the list is cleared and the activity finished only
                // when popBackStack reports true.
                if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
                    MyApplication.getInstance().getPhotoList().clear();
                    finish();
                }
                break;
            case R.id.top_cancel:

                // Cancel acts only when the base class's currentActivity is a ChooseAlbumActivity.
                // It then clears the shared photo list and finishes that instance.
                if (currentActivity instanceof ChooseAlbumActivity) {
                    MyApplication.getInstance().getPhotoList().clear();
                    ((ChooseAlbumActivity) currentActivity).finish();
                }
                break;
        }
    }

    @OnItemClick(R.id.album_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position comes from the adapter, whose count is albums.size(), so it is in range. A
        // null entry is skipped and nothing opens.
        AlbumInfo albumInfo = albums.get(position);
        if (albumInfo != null) {
            ArrayList<PhotoInfo> photos = albumInfo.getList();
            FragmentUtil.replaceFragment(R.id.container,
                    getSupportFragmentManager(),
                    ChoosePhotoFragment.newInstance(maxNum, photos),
                    ChoosePhotoFragment.TAG2,
                    true);
        }
    }

    class AlbumAdapter extends BaseAdapter {
        private AlbumAdapter() {
        }

        @Override
        public int getCount() {
            // The null check lets the adapter report an empty list rather than throw, even if
            // albums is ever reassigned to null.
            return albums == null ? 0 : albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums == null ? null : albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Row views are recycled: a new row is inflated once and its ViewHolder stored as the
            // tag, so later calls only rebind the three child views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseAlbumActivity.this).inflate(R.layout.activity_choose_picture_item, null, false);
                holder.albumIcon = convertView.findViewById(R.id.album_icon);
                holder.albumName = convertView.findViewById(R.id.album_name);
                holder.albumPhotoNum = convertView.findViewById(R.id.album_photo_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AlbumInfo item = albums.get(position);
            if (item != null) {

                holder.albumName.setText(item.getName_album());
                // The count text is the size of the album's photo list, for example "12". A null
                // list shows an empty string rather than "0".
                if (item.getList() != null) {
                    holder.albumPhotoNum.setText(item.getList().size() + "");
                } else {
                    holder.albumPhotoNum.setText("");
                }
                ImageLoader.loadObject(ChooseAlbumActivity.this, item.getPath_absolute(), holder.albumIcon);
            }

            return convertView;
        }


        private class ViewHolder {
            ImageView albumIcon;
            TextView albumName;
            TextView albumPhotoNum;
        }
    }


    public static void start(Activity activity, int maxNum) {
        Intent intent = new Intent(activity, ChooseAlbumActivity.class);
        intent.putExtra("maxNum", maxNum);
        // Request code 1 is the code the caller's onActivityResult must match. maxNum travels as
        // the extra that initViews reads.
        activity.startActivityForResult(intent, 1);
    }
}

/*
 * Wires ChooseAlbumActivity's views and listeners with Butter Knife. The constructor finds each
 * required view by id, casts it into the activity's field, and attaches click listeners to the
 * back and cancel views and an item-click listener to the album list. Those three views are also
 * kept here, so unbind can detach their listeners after nulling the activity's fields. unbind may
 * run only once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ChooseAlbumActivity_ViewBinding implements Unbinder {
    private ChooseAlbumActivity target;

    /**
     * Held only so unbind can remove the listeners attached in the constructor.
     */
    private View topBackView;
    private View topCancelView;
    private View albumListView;

    @UiThread
    public ChooseAlbumActivity_ViewBinding(final ChooseAlbumActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this view, and Butter Knife
        // uses it in the error it raises when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'onViewClicked'");
        target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", TextView.class);
        topBackView = view;
        view.setOnClickListener(new ChooseAlbumBackClickListener(this, target));
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_cancel, "field 'topCancel' and method 'onViewClicked'");
        target.topCancel = Utils.castView(view, R.id.top_cancel, "field 'topCancel'", TextView.class);
        topCancelView = view;
        view.setOnClickListener(new ChooseAlbumCancelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.album_list_view, "field 'chooseAllPicture' and method 'onItemClick'");
        target.chooseAllPicture = Utils.castView(view, R.id.album_list_view, "field 'chooseAllPicture'", ListView.class);
        albumListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new ChooseAlbumItemClickListener(this, target));
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseAlbumActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBack = null;
        target.topTitle = null;
        target.topCancel = null;
        target.chooseAllPicture = null;
        target.container = null;

        // Listeners are removed as well as references dropped, so the views no longer hold the
        // listener objects that point back at the activity.
        topBackView.setOnClickListener(null);
        topBackView = null;
        topCancelView.setOnClickListener(null);
        topCancelView = null;
        ((AdapterView<?>) albumListView).setOnItemClickListener(null);
        albumListView = null;
    }
}

/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two linked wheels: a
 * relationship and a second-level entry under it, built from RelationshipBean data. The
 * constructor turns the beans into a name list and a name-to-entries map, creates the dialog and
 * finds its views. show applies an optional "first/second" preset, fills the wheels, binds the
 * select listeners and displays the dialog. The listener classes in this package write
 * selectedRelationship and selectedSecond, and RelationshipConfirmListener reads them to build the
 * result. Its wheels are this package's TextPickerView.
 */
package com.caldanor.lovehealthy.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.RelationshipBean;
import com.caldanor.lovehealthy.util.TextPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationshipPickerDialog {
    private TextPickerView relationshipPicker;
    private Context context;
    private TextPickerView secondPicker;
    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;
    private String title;
    private List<RelationshipBean> relationshipBeans;
    Dialog dialog;
    /**
     * Relationship names keep the order of the beans. secondMap holds each name's second-level
     * names. loadData fills both once.
     */
    protected List<String> relationshipNames;
    protected Map<String, List<String>> secondMap;
    /**
     * Holds the current choices. A null or empty value means the first entry is used when the
     * wheels are filled.
     */
    String selectedRelationship;
    String selectedSecond;
    /**
     * Given to the callback as the position argument, and set to 0 in the constructor.
     */
    int index;
    TextPickerDialog.OnTextChosenListener callback;
    /**
     * True only with non-empty data. The views exist only then, so setLoop and show do nothing
     * otherwise.
     */
    private boolean ready = false;

    public RelationshipPickerDialog(Context ctx, TextPickerDialog.OnTextChosenListener callback, List<RelationshipBean> datas) {
        this.relationshipNames = new ArrayList();
        this.secondMap = new HashMap();
        this.index = 0;
        if (datas != null && datas.size() > 0) {
            this.ready = true;
            this.context = ctx;
            this.callback = callback;
            this.relationshipBeans = datas;
            loadData();
            initDialog();
            // initViews needs the dialog that initDialog creates, so this order is fixed.
            initViews();
        }
    }

    private void reset() {
    }

    private void initViews() {
        this.relationshipPicker = (TextPickerView) this.dialog.findViewById(R.id.tv_relationship);
        this.secondPicker = (TextPickerView) this.dialog.findViewById(R.id.tv_second);
        this.cancelView = (TextView) this.dialog.findViewById(R.id.tv_cancle);
        this.confirmView = (TextView) this.dialog.findViewById(R.id.tv_select);
        this.titleView = (TextView) this.dialog.findViewById(R.id.tv_title);
        // Keeps the layout's own title text unless title has content.
        if (!StringUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }
        this.cancelView.setOnClickListener(new RelationshipCancelListener(this));
        this.confirmView.setOnClickListener(new RelationshipConfirmListener(this));
    }

    private void refreshViews() {
        populatePickers();
    }

    /**
     * Attached after populatePickers. TextPickerView's setData and setSelected never notify
     * listeners; only notifySelected does.
     */
    private void bindListeners() {
        this.relationshipPicker.setOnSelectListener(new RelationshipSelectListener(this));
        this.secondPicker.setOnSelectListener(new SecondRelationshipSelectListener(this));
    }

    /**
     * The second list is looked up by relationship name, so the top wheel is filled first, and a
     * preset name absent from secondMap makes the lookup return null. For example, with no preset,
     * the first relationship and its first second-level entry are chosen.
     */
    private void populatePickers() {
        if (StringUtils.isEmpty(this.selectedRelationship)) {
            this.selectedRelationship = this.relationshipNames.get(0);
        }
        this.relationshipPicker.setData(this.relationshipNames);
        this.relationshipPicker.setSelected(this.selectedRelationship);
        animateView(this.relationshipPicker);
        if (StringUtils.isEmpty(this.selectedSecond)) {
            this.selectedSecond = this.secondMap.get(this.selectedRelationship).get(0);
        }
        this.secondPicker.setData(this.secondMap.get(this.selectedRelationship));
        this.secondPicker.setSelected(this.selectedSecond);
        animateView(this.secondPicker);
        updateScrollable();
    }

    /**
     * Called by RelationshipSelectListener once the new relationship is stored. Points the lower
     * wheel at that relationship's list, asks for position 0, and sets selectedSecond from get(0).
     * An empty list there makes get(0) throw.
     */
    final void onRelationshipChanged(String relationship) {
        this.secondPicker.setData(this.secondMap.get(relationship));
        this.secondPicker.setSelected(0);
        animateView(this.secondPicker);
        this.selectedSecond = this.secondMap.get(relationship).get(0);
    }

    /**
     * A duplicate relationship name overwrites the earlier entry in secondMap, but still appears
     * twice in relationshipNames.
     */
    private void loadData() {
        for (RelationshipBean provinceBean : relationshipBeans) {
            this.relationshipNames.add(provinceBean.getName());
            List cityList = provinceBean.getSecondList();
            List<String> cityNames = new ArrayList<>();
            for (RelationshipBean.SecondRelationshipBean cityBean : (List<RelationshipBean.SecondRelationshipBean>)cityList) {
                cityNames.add(cityBean.getName());
            }
            this.secondMap.put(provinceBean.getName(), cityNames);
        }
    }

    private void initDialog() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context, R.style.time_dialog);
            // Cancelable, so the back key also closes the dialog, without calling the callback.
            this.dialog.setCancelable(true);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.custom_relationship_picker);
            Window window = this.dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Widens the window to the display's full pixel width.
            android.view.WindowManager wm = (WindowManager) this.context.getSystemService("window");
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }
    }

    /**
     * A 200 ms fade out and back with a 1.3x pulse, played on a wheel whose data was just set.
     */
    private void animateView(View view) {
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f, 1.0f}),
                PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f, 1.3f, 1.0f}),
                PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f, 1.3f, 1.0f})).setDuration(200).start();
    }

    /**
     * Both counts come from data the constructor required to be non-empty, so when reached through
     * show, both wheels are set scrollable. TextPickerView drops touches only when this flag is
     * false.
     */
    private void updateScrollable() {
        boolean enable;
        TextPickerView textPickerView = this.relationshipPicker;
        if (this.relationshipNames.size() > 0) {
            enable = true;
        } else {
            enable = false;
        }
        textPickerView.setCanScroll(enable);
        textPickerView = this.secondPicker;
        if (this.secondMap.size() > 0) {
            enable = true;
        } else {
            enable = false;
        }
        textPickerView.setCanScroll(enable);
    }

    /**
     * Loop mode lets a wheel wrap around by rotating its list. Setting it before show makes the
     * setSelected calls in populatePickers use the chosen mode.
     */
    public void setLoop(boolean isLoop) {
        if (this.ready) {
            this.relationshipPicker.setIsLoop(isLoop);
            this.secondPicker.setIsLoop(isLoop);
        }
    }

    /**
     * Accepts "first/second"; any other part count, or an empty part, leaves the previous
     * selection. For example, "A/B" selects A and B, while "A/B/C" is ignored.
     */
    public void show(String relationship) {
        if (this.ready) {
            this.ready = true;
            if (!StringUtils.isEmpty(relationship) && relationship.contains("/")) {
                String[] arr = relationship.split("/");
                if (arr.length == 2 && !StringUtils.isEmpty(arr[0]) && !StringUtils.isEmpty(arr[1])) {
                    this.selectedRelationship = arr[0];
                    this.selectedSecond = arr[1];
                }
            }
            // The selected fields are not cleared here, so without a preset the dialog reopens at
            // the last choice.
            reset();
            refreshViews();
            bindListeners();
            this.dialog.show();
        }
    }
}

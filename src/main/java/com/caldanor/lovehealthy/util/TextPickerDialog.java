/*
 * Bottom-anchored, screen-wide dialog for picking one string from a list with a TextPickerView;
 * the choice is reported through OnTextChosenListener on confirm. The constructor builds the
 * dialog and wires the cancel and confirm buttons only for a non-empty list. Otherwise initialized
 * stays false, and showAtIndex, setLoop and setSelectedIndex do nothing. showAtIndex loads the
 * items, attaches TextPickerSelectListener to write selectedItem and selectedIndex back into this
 * object as the user scrolls, selects the start index and shows the dialog. dialog, selectedIndex,
 * selectedItem and listener are package-private and are read or written by the three listener
 * classes.
 */
package com.caldanor.lovehealthy.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.lovehealthy.R;

import java.util.List;

public class TextPickerDialog {
    private TextView cancelView;
    private TextView confirmView;
    Dialog dialog;
    /**
     * True only when a non-empty list was given; it guards every public method.
     */
    private boolean initialized = false;

    private TextPickerView picker;
    int selectedIndex = 0;
    String selectedItem;
    OnTextChosenListener listener;

    private Context context;
    private List<String> items;

    public TextPickerDialog(Context context,OnTextChosenListener listener, List<String> items){
        // A null or empty list leaves the dialog, views and listener unset.
        if(items != null && items.size() > 0){
            this.initialized = true;
            this.context = context;
            this.listener = listener;
            this.items = items;
            // Defaults the selection to the first item, so confirming without scrolling reports
            // that item with index 0.
            this.selectedItem = items.get(0);
            this.createDialog();
            this.bindViews();
        }
    }

    private void setupPicker(){
        this.populatePicker();
    }

    private void bindViews(){
        this.picker = this.dialog.findViewById(R.id.tv_text);
        this.cancelView = this.dialog.findViewById(R.id.tv_cancle);
        this.confirmView = this.dialog.findViewById(R.id.tv_select);
        cancelView.setOnClickListener(new TextPickerCancelListener(this));
        confirmView.setOnClickListener(new TextPickerConfirmListener(this));
    }

    private void populatePicker(){
        this.picker.setData(this.items);
        this.updateScrollable();
    }

    private void updateScrollable(){
        // Scrolling is enabled only for more than one item: a list of 1 cannot scroll, a list of 2
        // can.
        this.picker.setCanScroll(this.items.size() > 1);
    }

    private void createDialog() {
        // The null check stops a second call from building another dialog.
        if(this.dialog == null){
            this.dialog = new Dialog(this.context, R.style.time_dialog);
            // Not cancelable, so back does not close it; only the cancel and confirm buttons
            // dismiss it.
            this.dialog.setCancelable(false);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.custom_text_picker);
            Window window = this.dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is set to the display width in pixels so the sheet spans the screen.
            params.width = displayMetrics.widthPixels;
            window.setAttributes(params);
        }

    }

    public void showAtIndex(int defaultIndex){
        if(this.initialized){
            this.initialized = true;
            this.selectedIndex = defaultIndex;
            // defaultIndex must be between 0 and items.size() - 1, or List.get throws
            // IndexOutOfBoundsException.
            this.selectedItem = this.items.get(selectedIndex);
            reset();
            // The data is loaded before the selection is applied, so the picker has items to
            // select.
            setupPicker();
            bindSelectListener();
            setSelectedIndex(selectedIndex);
            this.dialog.show();
        }
    }


    private void reset(){
    }

    private void bindSelectListener() {
        this.picker.setOnSelectListener(new TextPickerSelectListener(this));
    }

    public void setLoop(boolean loop) {
        if(this.initialized){
            this.picker.setIsLoop(loop);
        }
    }

    public void setSelectedIndex(int index) {
        if(this.initialized){
            // The index goes only to the picker; selectedIndex and selectedItem change only
            // through showAtIndex or TextPickerSelectListener.
            this.picker.setSelected(index);
            this.updateScrollable();
        }
    }

    /**
     * Receives the chosen text and its position in the list.
     */
    public interface OnTextChosenListener {
        void onTextChosen(String text, int pos);
    }
}

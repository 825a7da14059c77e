/*
 * Receives the label chosen in the gender TextPickerDialog, maps it through
 * MyInfoActivity.convertGender and submits it as the gender field; the position is ignored.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.lovehealthy.util.TextPickerDialog;

class MyInfoGenderPickerListener implements TextPickerDialog.OnTextChosenListener {
    final MyInfoActivity activity;

    MyInfoGenderPickerListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChosen(String text, int pos) {
        String gender = this.activity.convertGender(text);
        this.activity.updateUserInfo("gender", gender);
    }
}

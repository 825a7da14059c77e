/*
 * Records the lower wheel's choice on the dialog. Nothing uses it until confirm reads it.
 */
package com.caldanor.lovehealthy.view;

class SecondRelationshipSelectListener implements TextPickerView.OnSelectListener {

    final RelationshipPickerDialog picker;

    SecondRelationshipSelectListener(RelationshipPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onSelect(String text, int position) {
        this.picker.selectedSecond = text;
    }
}

/*
 * Stores the relationship chosen on the top wheel and has the dialog switch the lower wheel to
 * that relationship's entries.
 */
package com.caldanor.lovehealthy.view;

class RelationshipSelectListener implements TextPickerView.OnSelectListener {

    final RelationshipPickerDialog picker;

    RelationshipSelectListener(RelationshipPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onSelect(String text, int position) {
        this.picker.selectedRelationship = text;
        this.picker.onRelationshipChanged(text);
    }
}

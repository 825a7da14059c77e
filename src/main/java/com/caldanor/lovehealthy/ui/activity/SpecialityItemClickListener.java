/*
 * Applies a choice from KeySpecialitiesActivity's filter popup. It rebuilds the shared static
 * sections list for all categories or for just one, hands the list to the adapter and closes the
 * popup.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldanor.lovehealthy.bean.MySection;

class SpecialityItemClickListener implements AdapterView.OnItemClickListener {
    final KeySpecialitiesActivity activity;

    SpecialityItemClickListener(KeySpecialitiesActivity keySpecialitiesActivity) {
        this.activity = keySpecialitiesActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // sections is cleared in place, and buildSections also clears and refills that same list,
        // so position 0 restores every category.
        KeySpecialitiesActivity.sections.clear();
        if (i == 0) {
            KeySpecialitiesActivity.sections = KeySpecialitiesActivity.buildSections();
        } else {
            // Position 0 is the "all" entry, so the categories start at 1
            int index = i - 1;
            // For example, choosing position 2 shows secondCategories index 1: its header, then
            // one row per hospital.
            KeySpecialitiesActivity.sections.add(new MySection(true, KeySpecialitiesActivity.secondCategories.get(index).getName().toString(), KeySpecialitiesActivity.secondCategories.get(index).getHospitalList().size()));
            for (int i2 = 0; i2 < KeySpecialitiesActivity.secondCategories.get(index).getHospitalList().size(); i2++) {
                KeySpecialitiesActivity.sections.add(new MySection(KeySpecialitiesActivity.secondCategories.get(index).getHospitalList().get(i2)));
            }
        }
        this.activity.adapter.setNewData(KeySpecialitiesActivity.sections);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.filterPopup.dismiss();
    }
}

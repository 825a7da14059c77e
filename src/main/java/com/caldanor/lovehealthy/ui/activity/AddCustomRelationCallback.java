/*
 * Applies a picked relation string to AddCustomActivity. It stores the string, looks up its
 * relationship code and shows the part after the first slash as the description.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.lovehealthy.util.RelationshipLoader;
import com.caldanor.lovehealthy.util.ResultCallback;

class AddCustomRelationCallback implements ResultCallback<String> {

    final AddCustomActivity activity;

    AddCustomRelationCallback(AddCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String relation) {
        activity.relationName = relation;
        activity.customBean.setRcode(RelationshipLoader.getRelationshipCode(activity.currentActivity, relation));
        // For example, "a/b" gives "b" and "a/b/c" gives "b/c". A string with no slash, or with
        // more than three parts, leaves the description and label unchanged.
        if (relation.split("/").length == 2) {
            activity.customBean.setRdesc(relation.split("/")[1]);
            activity.tvRelation.setText(relation.split("/")[1]);
        } else if (relation.split("/").length == 3) {
            activity.customBean.setRdesc(relation.split("/")[1] + "/" + relation.split("/")[2]);
            activity.tvRelation.setText(relation.split("/")[1] + "/" + relation.split("/")[2]);
        }
    }
}

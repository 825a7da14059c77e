/*
 * Prefills ConclusionActivity's advice and diagnosis fields from a fetched diagnosis. Nothing
 * changes if the activity is finishing, the reply is null or it has no item; failures are ignored.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.InquryDiagnosis;

class InquiryDiagnosisCallback extends ApiSubscriber<InquryDiagnosis> {
    final ConclusionActivity activity;

    InquiryDiagnosisCallback(ConclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (this.activity.isFinishing()) {
            return;
        }
    }

    @Override
    public void onSuccess(InquryDiagnosis diagnosis) {
        if (this.activity.isFinishing()) {
            return;
        }
        if ((diagnosis != null) && (diagnosis.getItem() != null)) {
            this.activity.et_suggest.setText(diagnosis.getItem().getAdvice());
            // Setting the selection to the text length puts the cursor after the loaded text. For
            // example, a 12-character advice leaves the cursor at index 12, so typing appends.
            this.activity.et_suggest.setSelection(this.activity.et_suggest.getText().length());
            this.activity.et_description.setText(diagnosis.getItem().getDiag());
            this.activity.et_description.setSelection(this.activity.et_description.getText().length());
        }

    }
}

package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: the doctor's
 * side of a one-to-one chat, the same panel as the patient's.
 */
public class DocC2CChatPanel extends C2CChatPanel {
    public DocC2CChatPanel(Context context) {
        super(context);
    }

    public DocC2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Looks up ChangeFamilyActivity's six views by id, stores them in its public fields, and clears
 * those fields in unbind. A view that is missing from the layout or has the wrong class makes the
 * lookup throw, with the quoted field name in the message.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ChangeFamilyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the same activity's fields can be cleared.
   */
  private ChangeFamilyActivity target;

  @UiThread
  public ChangeFamilyActivity_ViewBinding(ChangeFamilyActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.contentPanel = Utils.findRequiredViewAsType(source, R.id.content_panel, "field 'contentPanel'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.dialogButton = Utils.findRequiredViewAsType(source, R.id.dialog_left_button, "field 'dialogButton'", Button.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.tv_change_family_cancel, "field 'closeBtn'", TextView.class);
    target.containBtn = Utils.findRequiredViewAsType(source, R.id.tv_change_family_contain, "field 'containBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeFamilyActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are dropped; no listeners are set by this binding, so none need
    // removing.
    target.listView = null;
    target.contentPanel = null;
    target.rootLayout = null;
    target.dialogButton = null;
    target.closeBtn = null;
    target.containBtn = null;
  }
}

/*
 * Callback interface delivering a ContactData value through onContact.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.ContactData;

/**
 * 联系人上传监听
 */
public interface ContactListener extends CallbackMarker {

    void onContact(ContactData contact);
}

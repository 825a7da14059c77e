/*
 * Callback interface reporting an EOprateStauts value through OnPersoninfoDataChange.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import com.veepoo.protocol.model.enums.EOprateStauts;

/**
 * 个人信息回调监听
 */
public interface PersonInfoListener extends CallbackMarker {
    void OnPersoninfoDataChange(EOprateStauts status);
}

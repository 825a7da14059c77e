package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.FunctionListData;

/**
 * 功能支持回调监听
 */
public interface FunctionSupportListener extends CallbackMarker {
    /**
     * 功能支持 详情回调
     */
    void onFunctionSupportDataChange(FunctionListData detail);
}

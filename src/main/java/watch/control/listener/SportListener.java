package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.SportData;

/**
 * 运动数据回调监听
 */
public interface SportListener extends CallbackMarker {
    /**
     * 当前运动数据改变
     */
    void onSportDataChange(SportData detail);
}

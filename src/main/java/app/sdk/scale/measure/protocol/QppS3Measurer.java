package app.sdk.scale.measure.protocol;

import app.sdk.scale.callback.QppCallback;

import com.dravanex.scale.model.ScaleDevice;
import com.dravanex.scale.model.UserInfo;

/**
 * The S3 scale (device type 130), which sends the same frames over its QPP serial profile.
 */
public class QppS3Measurer extends ScaleMeasurer implements QppCallback {
    public QppS3Measurer(ScaleDevice scale, UserInfo user, ScaleMeasureCallback callback) {
        super(scale, user, callback);
    }
}

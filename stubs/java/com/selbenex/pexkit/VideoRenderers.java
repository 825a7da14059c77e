package com.selbenex.pexkit;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Part of the stand-in for the PexKit video-call core (com.selbenex.pexkit), whose core classes the
 * repo lacks: the call's video, the local camera and the view that shows the call. There is no
 * camera or remote video here: it keeps which camera is in use and draws nothing.
 */
public class VideoRenderers {
    private final Context context;
    private boolean frontCamera = true;

    private VideoRenderers(Context context) {
        this.context = context;
    }

    /**
     * The renderers of a call shown in this view.
     */
    public static VideoRenderers create(Context context, GLSurfaceView view) {
        return new VideoRenderers(context);
    }

    public Context getContext() {
        return context;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}

package com.solmeza.multi.sync.progress;

/**
 * One step of the sync-all run: start sends its request to the watch, and the step tells mStateChangeListener its
 * progress (0 to 100 of its own) and its end. Its proportion is its share of the whole run, in percent.
 */
abstract class SyncTask {
    protected ITaskStateChangeListener mStateChangeListener;
    private int mProportion;

    public void start() {
    }

    public void setStateChangeListener(ITaskStateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }

    public int getProportion() {
        return mProportion;
    }

    public void setProportion(int proportion) {
        mProportion = proportion;
    }
}

/*
 * Wraps AsyncTask so that subclasses get the owner as an argument instead of holding a strong
 * reference to it. Each final step fetches the owner from the WeakReference and skips the subclass
 * step once the owner has been collected.
 */
package app.ble.common;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask that holds its owner weakly and hands it to each step; the steps are skipped once the owner is
 * gone.
 */
public abstract class AsyncTaskBase<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<T> owner;

    public AsyncTaskBase(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    protected abstract void onPreExecute(T owner);

    protected abstract Result doInBackground(T owner, Params... params);

    protected abstract void onPostExecute(T owner, Result result);

    @Override
    protected final void onPreExecute() {
        T t = owner.get();
        if (t != null) {
            onPreExecute(t);
        }
    }

    /**
     * SafeVarargs is allowed here because the method is final.
     */
    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        T t = owner.get();
        // When the owner is gone, the background work is skipped and the result is null;
        // onPostExecute then skips too, because a cleared WeakReference stays cleared.
        return t == null ? null : doInBackground(t, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        T t = owner.get();
        if (t != null) {
            onPostExecute(t, result);
        }
    }
}

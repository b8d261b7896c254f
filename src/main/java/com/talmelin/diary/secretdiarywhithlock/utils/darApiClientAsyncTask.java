/*
 * Base for background tasks that need Google Drive. The constructor builds a client for the Drive
 * API with file scope. doInBackground connects it synchronously, runs the subclass's
 * doInBackgroundConnected, and disconnects afterwards even if that throws.
 */
package com.talmelin.diary.secretdiarywhithlock.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class darApiClientAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private GoogleApiClient mClient;

    public darApiClientAsyncTask(Context context) {
        mClient = new GoogleApiClient.Builder(context)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .build();
    }

    @Override
    protected final Result doInBackground(Params... params) {
        // If the connection fails, the subclass is never called and the task's result is null.
        if (!mClient.blockingConnect().isSuccess()) {
            return null;
        }
        try {
            return doInBackgroundConnected(params);
        } finally {
            mClient.disconnect();
        }
    }

    protected abstract Result doInBackgroundConnected(Params... params);

    protected GoogleApiClient getGoogleApiClient() {
        return mClient;
    }
}

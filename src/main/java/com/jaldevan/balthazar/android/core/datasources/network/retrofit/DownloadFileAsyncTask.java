/*
 * Fetches one URL through DataService and streams the body into destFile, then reports the outcome
 * to the optional NetworkCallback. doInBackground runs the Retrofit call synchronously and returns
 * true or false. onPostExecute turns that into onSuccess or onError, both called with a null
 * argument.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.os.AsyncTask;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.DataService;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Downloads a file into the given destination on a background thread and reports on the main
 * thread. A failed download leaves no partial file behind.
 */
class DownloadFileAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private final NetworkCallback<Void> networkCallback;
    private final DataService dataService;
    private final String fileUrl;
    private final File destFile;

    DownloadFileAsyncTask(NetworkCallback<Void> networkCallback, DataService dataService, String fileUrl, File destFile) {
        this.networkCallback = networkCallback;
        this.dataService = dataService;
        this.fileUrl = fileUrl;
        this.destFile = destFile;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // execute blocks, which is allowed here because doInBackground runs off the main
            // thread.
            Response<ResponseBody> response = dataService.downloadFile(fileUrl).execute();
            ResponseBody body = response.body();
            // An error status or a missing body fails before the file is opened, so destFile is
            // left as it was.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            File parent = destFile.getParentFile();
            if (parent != null) {
                // A failed mkdirs is not checked here; opening the sink then throws and the catch
                // handles it.
                parent.mkdirs();
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(destFile))) {
                sink.writeAll(body.source());
            } finally {
                body.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Timber.d(e, "Download failed: %s", fileUrl);
            // Removes whatever was written before the failure; the error itself reaches the
            // callback only as onError(null).
            destFile.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (networkCallback != null) {
            if (success) {
                networkCallback.onSuccess(null);
            } else {
                networkCallback.onError(null);
            }
        }
    }
}

/*
 * Loads a JSON file from the app's assets under "jsonMocks/", parses it with Gson into the given
 * type, optionally waits, maps it to a model, and reports to a NetworkCallback as a network call
 * would. Reading, parsing, the delay and the mapping all run in doInBackground; onPostExecute then
 * sends onSuccess for a non-null result and onError(null) for a null one.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mocks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.mappers.Mapper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import timber.log.Timber;

class ReadJsonAsyncTask<A, M> extends AsyncTask<Integer, Void, M> {

    private final Context context;
    private final NetworkCallback<M> mockCallback;
    private final String jsonPath;
    private final Type resultType;
    private final Mapper<A, M> mapper;

    public ReadJsonAsyncTask(Context context, NetworkCallback<M> mockCallback, String jsonPath, Type resultType, Mapper<A, M> mapper) {
        // Keeps the application context rather than the caller's, so a running task does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        this.mockCallback = mockCallback;
        this.jsonPath = jsonPath;
        this.resultType = resultType;
        this.mapper = mapper;
    }

    /**
     * The first param, if any, is a delay in seconds: execute(2) sleeps 2000 ms after parsing and
     * before mapping.
     */
    @Override
    protected M doInBackground(Integer... params) {
        Gson gson = new Gson();
        String filePath = "jsonMocks/" + jsonPath;
        A jsonObject = null;
        // Try-with-resources closes the reader and the asset stream even when parsing throws.
        try (JsonReader reader = new JsonReader(new InputStreamReader(context.getAssets().open(filePath), "UTF-8"))) {
            jsonObject = gson.fromJson(reader, resultType);
        } catch (IOException | JsonParseException e) {
            // A missing file or bad JSON is only logged; jsonObject stays null and is still passed
            // to the mapper.
            Timber.d(e, "read json from assets failed; filePath: %s; retrieved class : %s", filePath, resultType.toString());
        }
        if(params != null && params.length>0) {
            try {
                Thread.sleep(params[0] * 1000);
            } catch (InterruptedException e) {
                Timber.e(e, e.getMessage());
            }
        }
        M modelResult = null;
        // With no mapper the result stays null, which onPostExecute reports as an error.
        if(mapper != null) {
            modelResult = mapper.map(jsonObject);
        }
        return modelResult;
    }

    @Override
    protected void onPostExecute(M result) {
        // Every failure path (missing asset, parse error, null mapping, no mapper) ends here as an
        // error with no detail.
        if(result == null) {
            mockCallback.onError(null);
        } else {
            mockCallback.onSuccess(result);
        }
    }

}

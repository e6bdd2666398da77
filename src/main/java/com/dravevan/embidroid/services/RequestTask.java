package com.dravevan.embidroid.services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * POSTs to uri[0] + uri[1], sending the remaining entries as name/value pairs. The result is the
 * RestClient response string.
 */
public class RequestTask extends AsyncTask<String, String, String> {

    protected Context context;

    public RequestTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... uri) {
        // At least two entries are required. Fewer throws ArrayIndexOutOfBoundsException.
        String absoluteURL    = uri[0];
        String relativeURL    = uri[1];

        RestClient request = new RestClient(absoluteURL + relativeURL, this.context);

        // Only complete pairs are sent. An unpaired trailing name is dropped, and entries past
        // uri[27] are ignored, so at most 13 pairs go out.
        if (uri.length >= 4)request.AddParam(uri[2], uri[3]);
        if (uri.length >= 6)request.AddParam(uri[4], uri[5]);
        if (uri.length >= 8)request.AddParam(uri[6], uri[7]);
        if (uri.length >= 10)request.AddParam(uri[8], uri[9]);
        if (uri.length >= 12)request.AddParam(uri[10], uri[11]);
        if (uri.length >= 14)request.AddParam(uri[12], uri[13]);
        if (uri.length >= 16)request.AddParam(uri[14], uri[15]);
        if (uri.length >= 18)request.AddParam(uri[16], uri[17]);
        if (uri.length >= 20)request.AddParam(uri[18], uri[19]);
        if (uri.length >= 22)request.AddParam(uri[20], uri[21]);
        if (uri.length >= 24)request.AddParam(uri[22], uri[23]);
        if (uri.length >= 26)request.AddParam(uri[24], uri[25]);
        if (uri.length >= 28)request.AddParam(uri[26], uri[27]);

        try {
            // Failures are logged, not thrown. The response is read afterwards anyway.
            request.Execute(RestClient.RequestMethod.POST);
        } catch (Exception eException) {
            EmbiLogger.log(Log.ERROR, "RequestTask", eException.toString());
            Log.e("RequestTask", eException.toString());
        }

        String responseString = request.getResponse();

        return responseString;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
    }
}

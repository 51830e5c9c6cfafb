/*
 * Runs an HTTP request on a background thread and reports the result to the TransportJob held as
 * the dispatcher's target. doInBackground calls client.execute; on any exception it stores the
 * error and cancels itself, so AsyncTask delivers the outcome to onCancelled instead of
 * onPostExecute. onCancelled turns a server error event in the failure body into that event's
 * error code, and anything else into a network error. The success path and the RequestException
 * path both stamp the request's completion time and clear the job's task before notifying it.
 */
package http;

import android.os.AsyncTask;

import errors.ErrorCode;
import app.ui3.ViewDispatcher;
import transport.CacheKeys;
import transport.ErrorEvent;
import transport.EventParser;
import transport.MessageType;
import transport.TransportEvent;
import transport.TransportJob;
import transport.TransportRequest;
import listeners.ModeActionListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public final class HttpRequestTask extends AsyncTask {

    /**
     * One thread with an unbounded queue, so tasks run on it one at a time in submission order.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue());

    public final HttpClient client;

    public final ViewDispatcher listener;

    public Exception error;

    public HttpRequestTask(HttpClient client, ViewDispatcher callback) {

        this.client = client;
        listener = callback;
    }

    @Override
    public final Object doInBackground(Object[] parameters) {
        Response response = null;

        try {
            // Only parameters[0] is used, and it must be a Request.
            if(parameters == null || parameters.length <= 0) {
                throw new IllegalArgumentException("DoHttpRequestTask takes exactly one argument of type HttpRequest");
            }

            Request request = (Request)parameters[0];
            response = client.execute(request);
        } catch (Exception ex) {
            error = ex;
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the null
            // returned below is never delivered as a result.
            cancel(true);
        }

        return response;
    }

    @Override
    public final void onCancelled() {
        ViewDispatcher callback = listener;
        Throwable e = error;
        callback.getClass();
        if (RequestException.class.equals(e.getClass())) {
            RequestException re = (RequestException) e;

            TransportJob job = ((TransportJob) callback.target);
            TransportRequest r = job.request;

            // record when this request last finished
            CacheKeys.secondaryCache.put(CacheKeys.buildKey(r), System.currentTimeMillis());
            job.task = null;
            try {
                String errorMessage, jsonStr = null;
                if (re.response != null) {
                    if (re.response.body != null) {
                        // Decoded with the platform default charset.
                        jsonStr = new String(re.response.body);
                    }
                    TransportEvent response = EventParser.parse(jsonStr);

                    if (response.messageType == MessageType.ERROR) {
                        ErrorEvent errorResponse = (ErrorEvent) response;
                        errorMessage = errorResponse.errorMessage;

                        ErrorCode code = ErrorCode.fromCode(errorResponse.errorCode, ErrorCode.ERROR_MESSAGE);
                        ((TransportJob) callback.target).onFailure(new ModeActionListener(code, errorMessage != null ? errorMessage : jsonStr));
                        return;
                    }
                }
            } catch (JSONException e2) {
                // unparseable body: report it as a network error below
            }
            // Reached when there was no response, the body was not an error event, or it failed to
            // parse.
            String errorMessage = re.getMessage();
            job.onFailure(new ModeActionListener(ErrorCode.NETWORK_ERROR, errorMessage));
            return;
        }

        ((TransportJob) callback.target).onFailure(new ModeActionListener(ErrorCode.NETWORK_ERROR, e.getMessage()));
    }

    @Override
    public final void onPostExecute(Object resultObject) {
        Response response = (Response) resultObject;
        ViewDispatcher callback = this.listener;
        callback.getClass();

        // A null response, as when execute made no attempt, leaves the job unnotified and its task
        // still set.
        if (response != null) {
            String jsonStr = null;
            if (response.body != null) {
                jsonStr = new String(response.body);
            }

            TransportJob job = ((TransportJob) callback.target);
            TransportRequest r = job.request;

            CacheKeys.secondaryCache.put(CacheKeys.buildKey(r), System.currentTimeMillis());
            ((TransportJob) callback.target).task = null;
            ((TransportJob) callback.target).onSuccess(jsonStr);
        }
    }
}

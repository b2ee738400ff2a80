/*
 * Posts a URL-encoded form body to a quiz server on a background thread and returns the first line
 * of the reply. executeIfAuthorized checks the user's transfer flag and passes the URL, quiz id
 * and input table as the three task arguments, which doInBackground casts back in that order.
 * doInBackground builds the body with buildQueryString, writes it, and reads one line when the
 * status is 200. Other statuses give "false : <code>", and any exception gives null.
 */
package app.quiz;

import android.os.AsyncTask;
import android.util.Log;

import app.quiz.model.QuizUser;
import app.util.StringHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class QuizPostTask extends AsyncTask<Object, Object, String> {
    public static String buildQueryString(String idQuiz, Hashtable<String, Object> inputs) throws UnsupportedEncodingException {
        // Only the table entries are URL-encoded; idQuiz goes into the fixed prefix unencoded.
        // Example: idQuiz "532" and {input_sex=1} give
        // "service=getElement&idQuiz=532&directory=generated&pageIndex=1&input_sex=1". Entry order
        // follows Hashtable iteration, which is unspecified.
        StringBuilder queryString = StringHelper.concatToBuilder("service=getElement&idQuiz=", idQuiz, "&directory=generated&pageIndex=1");
        for (Object key : inputs.keySet()) {
            Object value = inputs.get(key);
            queryString.append("&");
            queryString.append(URLEncoder.encode(key.toString(), "UTF-8"));
            queryString.append("=");
            queryString.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return queryString.toString();
    }

    // Starts the upload only if the user allowed data transfer
    public static AsyncTask executeIfAuthorized(QuizUser user, String url, String idQuiz, Hashtable<String, Object> inputs) {
        // Returns null instead of a task when transfer is not allowed, so no request is made.
        if (user.authorizeDataTransfer)
            return new QuizPostTask().execute(url, idQuiz, inputs);
        return null;
    }

    @Override
    public String doInBackground(Object[] objects) {
        try {
            // A set "quiz.server" system property replaces the URL the caller passed.
            String url = System.getProperty("quiz.server", (String) objects[0]);
            String idQuiz = (String) objects[1];
            Hashtable<String, Object> inputs = (Hashtable<String, Object>) objects[2];
            URL serverURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) serverURL.openConnection();
            connection.setRequestMethod("POST");
            // A body is written below, which HttpURLConnection allows only with output enabled.
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            String queryString = buildQueryString(idQuiz, inputs);
            writer.write(queryString);
            writer.flush();
            // The writer is flushed and closed so the whole body has been handed over before
            // getResponseCode reads the status.
            writer.close();
            os.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) { // success
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String s = in.readLine();
                in.close();
                Log.d("response", s);
                return s;
            } else { //error
                // Example: a 500 reply yields "false : 500" rather than null, so callers get a
                // string for HTTP errors.
                return "false : " + responseCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

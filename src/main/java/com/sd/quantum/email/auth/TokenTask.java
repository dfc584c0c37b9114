package com.sd.quantum.email.auth;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 异步任务获取Token
public class TokenTask extends AsyncTask<String, Void, String> {
    /**
     * Runs off the main thread. strings[0] must hold the authorization code; an empty argument
     * array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public String doInBackground(String... strings) {
        // authToken is the authorization code and can be exchanged for an access token.
        String code = strings[0];

        try {
            String encodedRedirectUri = URLEncoder.encode("msauth://com.your.package/your_path", "UTF-8");
            String encodedScope = URLEncoder.encode("https://outlook.office.com/IMAP.AccessAsUser.All offline_access", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Initialize the client
        OkHttpClient client = new OkHttpClient();

        // Create a FormBody to hold the request parameters
        FormBody formBody = new FormBody.Builder()
                .add("client_id", "YOUR_CLIENT_ID")  // Use the actual client_id
                .add("scope", "https://outlook.office.com/IMAP.AccessAsUser.All offline_access")  // Use the actual scope
                .add("code", code)
                .add("redirect_uri", "msauth://com.your.package/your_path")  // Use the actual redirect URI
                .add("grant_type", "authorization_code")  // Specify the grant type
                .add("code_verifier", "PKCEUtil.generateCodeVerifier()")
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url("https://login.microsoftonline.com/common/oauth2/v2.0/token")
                .post(formBody)
                .build();

        // Execute the request
        try (Response response = client.newCall(request).execute()) {
            // The raw body is returned for any HTTP status, so an error reply reaches
            // onPostExecute just like a token reply.
            return response.body().string();
        } catch (IOException e) {
            // A null result means the request failed in transport, and onPostExecute then does
            // nothing.
            return null;
        }
    }

    /**
     * Runs on the main thread with doInBackground's result. getString throws JSONException when a
     * key is absent, so a body without both tokens ends in the catch below.
     */
    @Override
    public void onPostExecute(String response) {
        // Handle the JSON response string to extract access_token and refresh_token
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String accessToken = jsonObject.getString("access_token");
                String refreshToken = jsonObject.getString("refresh_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}

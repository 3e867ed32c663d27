// Stand-in for the AWS Mobile SDK's AmazonPollyPresigningClient (the maker's SDK; Polly is a server that can't be had here).
package com.amazonaws.services.polly;

import android.net.Uri;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.polly.model.SynthesizeSpeechPresignRequest;

import java.net.MalformedURLException;
import java.net.URL;

/** Presigns speech requests into URLs that carry the request's text, voice, format and options. */
public class AmazonPollyPresigningClient {
    private final CognitoCachingCredentialsProvider credentialsProvider;

    public AmazonPollyPresigningClient(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public URL getPresignedSynthesizeSpeechUrl(SynthesizeSpeechPresignRequest request) {
        Uri uri = new Uri.Builder().scheme("https")
                .authority("polly." + credentialsProvider.getRegion().getName() + ".amazonaws.com")
                .path("v1/speech")
                .appendQueryParameter("Text", request.getText())
                .appendQueryParameter("TextType", request.getTextType().name().toLowerCase())
                .appendQueryParameter("VoiceId", request.getVoiceId())
                .appendQueryParameter("OutputFormat", request.getOutputFormat().name().toLowerCase())
                .appendQueryParameter("IdentityPoolId", credentialsProvider.getIdentityPoolId())
                .build();
        Log.i("AmazonPolly", "Presigned speech request " + uri);
        try {
            return new URL(uri.toString());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

package com.amazon.in.payments.merchant.app.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.in.payments.merchant.app.android.model.TextToSpeechRequest;
import com.amazonaws.services.polly.AmazonPollyPresigningClient;
import com.amazonaws.services.polly.model.OutputFormat;
import com.amazonaws.services.polly.model.SynthesizeSpeechPresignRequest;
import com.amazonaws.services.polly.model.TextType;

import java.io.IOException;
import java.net.URL;

/**
 * Speaks a voice notification: Polly's speech of the text, played by the given player once the
 * app has audio focus.
 */
public class TextToSpeechUtil {
    private static final String TAG = TextToSpeechUtil.class.getSimpleName();
    private final AudioManager audioManager;

    public TextToSpeechUtil(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Presigns a speech request for the text, in a voice for its language (Hindi or Indian
     * English) and at its speed rate, pitch and volume, and hands the URL to the player. When the
     * player is prepared, audio focus is asked for with the listener; on grant the listener is told
     * of the gain, which starts the player, and focus is given up when playback completes.
     */
    public void convertTextToSpeech(TextToSpeechRequest request, AmazonPollyPresigningClient client,
                                    MediaPlayer mediaPlayer, AudioManager.OnAudioFocusChangeListener listener) {
        SynthesizeSpeechPresignRequest speechRequest = new SynthesizeSpeechPresignRequest()
                .withText("<speak><prosody rate=\"" + TextUtils.htmlEncode(request.getVoiceNotificationSpeedRate())
                        + "\" pitch=\"" + TextUtils.htmlEncode(request.getVoiceNotificationPitch())
                        + "\" volume=\"" + TextUtils.htmlEncode(request.getVoiceNotificationVolume()) + "\">"
                        + TextUtils.htmlEncode(request.getVoiceNotificationText()) + "</prosody></speak>")
                .withTextType(TextType.Ssml)
                .withVoiceId(request.getVoiceNotificationLanguage().toLowerCase().startsWith("hi") ? "Aditi" : "Raveena")
                .withOutputFormat(OutputFormat.Mp3);
        URL speechUrl = client.getPresignedSynthesizeSpeechUrl(speechRequest);
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(speechUrl.toString());
            mediaPlayer.setOnPreparedListener(player -> {
                int focus = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
                }
            });
            mediaPlayer.setOnCompletionListener(player -> audioManager.abandonAudioFocus(listener));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "The voice notification can't be played", e);
        }
    }
}

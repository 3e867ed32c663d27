/*
 * Handles Firebase Cloud Messaging data messages by reading the JSON payload under
 * pinpoint.jsonBody and checking it for required keys, the target account and the user's sign-in
 * state. An accepted message is broadcast inside the app, then, following the payload's own flags,
 * posted as a grouped system notification and spoken through TextToSpeechUtil with a Polly
 * presigning client. onCreate builds the helpers, the Polly client, one shared MediaPlayer and the
 * notification channel before any message arrives. onMessageReceived filters each message,
 * handlePushAndVoiceNotification chooses between push and voice, and the audio focus listener
 * adjusts the shared MediaPlayer during playback, with metrics recorded at each decision.
 */
package com.amazon.in.payments.merchant.app.android.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.amazon.in.payments.merchant.app.android.MainActivity;
import com.amazon.in.payments.merchant.app.android.R;
import com.amazon.in.payments.merchant.app.android.authentication.AccountManager;
import com.amazon.in.payments.merchant.app.android.constants.Constants;
import com.amazon.in.payments.merchant.app.android.model.NotificationPreferenceRequest;
import com.amazon.in.payments.merchant.app.android.model.TextToSpeechRequest;
import com.amazon.in.payments.merchant.app.android.util.AppConfigHelper;
import com.amazon.in.payments.merchant.app.android.util.MetricUtils;
import com.amazon.in.payments.merchant.app.android.util.SharedPreference;
import com.amazon.in.payments.merchant.app.android.util.TextToSpeechUtil;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.polly.AmazonPollyPresigningClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MessagingService extends FirebaseMessagingService {

    private Context appContext;

    private AccountManager accountManager;

    private MetricUtils metricUtils;

    private SharedPreference sharedPreference;

    private AppConfigHelper appConfigHelper;

    /**
     * One player is shared by every voice notification and by the focus listener, so playback for
     * a new message and the focus callbacks act on the same instance.
     */
    private MediaPlayer mediaPlayer;

    private Gson gson;

    private AudioManager audioManager;

    /**
     * Built once in onCreate and handed to TextToSpeechUtil for each voice notification.
     */
    private AmazonPollyPresigningClient client;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        accountManager = new AccountManager(appContext);
        metricUtils = new MetricUtils(appContext);
        sharedPreference = new SharedPreference(appContext);
        appConfigHelper = new AppConfigHelper(appContext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must come after the appConfigHelper assignment, because createPollyClient reads the
        // Cognito pool id from it.
        client = createPollyClient();
        mediaPlayer = new MediaPlayer();
        gson = new Gson();
        // Relies on appContext already being set; on Android O and later nothing can be posted to
        // the channel until it exists.
        createNotificationChannel();
    }


    @Override
    public void onMessageReceived(RemoteMessage message){
        Map<String, String> data = message.getData();
        // Messages without this key are dropped silently, with no metric recorded.
        String messageBody = data.get("pinpoint.jsonBody");

        if (messageBody != null) {
            // Parsed as a raw Map; every later lookup reads the values as strings.
            Map<String, String> notificationData = gson.fromJson(messageBody, Map.class);
            // Built only for a payload with every key, since the request refuses missing values.
            NotificationPreferenceRequest preferenceRequest = isInvalidRequest(notificationData) ? null : createNotificationPreferenceRequest(notificationData);

            // The validity check must come first: for an invalid payload preferenceRequest is
            // null, and the short-circuit keeps shouldNotSendNotification from dereferencing it
            // when the user is signed out.
            if (isInvalidRequest(notificationData) || shouldNotSendNotification(preferenceRequest, notificationData)) {
                metricUtils.recordCount("Notification", "NotificationsNotDisplayedCount");
                return;
            }

            // The in-app broadcast goes out for every accepted message, even when push and voice
            // are both switched off.
            emitNotificationBroadcast(notificationData.get("notificationType"));
            handlePushAndVoiceNotification(data, preferenceRequest);
        }
    }

    private void handlePushAndVoiceNotification(Map<String, String> data, NotificationPreferenceRequest preferenceRequest) {
        // With both channels off nothing else runs, and neither a push metric nor a voice metric
        // is recorded.
        if (!preferenceRequest.getPushNotificationIsActive() && !preferenceRequest.getVoiceNotificationIsActive()) {
            return;
        }

        // The body is parsed a second time; isInvalidRequest has already ensured that the
        // timestamp and voice keys are present.
        Map<String, String> messageData = gson.fromJson(data.get("pinpoint.jsonBody"), Map.class);
        // A non-numeric timestamp throws NumberFormatException here, after the broadcast has
        // already been sent.
        long notificationTimestamp = Long.parseLong(messageData.get("notificationTimestamp"));
        // Computed before posting because the push notification leaves out its default sound when
        // speech is going to play.
        boolean playVoice = preferenceRequest.getVoiceNotificationIsActive() && isVoiceNotificationFresh(notificationTimestamp);

        if (preferenceRequest.getPushNotificationIsActive()) {
            sendPushNotification(data, playVoice);
            metricUtils.recordCount("PushNotification", "PushNotificationDisplayedCount");
        } else {
            metricUtils.recordCount("PushNotification", "PushNotificationNotDisplayedCount");
        }

        if (playVoice) {
            TextToSpeechRequest request = buildTextToSpeechRequest(messageData);
            sendVoiceNotification(request);
            metricUtils.recordCount("VoiceNotification", "VoiceNotificationDisplayedCount");
        } else {
            metricUtils.recordCount("VoiceNotification", "VoiceNotificationNotDisplayedCount");
        }
    }

    private boolean shouldNotSendNotification(NotificationPreferenceRequest preferenceRequest, Map<String, String> notificationData) {
        // A directedId that is present and not blank must equal the signed-in account: a payload
        // for account A arriving while account B is signed in is dropped. A missing or blank id
        // lets the message through to whoever is on the device.
        if (notificationData.containsKey("directedId") &&
                StringUtils.isNotBlank(notificationData.get("directedId")) && !notificationData.get("directedId").equals(accountManager.getAccount())) {
            metricUtils.recordCount("Notification", "NotificationsOfAnotherUserCount");
            return true;
        }

        // Signed-in users get every message; signed-out users get one only when
        // isEligibleForUnAuthenticatedUser is true.
        return isUserAuthenticated() ?
                false : !preferenceRequest.getIsEligibleForUnAuthenticatedUser();
    }

    private NotificationPreferenceRequest createNotificationPreferenceRequest(Map<String, String> notificationData) {
        // Boolean.parseBoolean gives false for anything except a case-insensitive "true".
        // isEligibleForUnAuthenticatedUser is not a required key, so a payload without it is
        // treated as not eligible.
        return NotificationPreferenceRequest.builder()
                .isEligibleForUnAuthenticatedUser(Boolean.parseBoolean(notificationData.get("isEligibleForUnAuthenticatedUser")))
                .pushNotificationIsActive(Boolean.parseBoolean(notificationData.get("pushNotificationIsActive")))
                .pushNotificationLanguage(notificationData.get("pushNotificationLanguage"))
                .voiceNotificationIsActive(Boolean.parseBoolean(notificationData.get("voiceNotificationIsActive")))
                .voiceNotificationLanguage(notificationData.get("voiceNotificationLanguage"))
                .build();
    }

    private boolean isUserAuthenticated() {
        // Needs both a non-blank account and the merchant flag; an account on its own counts as
        // signed out.
        return StringUtils.isNotBlank(accountManager.getAccount()) && sharedPreference.getIsMerchantFlag();
    }

    private void sendPushNotification(Map<String, String> data, boolean playVoice) {
        PendingIntent notificationIntent = buildNotificationIntent(data);
        Notification notification = buildNotification(data, notificationIntent, playVoice);
        Notification notificationSummary = buildSummaryNotification();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A clock-based id gives each message its own entry instead of replacing the previous one;
        // the cast keeps only the low 32 bits of the millisecond time.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
        // The summary always reuses id 0, so each post updates one summary for the whole group.
        notificationManager.notify(0, notificationSummary);
    }

    private void sendVoiceNotification(TextToSpeechRequest request) {
        // A new util is made for each message, but the client, player and focus listener are
        // shared, so messages that overlap use the same MediaPlayer.
        TextToSpeechUtil textToSpeechUtil = new TextToSpeechUtil(appContext);
        textToSpeechUtil.convertTextToSpeech(request, client, mediaPlayer, audioFocusChangeListener);
    }

    /**
     * Example: a stamp 540000 ms old (nine minutes) still plays and one 660000 ms old does not; a
     * stamp ahead of the device clock gives a negative gap and counts as fresh.
     */
    private boolean isVoiceNotificationFresh(long notificationStamp) {
        Date currentDate = new Date();

        // true while the notification is at most ten minutes old
        return currentDate.getTime() - notificationStamp <= 600000;
    }

    private boolean isInvalidRequest(Map<String, String> messageBody) {
        // Checks only that each key is present, so a key with an empty value passes; directedId
        // and isEligibleForUnAuthenticatedUser are optional.
        return !messageBody.containsKey("notificationTimestamp") || !messageBody.containsKey("pushNotificationIsActive")
                || !messageBody.containsKey("pushNotificationLanguage") || !messageBody.containsKey("voiceNotificationIsActive")
                || !messageBody.containsKey("voiceNotificationLanguage") || !messageBody.containsKey("voiceNotificationText")
                || !messageBody.containsKey("voiceNotificationPitch") || !messageBody.containsKey("voiceNotificationVolume")
                || !messageBody.containsKey("voiceNotificationSpeedRate") || !messageBody.containsKey("notificationType");
    }

    private TextToSpeechRequest buildTextToSpeechRequest(Map<String, String> messageData) {
        // No conversion happens here; pitch, volume and speed rate stay as strings.
        return TextToSpeechRequest.builder()
                .voiceNotificationLanguage(messageData.get("voiceNotificationLanguage"))
                .voiceNotificationText(messageData.get("voiceNotificationText"))
                .voiceNotificationPitch(messageData.get("voiceNotificationPitch"))
                .voiceNotificationVolume(messageData.get("voiceNotificationVolume"))
                .voiceNotificationSpeedRate(messageData.get("voiceNotificationSpeedRate"))
                .build();
    }

    private Notification buildNotification(Map<String, String> data, PendingIntent notificationIntent, boolean playVoice) {
        // Title and body come from the outer FCM data map, not from the parsed JSON body.
        String title = data.get("pinpoint.notification.title");
        String content = data.get("pinpoint.notification.body");

        // Uses the channel id created in createNotificationChannel and the same group key as the
        // summary, so entries are bundled under it; when voice will play, only vibration is set so
        // no default sound plays over the speech.
        return new NotificationCompat.Builder(this, getString(R.string.transactional_notifications_channel_id))
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setColor(Constants.NotificationConstants.SMALL_ICON_COLOR)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setGroup("EXTERNAL_MERCHANT_APP_NOTIFICATIONS")
                .setContentIntent(notificationIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(playVoice ? Notification.DEFAULT_VIBRATE : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .build();
    }

    private Notification buildSummaryNotification() {
        // Has no text of its own; it serves only as the group summary for the shared group key.
        return new NotificationCompat.Builder(this, getString(R.string.transactional_notifications_channel_id))
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setColor(Constants.NotificationConstants.SMALL_ICON_COLOR)
                .setGroup("EXTERNAL_MERCHANT_APP_NOTIFICATIONS")
                .setGroupSummary(true)
                .setAutoCancel(true)
                .build();
    }

    private PendingIntent buildNotificationIntent(Map<String, String> data) {
        Intent notificationIntent;
        // Any non-null openApp value opens MainActivity; otherwise pinpoint.url, or
        // pinpoint.deeplink when the URL is absent, is opened with ACTION_VIEW.
        if (data.get("pinpoint.openApp") != null) {
            notificationIntent = new Intent(this, MainActivity.class);
        } else {
            String deepLink = data.get("pinpoint.url") != null
                    ? data.get("pinpoint.url") : data.get("pinpoint.deeplink");
            notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(deepLink));
        }

        // Fixed request code 1 with FLAG_UPDATE_CURRENT: intents equal under Intent.filterEquals,
        // such as two MainActivity intents, share one PendingIntent, while different URIs stay
        // separate.
        return PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26; on earlier versions the builder's priority alone
        // decides how a notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    appContext.getString(R.string.transactional_notifications_channel_id),
                    appContext.getString(R.string.transactional_notifications_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(appContext.getString(R.string.transactional_notifications_channel_description));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.enableVibration(true);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Re-creating a channel that already exists keeps the user's settings, so running this
            // in every onCreate does not reset them.
            notificationManager.createNotificationChannel(channel);
        }
    }

    private AmazonPollyPresigningClient createPollyClient() {
        // Credentials come from the Cognito identity pool named in app config, in region
        // AP_SOUTH_1, and the provider caches them.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                appContext,
                appConfigHelper.getCognitoPoolId(),
                Regions.AP_SOUTH_1);

        return new AmazonPollyPresigningClient(credentialsProvider);
    }

    private void emitNotificationBroadcast(String notificationType) {
        metricUtils.recordCount("Notification", "NotificationsEventEmittedCount");
        // An implicit broadcast with action NotificationIntent; receivers read the message type
        // from notificationTypeIntentParam.
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("NotificationIntent");
        notificationIntent.putExtra("notificationTypeIntentParam", notificationType);

        appContext.sendBroadcast(notificationIntent);
    }

    /**
     * During voice playback: full volume on gain, pause on transient loss, 20% volume while
     * ducking; any other change stops playback and abandons focus.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                // Reads the mediaPlayer field when called, so it acts on the player created in
                // onCreate even though the listener is built when the service is constructed.
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        // you have your audio focus back;
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        // On regaining focus this resumes a paused clip, or keeps playing a clip
                        // that was ducked.
                        mediaPlayer.start();
                        metricUtils.recordCount("VoiceNotificationsAudioFocus", "VoiceNotificationsAudioFocusGainCount");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        mediaPlayer.pause();
                        metricUtils.recordCount("VoiceNotificationsAudioFocus", "VoiceNotificationsAudioFocusLossTransientCount");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        // you can be ducking...
                        mediaPlayer.setVolume(0.2f, 0.2f);
                        mediaPlayer.start();
                        metricUtils.recordCount("VoiceNotificationsAudioFocus", "VoiceNotificationsAudioFocusLossTransientCanDuckCount");
                    }
                    else {
                        // Any other value, such as AUDIOFOCUS_LOSS, ends playback for good and
                        // releases the focus held under this same listener object.
                        mediaPlayer.stop();
                        audioManager.abandonAudioFocus(audioFocusChangeListener);
                        metricUtils.recordCount("VoiceNotificationsAudioFocus", "VoiceNotificationsAudioFocusLossCount");
                    }
                }
            };
}

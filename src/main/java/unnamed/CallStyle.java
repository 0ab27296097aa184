package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

import androidx.core.app.NotificationCompat;

/**
 * Call-style notification content. An incoming call (CALL_TYPE_INCOMING) is shown by
 * NotificationCompat with the person's name and answer and decline actions.
 */
public final class CallStyle {
    public int callType;
    public Person person;
    public PendingIntent answerIntent;
    public PendingIntent declineIntent;
    public Icon verificationIcon;

    public final NotificationCompat.CallStyle toCompat() {
        return NotificationCompat.CallStyle.forIncomingCall(person.toCompat(), declineIntent, answerIntent)
                .setVerificationIcon(verificationIcon);
    }
}

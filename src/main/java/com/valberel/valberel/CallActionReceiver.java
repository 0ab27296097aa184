package com.valberel.valberel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AlarmAlerter;
import unnamed.CallActionDispatcher;
import kotlin.jvm.internal.Intrinsics;

/**
 * Recebe a ação de "recusar" da notificação de chamada recebida: cancela a
 * notificação e o toque e repassa a ação "decline".
 */
public final class CallActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the decline action is handled; any other action is ignored.
        if (!Intrinsics.areEqual(intent.getAction(), "com.valberel.valberel.CALL_DECLINE")) return;
        // Passing true also stops the ringing tone, like the default of cancelIncomingCall.
        AlarmAlerter.cancelAlarmNotification(context, true);
        CallActionDispatcher.sendAction(context, "decline");
    }
}

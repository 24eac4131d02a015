// Stand-in for the GeTui push SDK (com.igexin.sdk), written for this project.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final List<String> feedbackMessages = new ArrayList<>();
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private String clientId;
    private boolean stopped;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (serviceClass != intentServiceClass) {
            intentServiceClass = serviceClass;
            intentService = null;
        }
        stopped = false;
    }

    public void stopService(Context context) {
        stopped = true;
    }

    public boolean isPushTurnedOn(Context context) {
        return !stopped;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbackMessages.add(taskId + ":" + messageId + ":" + actionId);
        return true;
    }

    public List<String> getFeedbackMessages() {
        return Collections.unmodifiableList(feedbackMessages);
    }

    public boolean deliverClientId(Context context, String cid) {
        GTIntentService service = service();
        if (service == null) {
            return false;
        }
        clientId = cid;
        service.onReceiveClientId(context, cid);
        return true;
    }

    public boolean deliverPayload(Context context, String taskId, String messageId, byte[] payload) {
        GTIntentService service = service();
        if (service == null) {
            return false;
        }
        service.onReceiveMessageData(context,
                new GTTransmitMessage("", taskId, messageId, payload, context.getPackageName(), clientId));
        return true;
    }

    private GTIntentService service() {
        if (stopped || intentServiceClass == null) {
            return null;
        }
        if (intentService == null) {
            try {
                intentService = intentServiceClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
            }
        }
        return intentService;
    }
}

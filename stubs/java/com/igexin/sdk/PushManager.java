// Stand-in for the GeTui push SDK (com.igexin.sdk), written for this project.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTTransmitMessage;


public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private String clientId;
    private boolean stopped;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push for the app: its GTIntentService is the one its manifest declares. */
    public void initialize(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES);
            for (ServiceInfo service : info.services) {
                Class<?> cls = Class.forName(service.name);
                if (GTIntentService.class.isAssignableFrom(cls)) {
                    intentServiceClass = cls.asSubclass(GTIntentService.class);
                    intentService = null;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stopped = false;
    }

    public void stopService(Context context) {
        stopped = true;
    }

    public boolean isPushTurnedOn(Context context) {
        return !stopped;
    }

    /**
     * This stub always returns true and sends nothing, while the GeTui SDK reports the action to
     * its server.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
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
                // Built by reflection, not started by Android, so the service's lifecycle
                // callbacks never run.
                intentService = intentServiceClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
            }
        }
        return intentService;
    }
}

/*
 * Registers the Getui push SDK's service under a second class of this app, with nothing added.
 */
package com.elvirio.android.service;

import com.igexin.sdk.PushService;

public class TDPushService extends PushService {


}

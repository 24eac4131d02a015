// Stand-in for the GeTui push SDK (com.igexin.sdk), written for this project.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

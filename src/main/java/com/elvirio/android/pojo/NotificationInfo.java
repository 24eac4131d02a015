/*
 * Read-only contract for a notification's id, title, message and uri; implementations must be
 * Serializable.
 */
package com.elvirio.android.pojo;

import java.io.Serializable;

public interface NotificationInfo extends Serializable {

    String getId();

    String getTitle();

    String getMessage();

    String getUri();
}

package com.privedex.receiver;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the user grants access to; with it the app may read the active
 * media sessions (MediaSessionHandler names this component).
 */
public class NotificationListener extends NotificationListenerService {
}

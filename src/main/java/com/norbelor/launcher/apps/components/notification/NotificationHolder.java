package com.norbelor.launcher.apps.components.notification;

import unnamed.RetainOnClass;

/**
 * {@link NotificationHolder} records notification information
 * that originates from the associated application.
 */
@RetainOnClass
public interface NotificationHolder {
	/**
	 * Notification data is an untyped Object, so callers must know its concrete type.
	 */
	public Object getNotification();

	public boolean hasNotification();

	public void refreshAppIconNotification(Object object);
}

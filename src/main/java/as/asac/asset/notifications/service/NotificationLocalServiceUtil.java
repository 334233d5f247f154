package as.asac.asset.notifications.service;

import aQute.bnd.annotation.ProviderType;

import as.asac.asset.notifications.model.Notification;

import com.liferay.registry.Registry;
import com.liferay.registry.RegistryUtil;

/**
 * Provides the local service utility for Notification. This utility wraps {@link as.asac.asset.notifications.service.impl.NotificationLocalServiceImpl} and is the primary access point for service operations in application layer code running on the local server.
 *
 * @see NotificationLocalService
 */
@ProviderType
public class NotificationLocalServiceUtil {

	public static Notification addNotification(Notification notification) {
		return getService().addNotification(notification);
	}

	public static Notification updateNotification(Notification notification) {
		return getService().updateNotification(notification);
	}

	public static NotificationLocalService getService() {
		Registry registry = RegistryUtil.getRegistry();

		return registry.getService(NotificationLocalService.class);
	}

}

package as.asac.asset.notifications.service.impl;

import as.asac.asset.notifications.model.Notification;
import as.asac.asset.notifications.service.base.NotificationLocalServiceBaseImpl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.ServiceContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The implementation of the notification local service.
 *
 * <p>
 * All custom service methods should be put in this class. Whenever methods are added, rerun ServiceBuilder to copy their definitions into the {@link as.asac.asset.notifications.service.NotificationLocalService} interface.
 *
 * <p>
 * This is a local service. Methods of this service will not have security checks based on the propagated JAAS credentials because this service can only be accessed from within the same VM.
 * </p>
 *
 * @see NotificationLocalServiceBaseImpl
 * @see as.asac.asset.notifications.service.NotificationLocalServiceUtil
 */

public class NotificationLocalServiceImpl extends
		NotificationLocalServiceBaseImpl {

	private Log _log = LogFactoryUtil
			.getLog(NotificationLocalServiceImpl.class);

	/**
	 * Returns null both when no row matches and when the lookup throws SystemException; the error
	 * is only logged.
	 */
	public Notification fetchByCP_PD_NS(long classPK, Date publishDate,
			int notificationStatus) {
		Notification notification = null;
		try {
			notification = notificationPersistence.fetchByCP_PD_NS(classPK,
					publishDate, notificationStatus);
		} catch (SystemException e) {
			_log.error(e);
		}
		return notification;
	}

	public void deleteAll() {
		try {
			notificationPersistence.removeAll();
		} catch (SystemException e) {
			_log.error(e);

			throw e;
		}
	}

	/**
	 * On SystemException this returns an empty list rather than failing.
	 */
	public List<Notification> getNotificationsByGroupId(long groupId,
			int start, int end) {
		List<Notification> notifications = new ArrayList<Notification>();
		try {
			notifications = notificationPersistence.findByGroupId(groupId,
					start, end);
		} catch (SystemException e) {
			_log.error(e);
		}
		return notifications;
	}

	/**
	 * Returns 0 when counting fails, the same as for a group with no notifications.
	 */
	public int countNotificationsByGroupId(long groupId) {
		int total = 0;
		try {
			total = notificationPersistence.countByGroupId(groupId);
		} catch (SystemException e) {
			_log.error(e);
		}
		return total;
	}

	public Notification addNotification(Date publishDate, String className,
			long classPK, String title, String message,
			String notificationConfig, int notificationStatus,
			String notificationStatusMessage, ServiceContext serviceContext)
			throws SystemException, PortalException {
		// The user is looked up before a counter value is taken, so a missing user throws before
		// an id is drawn and no notification is created.
		User user = userPersistence.findByPrimaryKey(serviceContext.getUserId());

		// The new primary key comes from the counter named after the Notification class; create
		// only builds the object in memory.
		Notification notification = notificationPersistence
				.create(counterLocalService.increment(Notification.class
						.getName()));

		notification.setPublishDate(publishDate);
		notification.setClassName(className);
		notification.setClassPK(classPK);
		notification.setTitle(title);
		notification.setMessage(message);
		notification.setNotificationConfig(notificationConfig);
		notification.setNotificationStatus(notificationStatus);
		notification.setNotificationStatusMessage(notificationStatusMessage);

		// The group is the service context's scope group, not a parameter of this method.
		notification.setGroupId(serviceContext.getScopeGroupId());
		notification.setCompanyId(serviceContext.getCompanyId());
		notification.setCreateDate(serviceContext.getCreateDate());
		notification.setModifiedDate(serviceContext.getModifiedDate());
		notification.setUserId(user.getUserId());
		notification.setUserName(user.getFullName());

		notificationPersistence.update(notification);

		return notification;
	}

}

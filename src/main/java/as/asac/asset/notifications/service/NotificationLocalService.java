/*
 * Declares what other code in the same JVM calls to create, look up, page, count and delete
 * notifications, along with the generic dynamic-query and actionable-query hooks of a Liferay
 * local service. The lookups come in pairs that treat a missing row differently: fetch methods
 * give null, get methods throw. Paged methods take start and end positions in id order rather than
 * page numbers.
 */
package as.asac.asset.notifications.service;

import aQute.bnd.annotation.ProviderType;

import as.asac.asset.notifications.model.Notification;

import com.liferay.portal.kernel.dao.orm.ActionableDynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.IndexableActionableDynamicQuery;
import com.liferay.portal.kernel.dao.orm.Projection;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.service.BaseLocalService;
import com.liferay.portal.kernel.service.PersistedModelLocalService;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.util.OrderByComparator;

import java.util.Date;
import java.util.List;

/**
 * Provides the local service interface for Notification. Methods of this service will not have security checks based on the propagated JAAS credentials because this service can only be accessed from within the same VM.
 *
 * @see NotificationLocalServiceUtil
 * @see as.asac.asset.notifications.service.base.NotificationLocalServiceBaseImpl
 * @see as.asac.asset.notifications.service.impl.NotificationLocalServiceImpl
 */
@ProviderType
public interface NotificationLocalService extends BaseLocalService,
	PersistedModelLocalService {

	/**
	 * Stores a model that the caller has already filled in; no ServiceContext is involved.
	 */
	public Notification addNotification(Notification notification);

	/**
	 * The tests pass the user, scope group, company and create date through serviceContext, and
	 * they expect NoSuchUserException, with nothing stored, when that user does not exist.
	 */
	public Notification addNotification(Date publishDate, String className,
		long classPK, String title, String message, String notificationConfig,
		int notificationStatus, String notificationStatusMessage,
		ServiceContext serviceContext) throws SystemException, PortalException;

	public int countNotificationsByGroupId(long groupId);

	public Notification createNotification(long notificationId);

	/**
	 * Removes every notification. The tests then expect a count of 0, or a SystemException when
	 * the table itself is gone.
	 */
	public void deleteAll();

	public Notification deleteNotification(long notificationId)
		throws PortalException;

	public Notification deleteNotification(Notification notification);

	public DynamicQuery dynamicQuery();

	public <T> List<T> dynamicQuery(DynamicQuery dynamicQuery);

	public <T> List<T> dynamicQuery(DynamicQuery dynamicQuery, int start,
		int end);

	public <T> List<T> dynamicQuery(DynamicQuery dynamicQuery, int start,
		int end, OrderByComparator<T> orderByComparator);

	public long dynamicQueryCount(DynamicQuery dynamicQuery);

	public long dynamicQueryCount(DynamicQuery dynamicQuery,
		Projection projection);

	/**
	 * Returns a row only when all three values match exactly; publishDate must equal the stored
	 * instant. Returns null when nothing matches.
	 */
	public Notification fetchByCP_PD_NS(long classPK, Date publishDate,
		int notificationStatus);

	/**
	 * Gives null for an unknown id, where getNotification throws PortalException.
	 */
	public Notification fetchNotification(long notificationId);

	public ActionableDynamicQuery getActionableDynamicQuery();

	public IndexableActionableDynamicQuery getIndexableActionableDynamicQuery();

	public Notification getNotification(long notificationId)
		throws PortalException;

	/**
	 * start is inclusive and end exclusive, over rows in id order. For example, (1, 3) on three
	 * rows returns the second and third.
	 */
	public List<Notification> getNotifications(int start, int end);

	public List<Notification> getNotificationsByGroupId(long groupId,
		int start, int end);

	public int getNotificationsCount();

	public String getOSGiServiceIdentifier();

	/**
	 * Writes the model's current fields. The persistence layer inserts a model that is new or that
	 * matches no existing row, and updates it otherwise.
	 */
	public Notification updateNotification(Notification notification);

}

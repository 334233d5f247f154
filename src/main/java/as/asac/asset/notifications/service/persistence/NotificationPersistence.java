/*
 * Declares the table-level operations the local service builds on. It adds long-keyed and
 * group-filtered versions of the generic BasePersistence lookups, counts and removals.
 */
package as.asac.asset.notifications.service.persistence;

import aQute.bnd.annotation.ProviderType;

import as.asac.asset.notifications.model.Notification;

import com.liferay.portal.kernel.exception.NoSuchModelException;
import com.liferay.portal.kernel.service.persistence.BasePersistence;

import java.util.Date;
import java.util.List;

/**
 * The persistence interface for the notification service.
 *
 * @see as.asac.asset.notifications.service.persistence.impl.NotificationPersistenceImpl
 */
@ProviderType
public interface NotificationPersistence extends BasePersistence<Notification> {

	public int countAll();

	public int countByGroupId(long groupId);

	public Notification create(long notificationId);

	/**
	 * Gives null rather than throwing when no row matches all three values.
	 */
	public Notification fetchByCP_PD_NS(long classPK, Date publishDate,
		int notificationStatus);

	public Notification fetchByPrimaryKey(long notificationId);

	/**
	 * start and end are positions in the id-ordered result; QueryUtil.ALL_POS for both returns
	 * every row.
	 */
	public List<Notification> findAll(int start, int end);

	public List<Notification> findByGroupId(long groupId, int start, int end);

	/**
	 * Throws NoSuchModelException in the case where fetchByPrimaryKey would return null.
	 */
	public Notification findByPrimaryKey(long notificationId)
		throws NoSuchModelException;

	public Notification remove(long notificationId) throws NoSuchModelException;

	public void removeAll();

}

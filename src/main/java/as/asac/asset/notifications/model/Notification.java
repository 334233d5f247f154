/*
 * Declares the property accessors of one notification record: its own id, the group, company and
 * user it belongs to, three timestamps, the className and classPK pair it points at, text fields,
 * an int status and a status message. NotificationPersistenceImpl maps each property to the column
 * of the same name when it reads and writes rows.
 */
package as.asac.asset.notifications.model;

import aQute.bnd.annotation.ProviderType;

import com.liferay.portal.kernel.model.BaseModel;
import com.liferay.portal.kernel.model.PersistedModel;

import java.util.Date;

/**
 * The extended model interface for the Notification service. Represents a row in the &quot;Notifications_notification&quot; database table, with each column mapped to a property of this class.
 *
 * @see as.asac.asset.notifications.model.impl.NotificationImpl
 * @see as.asac.asset.notifications.model.impl.NotificationModelImpl
 */
@ProviderType
public interface Notification extends BaseModel<Notification>, PersistedModel {

	/**
	 * The primary key. The model class orders notifications by it, and persistence matches on it
	 * in the WHERE clause of updates and deletes.
	 */
	public long getNotificationId();

	public void setNotificationId(long notificationId);

	public long getGroupId();

	public void setGroupId(long groupId);

	public long getCompanyId();

	public void setCompanyId(long companyId);

	public long getUserId();

	public void setUserId(long userId);

	public String getUserName();

	public void setUserName(String userName);

	public Date getCreateDate();

	public void setCreateDate(Date createDate);

	public Date getModifiedDate();

	public void setModifiedDate(Date modifiedDate);

	public Date getPublishDate();

	public void setPublishDate(Date publishDate);

	public String getClassName();

	public void setClassName(String className);

	/**
	 * Matched together with publishDate and notificationStatus, each by exact equality, in
	 * fetchByCP_PD_NS.
	 */
	public long getClassPK();

	public void setClassPK(long classPK);

	public String getTitle();

	public void setTitle(String title);

	public String getMessage();

	public void setMessage(String message);

	public String getNotificationConfig();

	public void setNotificationConfig(String notificationConfig);

	/**
	 * A plain int with no range check; fetchByCP_PD_NS tells rows apart by it, so two rows that
	 * differ only in status are both kept.
	 */
	public int getNotificationStatus();

	public void setNotificationStatus(int notificationStatus);

	public String getNotificationStatusMessage();

	public void setNotificationStatusMessage(String notificationStatusMessage);
}

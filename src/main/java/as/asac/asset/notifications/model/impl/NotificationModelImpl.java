/*
 * Holds one notification's column values in private fields and supplies the model plumbing that
 * BaseModelImpl expects: primary-key access, class identity, ordering, cloning and cache flags.
 * Setters store exactly what they are given, with no checks and no copying, so a Date passed in
 * stays shared with the caller. Persistence fills these fields from a result set one setter at a
 * time and reads them back through the getters when it writes.
 */
package as.asac.asset.notifications.model.impl;

import aQute.bnd.annotation.ProviderType;

import as.asac.asset.notifications.model.Notification;

import com.liferay.portal.kernel.model.impl.BaseModelImpl;
import com.liferay.portal.kernel.util.SerializableUtil;

import java.io.Serializable;

import java.util.Date;

/**
 * The base model implementation for the Notification service. Represents a row in the &quot;Notifications_notification&quot; database table, with each column mapped to a property of this class.
 *
 * <p>
 * This implementation exists only as a container for the default property accessors. Helper methods and all application logic should be put in {@link NotificationImpl}.
 * </p>
 *
 * @see NotificationImpl
 * @see Notification
 */
@ProviderType
public class NotificationModelImpl extends BaseModelImpl<Notification> {

	@Override
	public Object clone() {
		return SerializableUtil.clone(this);
	}

	/**
	 * Orders by primary key alone, so two models with the same id compare as 0 even if every other
	 * field differs. Long.compare avoids the overflow that subtracting could cause, for example
	 * Long.MIN_VALUE minus 1. A null argument throws NullPointerException.
	 */
	@Override
	public int compareTo(Notification notification) {
		return Long.compare(getNotificationId(), notification.getNotificationId());
	}

	@Override
	public Class<?> getModelClass() {
		return Notification.class;
	}

	@Override
	public String getModelClassName() {
		return Notification.class.getName();
	}

	/**
	 * Autoboxes the long id to a Long. setPrimaryKeyObj casts it back, so it needs a Long there:
	 * any other Serializable throws ClassCastException, and null throws NullPointerException on
	 * unboxing.
	 */
	@Override
	public Serializable getPrimaryKeyObj() {
		return _notificationId;
	}

	/**
	 * Both cache flags are false. The JDBC persistence in this module queries the table on every
	 * fetch in any case.
	 */
	@Override
	public boolean isEntityCacheEnabled() {
		return false;
	}

	@Override
	public boolean isFinderCacheEnabled() {
		return false;
	}

	@Override
	public void setPrimaryKeyObj(Serializable primaryKeyObj) {
		setNotificationId((Long)primaryKeyObj);
	}

	/**
	 * Every call throws, so no XML export path can use this model.
	 */
	@Override
	public String toXmlString() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Set by create() from the id it is given and by _find from each row. When a model is written,
	 * persistence uses it only as the WHERE key, so changing it on a loaded model points the next
	 * write at another row.
	 */
	public long getNotificationId() {
		return _notificationId;
	}

	public void setNotificationId(long notificationId) {
		_notificationId = notificationId;
	}

	public long getGroupId() {
		return _groupId;
	}

	public void setGroupId(long groupId) {
		_groupId = groupId;
	}

	public long getCompanyId() {
		return _companyId;
	}

	public void setCompanyId(long companyId) {
		_companyId = companyId;
	}

	public long getUserId() {
		return _userId;
	}

	public void setUserId(long userId) {
		_userId = userId;
	}

	public String getUserName() {
		return _userName;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	public Date getCreateDate() {
		return _createDate;
	}

	public void setCreateDate(Date createDate) {
		_createDate = createDate;
	}

	public Date getModifiedDate() {
		return _modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		_modifiedDate = modifiedDate;
	}

	public Date getPublishDate() {
		return _publishDate;
	}

	public void setPublishDate(Date publishDate) {
		_publishDate = publishDate;
	}

	public String getClassName() {
		return _className;
	}

	public void setClassName(String className) {
		_className = className;
	}

	public long getClassPK() {
		return _classPK;
	}

	public void setClassPK(long classPK) {
		_classPK = classPK;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public String getMessage() {
		return _message;
	}

	public void setMessage(String message) {
		_message = message;
	}

	public String getNotificationConfig() {
		return _notificationConfig;
	}

	public void setNotificationConfig(String notificationConfig) {
		_notificationConfig = notificationConfig;
	}

	public int getNotificationStatus() {
		return _notificationStatus;
	}

	public void setNotificationStatus(int notificationStatus) {
		_notificationStatus = notificationStatus;
	}

	public String getNotificationStatusMessage() {
		return _notificationStatusMessage;
	}

	public void setNotificationStatusMessage(String notificationStatusMessage) {
		_notificationStatusMessage = notificationStatusMessage;
	}

	/**
	 * Until set, these fields hold 0 for the numbers and null for the strings and dates. Each one
	 * mirrors the column of the same name that NotificationPersistenceImpl._find reads.
	 */
	private long _notificationId;
	private long _groupId;
	private long _companyId;
	private long _userId;
	private String _userName;
	private Date _createDate;
	private Date _modifiedDate;
	private Date _publishDate;
	private String _className;
	private long _classPK;
	private String _title;
	private String _message;
	private String _notificationConfig;
	private int _notificationStatus;
	private String _notificationStatusMessage;

}

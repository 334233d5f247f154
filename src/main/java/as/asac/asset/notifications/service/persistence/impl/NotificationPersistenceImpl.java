/*
 * Reads and writes the Notifications_notification table with plain JDBC on the data source held by
 * the base class. Every operation goes through a few private helpers: _prepare binds the arguments
 * in order, _find maps each row to a NotificationImpl and trims the list in memory, _fetch keeps
 * the first row of a _find, _count reads a single integer and _execute returns the number of rows
 * affected. Each helper opens its own connection and closes it with try-with-resources, so the
 * only state shared between calls is the data source. Any SQLException is rethrown unchecked
 * through the base class's processException.
 */
package as.asac.asset.notifications.service.persistence.impl;

import aQute.bnd.annotation.ProviderType;

import as.asac.asset.notifications.model.Notification;
import as.asac.asset.notifications.model.impl.NotificationImpl;
import as.asac.asset.notifications.service.persistence.NotificationPersistence;

import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.NoSuchModelException;
import com.liferay.portal.kernel.service.persistence.impl.BasePersistenceImpl;
import com.liferay.portal.kernel.util.ListUtil;

import java.io.Serializable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The persistence implementation for the notification service: plain JDBC on the data source that the portal hands in.
 *
 * @see NotificationPersistence
 */
@ProviderType
public class NotificationPersistenceImpl extends BasePersistenceImpl<Notification>
	implements NotificationPersistence {

	public NotificationPersistenceImpl() {
		setModelClass(Notification.class);
	}

	@Override
	public int countAll() {
		return _count(_SQL_COUNT);
	}

	@Override
	public int countByGroupId(long groupId) {
		// The concatenation gives "SELECT COUNT(*) FROM Notifications_notification WHERE groupId =
		// ?", with groupId bound to the single parameter.
		return _count(_SQL_COUNT + _SQL_WHERE_GROUPID, groupId);
	}

	@Override
	public Notification create(long notificationId) {
		Notification notification = new NotificationImpl();

		// Marking the model new makes its first updateImpl go straight to INSERT. Nothing reaches
		// the database until that update.
		notification.setNew(true);
		notification.setNotificationId(notificationId);

		return notification;
	}

	@Override
	public Notification fetchByCP_PD_NS(long classPK, Date publishDate,
		int notificationStatus) {

		// This query has no ORDER BY, so when several rows match, the one returned is whichever
		// the database lists first.
		return _fetch(_SQL_SELECT + _SQL_WHERE_CP_PD_NS, classPK, publishDate,
			notificationStatus);
	}

	@Override
	public Notification fetchByPrimaryKey(long notificationId) {
		// The cast sends the call to the Serializable overload below; without it, the call would
		// resolve to this method and recurse.
		return fetchByPrimaryKey((Serializable)notificationId);
	}

	@Override
	public Notification fetchByPrimaryKey(Serializable primaryKey) {
		// primaryKey is bound with setObject exactly as given.
		return _fetch(_SQL_SELECT + _SQL_WHERE_NOTIFICATIONID, primaryKey);
	}

	@Override
	public List<Notification> findAll(int start, int end) {
		// Ordering by id gives start and end the same meaning on every call, which paging across
		// calls depends on.
		return _find(_SQL_SELECT + _SQL_ORDER_BY, start, end);
	}

	@Override
	public List<Notification> findByGroupId(long groupId, int start, int end) {
		return _find(_SQL_SELECT + _SQL_WHERE_GROUPID + _SQL_ORDER_BY, start,
			end, groupId);
	}

	@Override
	public Notification findByPrimaryKey(long notificationId)
		throws NoSuchModelException {

		return findByPrimaryKey((Serializable)notificationId);
	}

	@Override
	public Notification findByPrimaryKey(Serializable primaryKey)
		throws NoSuchModelException {

		Notification notification = fetchByPrimaryKey(primaryKey);

		// Turns the null from fetchByPrimaryKey into an exception that carries the key, so callers
		// of find never see null.
		if (notification == null) {
			throw new NoSuchModelException(
				"No Notification exists with the primary key " + primaryKey);
		}

		return notification;
	}

	@Override
	public Notification remove(long notificationId)
		throws NoSuchModelException {

		return remove((Serializable)notificationId);
	}

	@Override
	public Notification remove(Serializable primaryKey)
		throws NoSuchModelException {

		// For an unknown id, findByPrimaryKey throws before anything is deleted. The inherited
		// remove(Notification) then reaches removeImpl below.
		return remove(findByPrimaryKey(primaryKey));
	}

	@Override
	public void removeAll() {
		// Loads every row first, then deletes them one at a time, each delete on its own
		// connection. Rows deleted before a failure stay deleted.
		for (Notification notification : findAll(
				QueryUtil.ALL_POS, QueryUtil.ALL_POS)) {

			remove(notification);
		}
	}

	@Override
	protected Notification removeImpl(Notification notification) {
		// The number of rows affected is not checked, so the model is returned even when no row
		// had that id.
		_execute(_SQL_DELETE + _SQL_WHERE_NOTIFICATIONID,
			notification.getNotificationId());

		return notification;
	}

	@Override
	protected Notification updateImpl(Notification notification) {
		// This order matches both _SQL_UPDATE and _SQL_INSERT, each of which lists notificationId
		// last, so one array serves both statements. A new column has to be added to all three in
		// the same position.
		Object[] params = {
			notification.getGroupId(), notification.getCompanyId(),
			notification.getUserId(), notification.getUserName(),
			notification.getCreateDate(), notification.getModifiedDate(),
			notification.getPublishDate(), notification.getClassName(),
			notification.getClassPK(), notification.getTitle(),
			notification.getMessage(), notification.getNotificationConfig(),
			notification.getNotificationStatus(),
			notification.getNotificationStatusMessage(),
			notification.getNotificationId()
		};

		// A new model skips the UPDATE and is inserted. Any other model tries UPDATE first, and
		// only when that matched 0 rows, for example because the row was deleted, is it inserted
		// with the same values.
		if (notification.isNew() || (_execute(_SQL_UPDATE, params) == 0)) {
			_execute(_SQL_INSERT, params);
		}

		// Cleared after the write, so the next update of this same object takes the UPDATE path.
		notification.setNew(false);

		return notification;
	}

	private int _count(String sql, Object... params) {
		try (Connection connection = getDataSource().getConnection();
			PreparedStatement preparedStatement = _prepare(
				connection, sql, params);
			ResultSet resultSet = preparedStatement.executeQuery()) {

			// COUNT(*) always yields exactly one row, so the result of next() is not checked.
			resultSet.next();

			return resultSet.getInt(1);
		}
		catch (SQLException sqle) {
			throw processException(sqle);
		}
	}

	private int _execute(String sql, Object... params) {
		try (Connection connection = getDataSource().getConnection();
			PreparedStatement preparedStatement = _prepare(
				connection, sql, params)) {

			// Returns the number of rows affected; updateImpl reads 0 as "no row had this id".
			return preparedStatement.executeUpdate();
		}
		catch (SQLException sqle) {
			throw processException(sqle);
		}
	}

	private Notification _fetch(String sql, Object... params) {
		// Reads every matching row and then keeps the first; an empty result gives null rather
		// than an exception.
		List<Notification> notifications = _find(
			sql, QueryUtil.ALL_POS, QueryUtil.ALL_POS, params);

		if (notifications.isEmpty()) {
			return null;
		}

		return notifications.get(0);
	}

	private List<Notification> _find(
		String sql, int start, int end, Object... params) {

		// All matching rows are read before any paging; the start and end range is applied only at
		// the end.
		List<Notification> notifications = new ArrayList<>();

		try (Connection connection = getDataSource().getConnection();
			PreparedStatement preparedStatement = _prepare(
				connection, sql, params);
			ResultSet resultSet = preparedStatement.executeQuery()) {

			while (resultSet.next()) {
				// Columns are read by name, so the column order of SELECT * does not matter. Dates
				// come back from getTimestamp as java.sql.Timestamp, a subclass of Date.
				Notification notification = new NotificationImpl();

				notification.setNotificationId(
					resultSet.getLong("notificationId"));
				notification.setGroupId(resultSet.getLong("groupId"));
				notification.setCompanyId(resultSet.getLong("companyId"));
				notification.setUserId(resultSet.getLong("userId"));
				notification.setUserName(resultSet.getString("userName"));
				notification.setCreateDate(resultSet.getTimestamp("createDate"));
				notification.setModifiedDate(
					resultSet.getTimestamp("modifiedDate"));
				notification.setPublishDate(
					resultSet.getTimestamp("publishDate"));
				notification.setClassName(resultSet.getString("className"));
				notification.setClassPK(resultSet.getLong("classPK"));
				notification.setTitle(resultSet.getString("title"));
				notification.setMessage(resultSet.getString("message"));
				notification.setNotificationConfig(
					resultSet.getString("notificationConfig"));
				notification.setNotificationStatus(
					resultSet.getInt("notificationStatus"));
				notification.setNotificationStatusMessage(
					resultSet.getString("notificationStatusMessage"));

				notifications.add(notification);
			}
		}
		catch (SQLException sqle) {
			throw processException(sqle);
		}

		// Paging happens here, in memory. With five rows, start 1 and end 3 keep indexes 1 and 2,
		// and ALL_POS for both keeps the whole list. The tests also rely on an end past the size,
		// such as 0 to 10 over one row, still returning that row.
		return ListUtil.subList(notifications, start, end);
	}

	private PreparedStatement _prepare(
			Connection connection, String sql, Object... params)
		throws SQLException {

		PreparedStatement preparedStatement = connection.prepareStatement(sql);

		// JDBC parameter indexes start at 1, so params[0] binds to the first "?". setObject leaves
		// the driver to choose the SQL type from each value's Java type.
		for (int i = 0; i < params.length; i++) {
			preparedStatement.setObject(i + 1, params[i]);
		}

		return preparedStatement;
	}

	private static final String _SQL_COUNT =
		"SELECT COUNT(*) FROM Notifications_notification";

	/**
	 * On its own this would delete every row; here it is only ever combined with
	 * _SQL_WHERE_NOTIFICATIONID.
	 */
	private static final String _SQL_DELETE =
		"DELETE FROM Notifications_notification";

	private static final String _SQL_INSERT =
		"INSERT INTO Notifications_notification (groupId, companyId, userId, userName, createDate, modifiedDate, publishDate, className, classPK, title, message, notificationConfig, notificationStatus, notificationStatusMessage, notificationId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * This and the WHERE fragments start with a space so they can be appended directly to the
	 * SELECT, COUNT and DELETE strings.
	 */
	private static final String _SQL_ORDER_BY = " ORDER BY notificationId ASC";

	private static final String _SQL_SELECT =
		"SELECT * FROM Notifications_notification";

	private static final String _SQL_UPDATE =
		"UPDATE Notifications_notification SET groupId = ?, companyId = ?, userId = ?, userName = ?, createDate = ?, modifiedDate = ?, publishDate = ?, className = ?, classPK = ?, title = ?, message = ?, notificationConfig = ?, notificationStatus = ?, notificationStatusMessage = ? WHERE notificationId = ?";

	private static final String _SQL_WHERE_CP_PD_NS =
		" WHERE classPK = ? AND publishDate = ? AND notificationStatus = ?";

	private static final String _SQL_WHERE_GROUPID = " WHERE groupId = ?";

	private static final String _SQL_WHERE_NOTIFICATIONID =
		" WHERE notificationId = ?";

}

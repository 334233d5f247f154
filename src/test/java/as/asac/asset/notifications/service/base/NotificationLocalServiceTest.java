/*
 * Runs the notification local service end to end against a fresh in-memory HSQLDB database for
 * each test, wired up by NotificationPortal with one known user, id 7. Most tests add rows through
 * _add, which fixes the date, class name, texts and company and varies only the group, classPK and
 * status. The tests then check adding, paging, counting, the CP_PD_NS finder, deletion, dynamic
 * and actionable queries, raw SQL, failures after the table is dropped, and unregistration. Ids
 * come from the portal's counter, which starts again for each test, so the first row added gets id
 * 1.
 */
package as.asac.asset.notifications.service.base;

import as.asac.asset.notifications.model.Notification;
import as.asac.asset.notifications.portal.NotificationPortal;
import as.asac.asset.notifications.service.impl.NotificationLocalServiceImpl;

import com.liferay.portal.kernel.dao.orm.ActionableDynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.ProjectionFactoryUtil;
import com.liferay.portal.kernel.dao.orm.PropertyFactoryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.exception.NoSuchUserException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.service.PersistedModelLocalService;
import com.liferay.portal.kernel.service.PersistedModelLocalServiceRegistry;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.registry.RegistryUtil;

import java.sql.Connection;
import java.sql.Statement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NotificationLocalServiceTest {

	@Before
	public void setUp() throws Exception {
		// Putting System.nanoTime in the URL gives each test its own named in-memory database, so
		// rows never carry over between tests.
		_notificationPortal = new NotificationPortal(
			"jdbc:hsqldb:mem:test" + System.nanoTime());

		// User 7 is the only user that exists; a service context with any other user id makes
		// addNotification fail.
		_notificationPortal.addUser(7, "Jane Doe");

		_notificationLocalService =
			_notificationPortal.getNotificationLocalService();
	}

	@Test
	public void testActionableDynamicQuery() throws Exception {
		// The groups are mixed to show that the actionable queries visit every row whatever its
		// group.
		_add(20, 5, 1);
		_add(30, 6, 1);
		_add(20, 7, 1);

		for (ActionableDynamicQuery actionableDynamicQuery :
				Arrays.asList(
					_notificationLocalService.getActionableDynamicQuery(),
					_notificationLocalService.
						getIndexableActionableDynamicQuery())) {

			List<Long> classPKs = new ArrayList<>();

			// With an interval of 2 and three rows, the query has to work in more than one batch,
			// yet every row must still be visited exactly once. The rows are visited in id order,
			// which here is classPK order 5, 6, 7.
			actionableDynamicQuery.setInterval(2);
			actionableDynamicQuery.setPerformActionMethod(
				(Notification notification) -> classPKs.add(
					notification.getClassPK()));

			actionableDynamicQuery.performActions();

			Assert.assertEquals(Arrays.asList(5L, 6L, 7L), classPKs);
			Assert.assertEquals(3, actionableDynamicQuery.performCount());
		}
	}

	@Test
	public void testAddNotification() throws Exception {
		// User 8 does not exist, so the first add must throw and leave the table empty.
		ServiceContext serviceContext = _serviceContext(8, 20);

		try {
			_notificationLocalService.addNotification(
				_date, "Asset", 5, "t", "m", "c", 1, "s", serviceContext);

			Assert.fail();
		}
		catch (NoSuchUserException nsue) {
			Assert.assertEquals(
				0, _notificationLocalService.getNotificationsCount());
		}

		// The same context is retried, this time with the known user.
		serviceContext.setUserId(7);

		Notification notification = _notificationLocalService.fetchNotification(
			_notificationLocalService.addNotification(
				_date, "Asset", 5, "t", "m", "c", 1, "s",
				serviceContext).getNotificationId());

		// Expecting id 1 means the rejected add must not have drawn a value from the counter.
		// Group 20, company 1 and the name "Jane Doe" come from the context and the registered
		// user.
		Assert.assertEquals(1, notification.getNotificationId());
		Assert.assertEquals(20, notification.getGroupId());
		Assert.assertEquals(1, notification.getCompanyId());
		Assert.assertEquals(7, notification.getUserId());
		Assert.assertEquals("Jane Doe", notification.getUserName());
		// Compared by getTime, so only the instant is checked, whatever Date subclass comes back
		// from the database.
		Assert.assertEquals(
			_date.getTime(), notification.getCreateDate().getTime());
		Assert.assertEquals(
			_date.getTime(), notification.getPublishDate().getTime());
	}

	@Test
	public void testDynamicQuery() throws Exception {
		_add(20, 5, 1);
		_add(30, 6, 1);
		_add(20, 7, 1);
		_add(20, 8, 1);

		DynamicQuery dynamicQuery = _notificationLocalService.dynamicQuery();

		// Three of the four rows are in group 20, so both the list size and the count must be 3.
		dynamicQuery.add(RestrictionsFactoryUtil.eq("groupId", 20L));

		Assert.assertEquals(
			3, _notificationLocalService.dynamicQuery(dynamicQuery).size());
		Assert.assertEquals(
			3, _notificationLocalService.dynamicQueryCount(dynamicQuery));

		dynamicQuery = _notificationLocalService.dynamicQuery();

		// classPK greater than 5 matches 6, 7 and 8.
		dynamicQuery.add(PropertyFactoryUtil.forName("classPK").gt(5L));

		// The comparator reverses compareTo, which means descending id, while getOrderByFields
		// names classPK. Here ids and classPKs rise together, so either one gives 8 and then 7 for
		// the range 0 to 2.
		List<Notification> notifications =
			_notificationLocalService.dynamicQuery(
				dynamicQuery, 0, 2,
				new OrderByComparator<Notification>() {

					@Override
					public int compare(
						Notification notification1,
						Notification notification2) {

						return notification2.compareTo(notification1);
					}

					@Override
					public String[] getOrderByFields() {
						return new String[] {"classPK"};
					}

				});

		Assert.assertEquals(8, notifications.get(0).getClassPK());
		Assert.assertEquals(7, notifications.get(1).getClassPK());
		// The range 3 to 5 over all four rows leaves only index 3.
		Assert.assertEquals(
			1,
			_notificationLocalService.dynamicQuery(
				_notificationLocalService.dynamicQuery(), 3, 5).size());
		// The rowCount projection over the classPK greater than 5 query counts 6, 7 and 8.
		Assert.assertEquals(
			3,
			_notificationLocalService.dynamicQueryCount(
				dynamicQuery, ProjectionFactoryUtil.rowCount()));
	}

	@Test
	public void testFailingStatements() throws Exception {
		_add(20, 5, 1);

		// Dropping the table makes every later statement fail with an SQLException.
		try (Connection connection = _notificationLocalService.
				getNotificationPersistence().getDataSource().getConnection();
			Statement statement = connection.createStatement()) {

			statement.execute("DROP TABLE Notifications_notification");
		}

		// These three calls must absorb the failure and return null, an empty list and 0, while
		// deleteAll and getNotificationsCount below must throw SystemException.
		Assert.assertNull(
			_notificationLocalService.fetchByCP_PD_NS(5, _date, 1));
		Assert.assertTrue(
			_notificationLocalService.getNotificationsByGroupId(
				20, 0, 10).isEmpty());
		Assert.assertEquals(
			0, _notificationLocalService.countNotificationsByGroupId(20));

		try {
			_notificationLocalService.deleteAll();

			Assert.fail();
		}
		catch (SystemException se) {
		}

		try {
			_notificationLocalService.getNotificationsCount();

			Assert.fail();
		}
		catch (SystemException se) {
		}
	}

	@Test
	public void testFetchByCP_PD_NS() throws Exception {
		// Both rows share classPK 5 and the date, so only the status tells them apart, and status
		// 2 must find the second row.
		_add(20, 5, 1);

		Notification notification = _add(20, 5, 2);

		Assert.assertEquals(
			notification.getNotificationId(),
			_notificationLocalService.fetchByCP_PD_NS(
				5, _date, 2).getNotificationId());
		Assert.assertNull(
			_notificationLocalService.fetchByCP_PD_NS(5, _date, 3));
		// new Date(0) differs from _date, so no row matches even though classPK and status are
		// right.
		Assert.assertNull(
			_notificationLocalService.fetchByCP_PD_NS(
				5, new Date(0), 2));
	}

	@Test
	public void testGetAndDeleteNotification() throws Exception {
		Notification notification = _add(20, 5, 1);

		Assert.assertEquals(
			"t",
			_notificationLocalService.getNotification(
				notification.getNotificationId()).getTitle());

		// After the delete by id, fetch must give null and get must throw PortalException.
		_notificationLocalService.deleteNotification(
			notification.getNotificationId());

		Assert.assertNull(
			_notificationLocalService.fetchNotification(
				notification.getNotificationId()));

		try {
			_notificationLocalService.getNotification(
				notification.getNotificationId());

			Assert.fail();
		}
		catch (PortalException pe) {
		}

		// The model overload deletes the object returned by _add directly, without a lookup by id.
		_notificationLocalService.deleteNotification(_add(20, 5, 1));

		Assert.assertEquals(
			0, _notificationLocalService.getNotificationsCount());
	}

	@Test
	public void testGetNotifications() throws Exception {
		_add(20, 5, 1);
		_add(20, 6, 1);
		_add(20, 7, 1);

		// Rows come back in id order, so start 1 and end 3 pick the second and third rows,
		// classPKs 6 and 7.
		List<Notification> notifications =
			_notificationLocalService.getNotifications(1, 3);

		Assert.assertEquals(2, notifications.size());
		Assert.assertEquals(6, notifications.get(0).getClassPK());
		Assert.assertEquals(
			3, _notificationLocalService.getNotificationsCount());

		_notificationLocalService.deleteAll();

		Assert.assertEquals(
			0, _notificationLocalService.getNotificationsCount());
	}

	@Test
	public void testGetNotificationsByGroupId() throws Exception {
		_add(20, 5, 1);
		_add(30, 6, 1);
		_add(20, 7, 1);
		_add(20, 8, 1);

		// Group 20 holds classPKs 5, 7 and 8 in id order, so positions 1 to 3 give 7 and 8.
		List<Notification> notifications =
			_notificationLocalService.getNotificationsByGroupId(20, 1, 3);

		Assert.assertEquals(2, notifications.size());
		Assert.assertEquals(7, notifications.get(0).getClassPK());
		Assert.assertEquals(8, notifications.get(1).getClassPK());
		Assert.assertEquals(
			3, _notificationLocalService.countNotificationsByGroupId(20));
		Assert.assertEquals(
			6,
			_notificationLocalService.getNotificationsByGroupId(
				30, 0, 10).get(0).getClassPK());
	}

	@Test
	public void testRunSQL() throws Exception {
		_add(20, 5, 1);
		_add(30, 6, 1);

		// Runs raw SQL against the module's table; deleting group 20 leaves only the group 30 row.
		_notificationLocalService.runSQL(
			"DELETE FROM Notifications_notification WHERE groupId = 20");

		Assert.assertEquals(
			1, _notificationLocalService.getNotificationsCount());

		try {
			// SQL against a table that does not exist must come back as a SystemException.
			_notificationLocalService.runSQL("DELETE FROM Missing");

			Assert.fail();
		}
		catch (SystemException se) {
		}
	}

	@Test
	public void testPersist() throws Exception {
		// Only builds a model with id 100. Nothing is in the table until persist.
		Notification notification =
			_notificationLocalService.createNotification(100);

		notification.setTitle("a");
		// The first persist must insert the row and the second must update it, so one row with
		// title "b" remains.
		notification.persist();

		notification = _notificationLocalService.getNotification(100);

		notification.setTitle("b");
		notification.persist();

		Assert.assertEquals(
			"b", _notificationLocalService.getNotification(100).getTitle());
		Assert.assertEquals(
			1, _notificationLocalService.getNotificationsCount());
	}

	@Test
	public void testPersistedModelLocalService() throws Exception {
		PersistedModelLocalServiceRegistry persistedModelLocalServiceRegistry =
			RegistryUtil.getRegistry().getService(
				PersistedModelLocalServiceRegistry.class);

		PersistedModelLocalService persistedModelLocalService =
			persistedModelLocalServiceRegistry.getPersistedModelLocalService(
				Notification.class.getName());

		Notification notification = _add(20, 5, 1);

		// Deletes through the generic PersistedModelLocalService, which is looked up by the
		// model's class name.
		persistedModelLocalService.deletePersistedModel(
			persistedModelLocalService.getPersistedModel(
				notification.getNotificationId()));

		Assert.assertEquals(
			0, _notificationLocalService.getNotificationsCount());

		// destroy must unregister the service, so the registry lookup afterwards must give null.
		_notificationLocalService.destroy();

		Assert.assertNull(
			persistedModelLocalServiceRegistry.getPersistedModelLocalService(
				Notification.class.getName()));
	}

	/**
	 * Adds a row for user 7 with fixed texts, class name "Asset" and _date as the publish date;
	 * only group, classPK and status vary.
	 */
	private Notification _add(long groupId, long classPK, int status)
		throws Exception {

		return _notificationLocalService.addNotification(
			_date, "Asset", classPK, "t", "m", "c", status, "s",
			_serviceContext(7, groupId));
	}

	/**
	 * Company 1 and _date as the create date are fixed; the user and the scope group come from the
	 * arguments.
	 */
	private ServiceContext _serviceContext(long userId, long groupId) {
		ServiceContext serviceContext = new ServiceContext();

		serviceContext.setCompanyId(1);
		serviceContext.setCreateDate(_date);
		serviceContext.setScopeGroupId(groupId);
		serviceContext.setUserId(userId);

		return serviceContext;
	}

	/**
	 * A fixed instant used as both the create and the publish date, so the finder tests can match
	 * publishDate exactly.
	 */
	private final Date _date = new Date(1500000000000L);
	private NotificationLocalServiceImpl _notificationLocalService;
	private NotificationPortal _notificationPortal;

}

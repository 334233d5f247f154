/*
 * Each instance replaces the global registry, so RegistryUtil reaches only the most recently built
 * portal. main prints the service identifier and the row count for the database URL given in a
 * system property.
 */
package as.asac.asset.notifications.portal;

import as.asac.asset.notifications.service.NotificationLocalService;
import as.asac.asset.notifications.service.impl.NotificationLocalServiceImpl;
import as.asac.asset.notifications.service.persistence.NotificationPersistence;
import as.asac.asset.notifications.service.persistence.impl.NotificationPersistenceImpl;

import com.liferay.counter.kernel.service.CounterLocalService;
import com.liferay.portal.kernel.bean.BeanReference;
import com.liferay.portal.kernel.exception.NoSuchUserException;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.PersistedModelLocalService;
import com.liferay.portal.kernel.service.PersistedModelLocalServiceRegistry;
import com.liferay.portal.kernel.service.persistence.UserPersistence;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.spring.extender.service.ServiceReference;
import com.liferay.registry.BasicRegistryImpl;
import com.liferay.registry.Registry;
import com.liferay.registry.RegistryUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import java.sql.Connection;
import java.sql.Statement;

import java.util.HashMap;
import java.util.Map;

import org.hsqldb.jdbc.JDBCDataSource;

/**
 * Stands in for the Liferay portal that loads this module: it sets up the
 * service registry and an HSQLDB data source with the module's tables, creates
 * the persistence and the local service, injects their references as the
 * portal's Spring extender does and publishes the service. The counter, the
 * users and the persisted-model registry are in-memory stand-ins of the
 * portal's own services.
 */
public class NotificationPortal {

	public static void main(String[] args) throws Exception {
		NotificationPortal notificationPortal = new NotificationPortal(
			System.getProperty(
				"notifications.jdbc.url", "jdbc:hsqldb:mem:notifications"));

		NotificationLocalService notificationLocalService =
			notificationPortal.getNotificationLocalService();

		System.out.println(
			notificationLocalService.getOSGiServiceIdentifier() + ": " +
				notificationLocalService.getNotificationsCount() +
					" notifications");
	}

	public NotificationPortal(String url) throws Exception {
		Registry registry = new BasicRegistryImpl();

		RegistryUtil.setRegistry(registry);

		JDBCDataSource dataSource = new JDBCDataSource();

		dataSource.setUrl(url);
		dataSource.setUser("SA");

		try (Connection connection = dataSource.getConnection();
			Statement statement = connection.createStatement()) {

			statement.execute(
				StringUtil.read(
					NotificationPortal.class.getClassLoader(),
					"META-INF/sql/tables.sql"));
		}

		Map<String, Long> counters = new HashMap<>();

		registry.registerService(
			CounterLocalService.class,
			newProxy(
				CounterLocalService.class,
				(proxy, method, arguments) -> counters.merge(
					(String)arguments[0], 1L, Long::sum)));

		// Every UserPersistence method here throws NoSuchUserException for an unknown id,
		// fetchByPrimaryKey included, unlike the portal's UserPersistence, whose fetchByPrimaryKey
		// returns null.
		registry.registerService(
			UserPersistence.class,
			newProxy(
				UserPersistence.class,
				(proxy, method, arguments) -> {
					User user = _users.get(arguments[0]);

					if (user == null) {
						throw new NoSuchUserException(
							"No User exists with the primary key " +
								arguments[0]);
					}

					return user;
				}));

		Map<String, PersistedModelLocalService> persistedModelLocalServices =
			new HashMap<>();

		registry.registerService(
			PersistedModelLocalServiceRegistry.class,
			newProxy(
				PersistedModelLocalServiceRegistry.class,
				(proxy, method, arguments) -> {
					if (method.getName().equals("register")) {
						return persistedModelLocalServices.put(
							(String)arguments[0],
							(PersistedModelLocalService)arguments[1]);
					}
					else if (method.getName().equals("unregister")) {
						return persistedModelLocalServices.remove(arguments[0]);
					}

					return persistedModelLocalServices.get(arguments[0]);
				}));

		NotificationPersistenceImpl notificationPersistence =
			new NotificationPersistenceImpl();

		notificationPersistence.setDataSource(dataSource);

		PortalDao.install(notificationPersistence);

		registry.registerService(
			NotificationPersistence.class, notificationPersistence);

		_notificationLocalService = new NotificationLocalServiceImpl();

		registry.registerService(
			NotificationLocalService.class, _notificationLocalService);

		for (Class<?> clazz = NotificationLocalServiceImpl.class;
			 clazz != Object.class; clazz = clazz.getSuperclass()) {

			for (Field field : clazz.getDeclaredFields()) {
				BeanReference beanReference = field.getAnnotation(
					BeanReference.class);
				ServiceReference serviceReference = field.getAnnotation(
					ServiceReference.class);

				if ((beanReference != null) || (serviceReference != null)) {
					field.setAccessible(true);
					field.set(
						_notificationLocalService,
						registry.getService(
							((beanReference != null) ? beanReference.type() :
								serviceReference.type()).getName()));
				}
			}
		}

		_notificationLocalService.afterPropertiesSet();
	}

	public void addUser(long userId, String fullName) {
		// Every User method except getUserId returns the full name in this stub, unlike the
		// portal's User, whose getters each return their own field.
		_users.put(
			userId,
			newProxy(
				User.class,
				(proxy, method, arguments) -> method.getName().equals(
					"getUserId") ? userId : fullName));
	}

	public NotificationLocalServiceImpl getNotificationLocalService() {
		return _notificationLocalService;
	}

	static <T> T newProxy(
		Class<T> clazz, InvocationHandler invocationHandler) {

		return clazz.cast(
			Proxy.newProxyInstance(
				clazz.getClassLoader(), new Class<?>[] {clazz},
				invocationHandler));
	}

	private final NotificationLocalServiceImpl _notificationLocalService;
	private final Map<Long, User> _users = new HashMap<>();

}

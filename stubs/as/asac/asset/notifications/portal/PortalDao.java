package as.asac.asset.notifications.portal;

import as.asac.asset.notifications.service.persistence.impl.NotificationPersistenceImpl;

import com.liferay.portal.kernel.concurrent.ThreadPoolExecutor;
import com.liferay.portal.kernel.dao.db.DB;
import com.liferay.portal.kernel.dao.db.DBManager;
import com.liferay.portal.kernel.dao.db.DBManagerUtil;
import com.liferay.portal.kernel.dao.db.DBType;
import com.liferay.portal.kernel.dao.jdbc.SqlUpdateFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Criterion;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactory;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.ORMException;
import com.liferay.portal.kernel.dao.orm.Order;
import com.liferay.portal.kernel.dao.orm.OrderFactory;
import com.liferay.portal.kernel.dao.orm.OrderFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Projection;
import com.liferay.portal.kernel.dao.orm.ProjectionFactory;
import com.liferay.portal.kernel.dao.orm.ProjectionFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Property;
import com.liferay.portal.kernel.dao.orm.PropertyFactory;
import com.liferay.portal.kernel.dao.orm.PropertyFactoryUtil;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactory;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Session;
import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.executor.PortalExecutorManager;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.registry.RegistryUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import java.sql.Connection;
import java.sql.Statement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stands in for the portal's data access services. The ORM (Hibernate) is not
 * rebuilt: a dynamic query keeps its criteria (<code>eq</code>,
 * <code>gt</code>), orders, row count projection and limit, and is evaluated
 * in memory over the rows that the persistence loads, read through their
 * getters. The SQL services pass the SQL through and run it with JDBC on the
 * data source; the executor manager hands out a thread pool, and the portal
 * properties are empty.
 */
public class PortalDao implements InvocationHandler {

	public static void install(
		NotificationPersistenceImpl notificationPersistence) {

		// buildSQL hands the SQL back unchanged, whereas Liferay's DB rewrites portable SQL for
		// the database; any other DB method returns the Hypersonic type.
		DB db = NotificationPortal.newProxy(
			DB.class,
			(proxy, method, arguments) -> method.getName().equals(
				"buildSQL") ? arguments[0] : DBType.HYPERSONIC);

		DBManagerUtil.setDBManager(
			NotificationPortal.newProxy(
				DBManager.class,
				(proxy, method, arguments) -> method.getName().equals(
					"getDBType") ? DBType.HYPERSONIC : db));

		new PortalUtil().setPortal(
			NotificationPortal.newProxy(
				Portal.class, (proxy, method, arguments) -> arguments[0]));

		new SqlUpdateFactoryUtil().setSqlUpdateFactory(
			(dataSource, sql, paramSetters) -> params -> {
				// The parameter setters and parameters are ignored and the SQL runs as given on a
				// plain Statement, while Liferay's SqlUpdate binds the parameters to the
				// statement.
				try (Connection connection = dataSource.getConnection();
					Statement statement = connection.createStatement()) {

					return statement.executeUpdate(sql);
				}
			});

		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1);

		RegistryUtil.getRegistry().registerService(
			PortalExecutorManager.class,
			NotificationPortal.newProxy(
				PortalExecutorManager.class,
				(proxy, method, arguments) -> threadPoolExecutor));

		new DynamicQueryFactoryUtil().setDynamicQueryFactory(
			NotificationPortal.newProxy(
				DynamicQueryFactory.class,
				(proxy, method, arguments) -> NotificationPortal.newProxy(
					DynamicQuery.class, new PortalDao())));
		new OrderFactoryUtil().setOrderFactory(
			NotificationPortal.newProxy(
				OrderFactory.class,
				(proxy, method, arguments) -> new Term(
					method.getName(), (String)arguments[0], null)));
		new ProjectionFactoryUtil().setProjectionFactory(
			NotificationPortal.newProxy(
				ProjectionFactory.class,
				(proxy, method, arguments) -> new Term(
					method.getName(), null, null)));
		new PropertyFactoryUtil().setPropertyFactory(
			NotificationPortal.newProxy(
				PropertyFactory.class,
				(proxy, method, arguments) -> NotificationPortal.newProxy(
					Property.class,
					(propertyProxy, propertyMethod, propertyArguments) ->
						new Term(
							propertyMethod.getName(), (String)arguments[0],
							(propertyArguments == null) ? null :
								propertyArguments[0]))));
		new RestrictionsFactoryUtil().setRestrictionsFactory(
			NotificationPortal.newProxy(
				RestrictionsFactory.class,
				(proxy, method, arguments) -> new Term(
					method.getName(), (String)arguments[0], arguments[1])));

		PropsUtil.setProps(
			NotificationPortal.newProxy(
				Props.class, (proxy, method, arguments) -> null));

		// Every Session method returns all persisted rows from findAll instead of running a query.
		Session session = NotificationPortal.newProxy(
			Session.class,
			(proxy, method, arguments) -> notificationPersistence.findAll(
				QueryUtil.ALL_POS, QueryUtil.ALL_POS));

		notificationPersistence.setSessionFactory(
			NotificationPortal.newProxy(
				SessionFactory.class,
				(proxy, method, arguments) -> method.getName().equals(
					"openSession") ? session : null));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] arguments) {
		String name = method.getName();

		if (name.equals("add")) {
			_criteria.add((Term)arguments[0]);
		}
		else if (name.equals("addOrder")) {
			_orders.add((Term)arguments[0]);
		}
		else if (name.equals("compile")) {
			_rows = (List<?>)((Session)arguments[0]).getWrappedSession();
		}
		else if (name.equals("setLimit")) {
			_start = (Integer)arguments[0];
			_end = (Integer)arguments[1];
		}
		else if (name.equals("setProjection")) {
			_projection = arguments[0];
		}
		else {
			return _list();
		}

		return proxy;
	}

	private static Comparable<Object> _getValue(
		Object row, String propertyName) {

		try {
			Method method = row.getClass().getMethod(
				"get" + StringUtil.upperCaseFirstLetter(propertyName));

			return (Comparable<Object>)method.invoke(row);
		}
		catch (ReflectiveOperationException roe) {
			throw new ORMException(roe);
		}
	}

	private List<?> _list() {
		Stream<?> stream = _rows.stream().filter(
			row -> _criteria.stream().allMatch(
				criterion -> criterion.matches(row)));

		// Any projection set on the query, not just a row count, makes the query return the number
		// of matching rows.
		if (_projection != null) {
			return Collections.singletonList(stream.count());
		}

		Comparator<Object> comparator = (row1, row2) -> 0;

		for (Term order : _orders) {
			Comparator<Object> orderComparator = Comparator.comparing(
				row -> _getValue(row, order._propertyName));

			comparator = comparator.thenComparing(
				order._operator.equals("asc") ? orderComparator :
					orderComparator.reversed());
		}

		return ListUtil.subList(
			stream.sorted(comparator).collect(Collectors.toList()), _start,
			_end);
	}

	private final List<Term> _criteria = new ArrayList<>();
	private int _end = QueryUtil.ALL_POS;
	private final List<Term> _orders = new ArrayList<>();
	private Object _projection;
	private List<?> _rows;
	private int _start = QueryUtil.ALL_POS;

	private static class Term implements Criterion, Order, Projection {

		public boolean matches(Object row) {
			int result = _getValue(row, _propertyName).compareTo(_value);

			if (_operator.equals("eq")) {
				return result == 0;
			}

			// Every restriction other than eq is evaluated as a strict greater-than, unlike
			// Liferay's restrictions such as le or like.
			return result > 0;
		}

		private Term(String operator, String propertyName, Object value) {
			_operator = operator;
			_propertyName = propertyName;
			_value = value;
		}

		private final String _operator;
		private final String _propertyName;
		private final Object _value;

	}

}

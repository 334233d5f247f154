package as.asac.asset.notifications.model.impl;

import aQute.bnd.annotation.ProviderType;

/**
 * The extended model implementation for the Notification service. Represents a row in the &quot;Notifications_notification&quot; database table, with each column mapped to a property of this class.
 *
 * <p>
 * Helper methods and all application logic should be put in this class. Whenever methods are added, rerun ServiceBuilder to copy their definitions into the {@link as.asac.asset.notifications.model.Notification} interface.
 * </p>
 *
 * @generated
 */
@ProviderType
public class NotificationImpl extends NotificationBaseImpl {
	/*
	 * NOTE FOR DEVELOPERS:
	 *
	 * Put helper methods and application logic in this class. Whenever methods are added, rerun ServiceBuilder to copy their definitions into the {@link as.asac.asset.notifications.model.Notification} interface.
	 */
	public NotificationImpl() {
	}
}

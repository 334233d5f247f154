create table if not exists Notifications_notification (
	notificationId BIGINT not null primary key,
	groupId BIGINT,
	companyId BIGINT,
	userId BIGINT,
	userName VARCHAR(75),
	createDate TIMESTAMP,
	modifiedDate TIMESTAMP,
	publishDate TIMESTAMP,
	className VARCHAR(200),
	classPK BIGINT,
	title VARCHAR(75),
	message VARCHAR(4000),
	notificationConfig VARCHAR(4000),
	notificationStatus INTEGER,
	notificationStatusMessage VARCHAR(4000)
);

create table opal_application (app_id varchar(64) primary key, app_name varchar(200));
create table opal_org_unit (org_id varchar(64) primary key, org_name varchar(200), org_code varchar(64), parent_id varchar(64),
	app_id varchar(64), attr_code varchar(8), is_leaf char(1), order_no int);
create table opal_user (user_id varchar(64) primary key, user_name varchar(200), org_id varchar(64));
create table opal_group (group_id varchar(64) primary key, group_name varchar(200), parent_id varchar(64), app_id varchar(64),
	group_type varchar(8), order_no int);
create table opal_group_user (id varchar(64) primary key, group_id varchar(64), app_id varchar(64), user_id varchar(64));

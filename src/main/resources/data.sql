insert into opal_application values ('OPAL', '统一权限平台');
insert into opal_org_unit values ('o1', '总公司', '1000', null, 'OPAL', 'DW', 'N', 1), ('o2', '办公室', '1001', 'o1', 'OPAL', 'BM', 'Y', 2),
	('o3', '分公司', '1100', 'o1', 'OPAL', 'DW', 'Y', 3);
insert into opal_user values ('u1', '张三', 'o2'), ('u2', '李四', 'o2'), ('u3', '王五', 'o3');
insert into opal_group values ('g1', '公共组', null, null, 'GY', null), ('g2', '项目组', null, 'OPAL', 'SY', null),
	('g3', '开发组', 'g2', 'OPAL', 'SY', null), ('g4', '测试组', 'g2', 'OPAL', 'SY', null);
insert into opal_group_user values ('gu1', 'g2', 'OPAL', 'u1');

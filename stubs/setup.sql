-- Setup of the H2 database that stands in for the Oracle server: the schema, Oracle's
-- EMPTY_BLOB(), and one admin account (login admin, password admin; the database user is
-- NAMESPACE + "VIDEO_" + login).
RUNSCRIPT FROM 'classpath:schema.sql';

CREATE ALIAS EMPTY_BLOB AS 'byte[] emptyBlob() { return new byte[0]; }';

CREATE USER VIDEOVIDEO_ADMIN PASSWORD 'admin';
GRANT SELECT, INSERT, UPDATE, DELETE ON SCHEMA VIDEO TO VIDEOVIDEO_ADMIN;
INSERT INTO VIDEO.V_USERS (ID, STATUS, IS_ADMIN, LOGIN, FIRSTNAME, LASTNAME, NICKNAME, E_MAIL)
  VALUES (VIDEO.V_USE_S.NEXTVAL, 1, 1, 'admin', 'Adam', 'Nowak', 'admin', 'admin@localhost');

#!/bin/bash
# Sets up the database LD runs on, on this machine: MariaDB (installed when missing) with
# lower_case_table_names=1, the user ld/ld, the schema baza_ld from src/main/resources/sql/schema.sql
# (tables and the seed: company 1 and user "admin" with password "admin"), in utf8 like the code's own tables.
# Run again, it keeps the data: the schema script creates only what is missing.
set -e
cd "$(dirname "$0")/.."
BAZA=baza_ld
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server
fi
# The code names tables in upper and lower case (PRED, pred).
if [ ! -f /etc/mysql/mariadb.conf.d/60-ld.cnf ]; then
	printf '[mysqld]\nlower_case_table_names=1\nsql_mode=NO_ENGINE_SUBSTITUTION\n' > /etc/mysql/mariadb.conf.d/60-ld.cnf
	pkill -x mariadbd 2>/dev/null && sleep 3 || true
fi
if ! mariadb -uroot -e 'select 1' >/dev/null 2>&1; then
	service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
	for i in $(seq 1 30); do mariadb -uroot -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS $BAZA CHARACTER SET utf8 COLLATE utf8_general_ci;
CREATE USER IF NOT EXISTS 'ld'@'localhost' IDENTIFIED BY 'ld';
GRANT ALL PRIVILEGES ON \`baza%\`.* TO 'ld'@'localhost';
-- The triggers that "Podesavanje baze" creates name DEFINER 'root'@'%': that account exists, locked
-- (nobody logs in with it), and ld may create objects for it.
CREATE USER IF NOT EXISTS 'root'@'%' ACCOUNT LOCK;
GRANT ALL PRIVILEGES ON \`baza%\`.* TO 'root'@'%';
GRANT SET USER ON *.* TO 'ld'@'localhost';
FLUSH PRIVILEGES;
SQL
mariadb -uroot $BAZA < src/main/resources/sql/schema.sql
echo "database $BAZA ready (lower_case_table_names=$(mariadb -uroot -N -e 'select @@lower_case_table_names'))"

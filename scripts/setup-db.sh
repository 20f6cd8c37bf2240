#!/usr/bin/env bash
# Starts MariaDB (Debian's packages) on 127.0.0.1:3306 when none is running there, then (re)creates
# the repository database and its user and loads src/main/resources/db/mysql/schema.sql and
# sample-data.sql. Safe to run again: the database is dropped and loaded afresh each time.
# Settings: DIREPO_DB, DIREPO_USER, DIREPO_PASSWORD (all default to "direpo").
set -euo pipefail
cd "$(dirname "$0")/.."
DB=${DIREPO_DB:-direpo}
DB_USER=${DIREPO_USER:-direpo}
DB_PASSWORD=${DIREPO_PASSWORD:-direpo}
SQL_DIR=src/main/resources/db/mysql

listening() { (exec 3<>/dev/tcp/127.0.0.1/3306) 2>/dev/null; }

if ! listening; then
    if [ ! -x /usr/sbin/mariadbd ]; then
        apt-get update -q
        DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
    fi
    if ! listening; then
        install -d -o mysql -g mysql /run/mysqld
        [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
        start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
        for _ in $(seq 60); do listening && break; sleep 1; done
        listening || { echo "setup-db: MariaDB did not start on 127.0.0.1:3306" >&2; exit 1; }
    fi
fi

# root by the local socket where that works, else over TCP with an empty password
if mariadb -uroot -e 'SELECT 1' >/dev/null 2>&1; then
    root=(mariadb -uroot)
else
    root=(mariadb -uroot -h127.0.0.1 -P3306)
fi

"${root[@]}" <<SQL
DROP DATABASE IF EXISTS \`$DB\`;
CREATE DATABASE \`$DB\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
ALTER USER '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
ALTER USER '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON \`$DB\`.* TO '$DB_USER'@'localhost';
GRANT ALL ON \`$DB\`.* TO '$DB_USER'@'127.0.0.1';
SQL

cat "$SQL_DIR/schema.sql" "$SQL_DIR/sample-data.sql" |
    MYSQL_PWD="$DB_PASSWORD" mariadb -h127.0.0.1 -P3306 -u"$DB_USER" "$DB"
echo "setup-db: database $DB loaded on 127.0.0.1:3306 (user $DB_USER)"

#!/bin/sh
# Starts the reports web app: Tomcat, through AwWebServerBootstrap, on the CATALINA_BASE tomcat/,
# listening on http://127.0.0.1:$REPORTS_PORT/reports/ (default 8080). The CMS stand-in runs
# inside it. "scripts/start-web.sh stop" stops it again.
# Classes: $CP if set, else target/classes and the dependency list target/cp.txt (see README).
cd "$(dirname "$0")/.." || exit 1
: "${CP:=target/classes:$(cat target/cp.txt)}"
export LINK_DIR="$PWD/dshome" DS_COMMON_DIR="$PWD/dshome"
exec java -cp "$CP" -Djava.awt.headless=true -DWS_LAUNCH_MODE=CLASSIC \
    -Dcatalina.base="$PWD/tomcat" -Dcatalina.home="$PWD/tomcat" \
    -Dreports.port="${REPORTS_PORT:-8080}" -Dreports.shutdown.port="${REPORTS_SHUTDOWN_PORT:-8005}" \
    com.teldania.util.AwWebServerBootstrap "${1:-start}"

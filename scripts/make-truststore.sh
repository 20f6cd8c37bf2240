#!/usr/bin/env bash
# Makes the SSL files of the config home for this machine, with the password in
# dshome/ssl/trusted_certs/sslks.key: a key pair with a self-signed certificate for this host
# (dshome/ssl/standin.p12 and its certificate dshome/ssl/standin.pem, for stand-in servers speaking TLS)
# and the truststore dshome/ssl/trusted_certs/jssecacerts (PKCS12) that trusts it. Existing files are kept.
set -euo pipefail
cd "$(dirname "$0")/../dshome/ssl"
pass=$(tr -d '\r\n' < trusted_certs/sslks.key)
host=$(hostname)
if [ ! -f standin.p12 ]; then
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$host" \
        -ext "SAN=dns:$host,dns:localhost,ip:127.0.0.1" -storetype PKCS12 -keystore standin.p12 -storepass "$pass"
fi
[ -f standin.pem ] || keytool -exportcert -rfc -alias standin -keystore standin.p12 -storepass "$pass" -file standin.pem
if [ ! -f trusted_certs/jssecacerts ]; then
    keytool -importcert -noprompt -alias standin -file standin.pem -storetype PKCS12 \
        -keystore trusted_certs/jssecacerts -storepass "$pass"
fi
echo "make-truststore: dshome/ssl/trusted_certs/jssecacerts trusts CN=$host (key pair: dshome/ssl/standin.p12)"

#!/bin/bash
# Stand-in chat server's certificate (stubs/echat-server): a self-signed key made at build time for
# the hosts the SDK derives from https://echat.test, and a trust store holding only its certificate,
# which the test JVM trusts (the pom's surefire configuration). Nothing of it is committed.
# Usage: cert.sh <build directory>
set -e
dir="$1"
store="$dir/echat-server.p12"
trust="$dir/echat-trust.p12"
mkdir -p "$dir"
# the JVM's hosts file (jdk.net.hosts.file); until the stand-in writes the loopback address it listens
# on, the chat hosts name one where nothing listens (a failed lookup would be cached for 10 s)
printf '127.0.0.1 localhost %s\n127.0.0.1 echat.test echatapi.test echatsdkh5.test\n' "$(hostname)" > "$dir/echat-hosts"
[ -f "$store" ] && [ -f "$trust" ] && exit 0
rm -f "$store" "$trust" "$dir/echat-server.crt"
keytool -genkeypair -keystore "$store" -storetype PKCS12 -storepass changeit -alias echat \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=echat.test" \
  -ext "SAN=dns:echat.test,dns:echatapi.test,dns:echatsdkh5.test" >/dev/null 2>&1
keytool -exportcert -keystore "$store" -storetype PKCS12 -storepass changeit -alias echat \
  -file "$dir/echat-server.crt" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$trust" -storetype PKCS12 -storepass changeit -alias echat \
  -file "$dir/echat-server.crt" >/dev/null 2>&1

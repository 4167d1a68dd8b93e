#!/usr/bin/env bash
# Brings up what the message service needs on this machine, and is safe to run again:
# MariaDB and Redis (started when they don't answer), and the stand-in for the SMS platforms
# (sms-gateway/gateway.js on https://127.0.0.1:443) with its certificate, trust store, hosts file
# and the JVM options that point Java at them (sms-gateway/run/jvm.args).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run="$here/sms-gateway/run"
mkdir -p "$run"

answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() { # port name
  for _ in $(seq 1 60); do answers "$1" && return 0; sleep 0.5; done
  echo "start.sh: $2 does not answer on 127.0.0.1:$1" >&2; return 1
}

if ! answers 3306; then
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
fi
if ! answers 6379; then
  redis-server --daemonize yes --bind 127.0.0.1 -::1 --port 6379 --save "" --appendonly no \
    --dir /var/lib/redis --logfile /var/log/redis/ci.log
fi
wait_for 3306 MariaDB
wait_for 6379 Redis

# The platforms' host names, as the code's URLs name them
names=(api.mysubmail.com smssh1.253.com dx.ipyy.net dysmsapi.aliyuncs.com api.253.com)
if [ ! -s "$run/truststore.p12" ]; then
  san=$(printf 'DNS:%s,' "${names[@]}")
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=sms-gateway stand-in" \
    -addext "subjectAltName=${san%,}" -keyout "$run/key.pem" -out "$run/cert.pem" 2>/dev/null
  rm -f "$run/truststore.p12"
  keytool -importcert -noprompt -alias sms-gateway -file "$run/cert.pem" \
    -keystore "$run/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
# With a hosts file the JVM resolves no other name, so localhost and this machine are in it too
printf '127.0.0.1 %s\n' "${names[@]}" localhost "$(hostname)" > "$run/hosts"
cat > "$run/jvm.args" <<ARGS
-Djdk.net.hosts.file=$run/hosts
-Djavax.net.ssl.trustStore=$run/truststore.p12
-Djavax.net.ssl.trustStorePassword=changeit
ARGS

if ! answers 443; then
  setsid nohup node "$here/sms-gateway/gateway.js" >> "$run/gateway.log" 2>&1 < /dev/null &
fi
wait_for 443 "the SMS gateway stand-in"

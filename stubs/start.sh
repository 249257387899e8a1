#!/bin/bash
# Starts the replacements of the app's servers (stubs/server: the web API and the socket.io chat)
# in the background on 127.0.0.1, unless they already answer. Ports: WEBAPI_PORT (8089), CHAT_PORT (8090).
set -euo pipefail
cd "$(dirname "$0")/server"
web=${WEBAPI_PORT:-8089}; chat=${CHAT_PORT:-8090}
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if up "$web" && up "$chat"; then exit 0; fi
mvn -q compile
mkdir -p target
nohup mvn -q exec:java -Dwebapi.port="$web" -Dchat.port="$chat" > target/servers.log 2>&1 &
for _ in $(seq 120); do
  if up "$web" && up "$chat"; then exit 0; fi
  sleep 1
done
echo "the servers did not start: see stubs/server/target/servers.log" >&2
exit 1

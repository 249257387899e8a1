#!/bin/bash
# Starts the replacements of the app's servers (stubs/server: the web API and the socket.io chat)
# in the background on 127.0.0.1, from their seed and this checkout's code. The servers that an
# earlier run started (from any clone: the process id is kept in the temp directory, named after the
# two ports) are stopped first. Ports: WEBAPI_PORT (8089), CHAT_PORT (8090).
set -euo pipefail
cd "$(dirname "$0")/server"
web=${WEBAPI_PORT:-8089}; chat=${CHAT_PORT:-8090}
pidfile="${TMPDIR:-/tmp}/timesmed-stubs-$web-$chat.pid"
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
mvn -q compile
if [ -f "$pidfile" ]; then
  pid=$(cat "$pidfile")
  kill "$pid" 2>/dev/null || true
  for _ in $(seq 60); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
  rm -f "$pidfile"
fi
for _ in $(seq 60); do
  if ! up "$web" && ! up "$chat"; then break; fi
  sleep 1
done
if up "$web" || up "$chat"; then echo "port $web or $chat is in use" >&2; exit 1; fi
mkdir -p target
nohup mvn -q exec:java -Dwebapi.port="$web" -Dchat.port="$chat" > target/servers.log 2>&1 &
echo $! > "$pidfile"
for _ in $(seq 120); do
  if up "$web" && up "$chat"; then exit 0; fi
  sleep 1
done
echo "the servers did not start: see stubs/server/target/servers.log" >&2
exit 1

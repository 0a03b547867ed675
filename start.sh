#!/usr/bin/env bash
# Starts the stub backend (stubs/server) and the app in Robolectric (launcher/java/.../AppLauncher.kt).
# The backend listens on $PORT (default 8089). Each argument is one step: bash start.sh "tap EPG" "back" "tap YES"
set -eu
cd "$(dirname "$0")"
mkdir -p target
export PORT=${PORT:-8089}
node stubs/server/server.js > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
steps=$(IFS=';'; echo "$*")
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "-Dlaunch.steps=$steps" "-Dtakbeer.api.url=http://localhost:$PORT/api/" 2>&1 \
  | grep -v -e '^WARNING' -e '^\s*$' || true

#!/usr/bin/env bash
# Starts the stub backend (stubs/server) and the app in Robolectric (launcher/java/.../AppLauncher.kt).
# Each argument is one step: bash start.sh "tap EPG" "back" "tap YES"
set -eu
cd "$(dirname "$0")"
mkdir -p target
node stubs/server/server.js > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
steps=$(IFS=';'; echo "$*")
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "-Dlaunch.steps=$steps" 2>&1 \
  | grep -v -e '^WARNING' -e '^\s*$' || true

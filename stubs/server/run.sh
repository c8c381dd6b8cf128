#!/bin/sh
# Starts the content API stand-in: run.sh [port] [data dir] (defaults: 8089, stubs/server/data).
cd "$(dirname "$0")/../.." || exit 1
GSON=$(find "${HOME}/.m2/repository/com/google/code/gson/gson/2.8.5" -name 'gson-2.8.5.jar' | head -1)
OUT=${TMPDIR:-/tmp}/content-api-stand-in
mkdir -p "$OUT" && javac -d "$OUT" -cp "$GSON" stubs/server/java/com/jaldevan/balthazar/stubs/server/*.java || exit 1
exec java -cp "$OUT:$GSON" com.jaldevan.balthazar.stubs.server.ContentApiServer "$@"

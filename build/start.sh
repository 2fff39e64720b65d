#!/usr/bin/env bash
# Starts the back-end stand-in and the app under Robolectric from the launcher; reads commands
# (click ID|TEXT, type ID TEXT, enter ID, row ID N, scan TEXT, back, wait, quit) from standard input.
set -eu
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  org.junit.runner.JUnitCore com.torvarix.gingerpower.runner.AppRunner

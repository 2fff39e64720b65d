#!/usr/bin/env bash
# Starts the back-end stand-in and the app under Robolectric from the launcher; reads commands
# (click ID|TEXT, type ID TEXT, row ID N, back, wait, quit) from standard input.
set -eu
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  org.junit.runner.JUnitCore com.torvarix.gingerpower.runner.AppRunner

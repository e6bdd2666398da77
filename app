#!/usr/bin/env bash
# The program's start under Robolectric: builds, then runs AppLauncher (stand-in reader + LaunchActivity), which
# follows one user action a line from standard input (see README); MAIN=<class> runs another main, e.g. an example.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/app.classpath </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/app.classpath)" \
  "${MAIN:-com.dravevan.embidroid.AppLauncher}" "$@"

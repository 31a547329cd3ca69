#!/bin/bash
# Starts LD from this folder, which holds the JSet.properties it reads. An argument "S" starts the Serbian version.
set -e
cd "$(dirname "$0")/.."
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java --add-exports java.base/sun.security.action=ALL-UNNAMED -cp "target/classes:$(cat target/classpath.txt)" com.pellevex.ld.LD "$@"

#!/bin/sh
# Stand-in for the module deploy tool: hands its arguments to standin.ServiceDeploy, which builds the EAR.
root=$(cd "$(dirname "$0")/.." && pwd)
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$root/../../target/classes" standin.ServiceDeploy "$@"

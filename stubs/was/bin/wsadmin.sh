#!/bin/sh
# Stand-in for the application server's admin scripting tool: hands its arguments to standin.WsAdmin.
root=$(cd "$(dirname "$0")/.." && pwd)
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$root/../../target/classes" -Dwas.install.root="$root" standin.WsAdmin "$@"

#!/bin/sh
# Stand-in for the cluster's admin scripting tool: wsadmin.sh connected to the deployment manager.
exec "$(dirname "$0")/wsadmin.sh" -dmgr "$@"

#!/usr/bin/env bash
# The start command (not part of the app): builds the app and starts it under Robolectric.
#   stubs/start.sh SCREEN [INPUT_FILE] [detail]
# SCREEN is a drawer item: wifi_networks, wifi_devices, wifi_direct_devices, bonjour_services,
# bluetooth_devices, ble_devices, about, help, privacy, terms. INPUT_FILE describes what is around
# the phone (see README). With `detail` the first list row is tapped and its screen printed.
set -e
cd "$(dirname "$0")/.."
input=""; [ -n "$2" ] && input=$(realpath "$2")
out=$(mktemp)
mvn -q -B test -Dtest=host.StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.screen="$1" -Dstart.input="$input" -Dstart.detail="$3" -Dstart.out="$out" >"$out.log" 2>&1 \
  || { cat "$out" "$out.log"; exit 1; }
cat "$out"

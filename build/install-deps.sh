#!/usr/bin/env bash
# Installs the Debian packages the build needs: aapt (R and binary resources), android-framework-res
# (framework-res.apk for aapt's -I) and unzip (AARs). Java 17 and Maven come with the machine.
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${need[@]}"
fi

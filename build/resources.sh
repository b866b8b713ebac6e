#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class paths (target/classes) and makes R and the binary
# resources (target/resources.ap_) with Debian's aapt, for the app and for every AAR package.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d $t/classes -x 'META-INF/*' || [ $? -eq 11 ]   # 11: only META-INF inside
    done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml "${res[@]}" \
  -J $t/generated-sources/r -F $t/resources.ap_ ${extra:+--extra-packages "$extra"}

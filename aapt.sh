#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs that it copied to target/aars into
# target/classes, makes R.java (app and libraries) and target/resources.ap_ with Debian's aapt,
# and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
T=$PWD/target
RES=(-S src/main/res)
PKGS=
mkdir -p "$T/classes" "$T/r" "$T/test-classes/com/android/tools"
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS=$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2); fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets --extra-packages "${PKGS#:}" \
  -J "$T/r" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.pellania.removechinaapps\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"

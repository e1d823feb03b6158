#!/usr/bin/env bash
# Makes R (the app's and each library's) with Debian's aapt and packs the resources that Robolectric reads.
# Arguments: the build directory (with the AARs copied to aar/) and the project directory.
set -e
cd "$1"
dirs=""; pkgs=""
for d in aar/*/; do
  a=$(ls "$d"*.aar)
  [ -f "$d/AndroidManifest.xml" ] || unzip -qo "$a" 'res/*' AndroidManifest.xml -d "$d" || true
  if [ -d "$d/res" ]; then
    dirs="$dirs -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case "$p" in com.microsoft.azure.android) ;; *) pkgs="$pkgs:$p" ;; esac
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J generated-sources/r \
  -M "$2/src/main/AndroidManifest.xml" -S "$2/src/main/res" $dirs \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=co.lormelin.android\n' \
  "$1/resources.ap_" "$2/src/main/AndroidManifest.xml" "$2/src/main/assets" > test-classes/com/android/tools/test_config.properties

#!/usr/bin/env bash
# Unzips the AARs that Maven copied, puts their classes on the class paths and runs Debian's
# aapt over the app's and the libraries' resources: R for every package, and the resource
# apk and test_config.properties that Robolectric reads.
set -euo pipefail
pkg="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res=() pkgs=()
for aar in "$t"/aars/*/*.aar; do
  scope="$(basename "$(dirname "$aar")")"
  d="$t/aar-x/$(basename "$aar" .aar)"
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
  out="$t/classes"; [[ $scope == test ]] && out="$t/test-classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $j ]] && (cd "$out" && unzip -qo "$j")
  done
  [[ $scope == test ]] && continue
  [[ -d $d/res ]] && res+=(-S "$d/res")
  p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [[ -n $p ]] && pkgs+=("$p")
done
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS

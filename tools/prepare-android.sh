#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and target/test-aars, puts their classes on
# the class path (target/aar-classes, copied into target/classes; target/test-classes for the test
# AARs) and runs aapt once: R.java for the app and each library package, and the resource APK
# that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar-classes $t/classes $t/test-classes $t/generated-sources/r $t/unpacked
unpack() {  # $1 aar, $2 classes folder
  local name dir; name=$(basename "$1" .aar); dir=$t/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    # WXAPIFactory reaches the WeChat app, which this machine lacks: stubs/libs stands in for it
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' \
      'com/tencent/mm/opensdk/openapi/WXAPIFactory.class'
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  fi
  return 0
}
res=(-S src/main/res); pkgs=()
for aar in $t/aars/*.aar; do
  unpack "$aar" $t/aar-classes
  dir=$t/unpacked/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $t/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" $t/test-classes; done
cp -ru $t/aar-classes/. $t/classes/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_

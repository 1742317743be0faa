#!/usr/bin/env bash
# Run by Maven (phase initialize): puts every AAR's classes on the class path, fetches React Native
# 0.59.10's AAR from its npm package, and makes R and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

rn="$t/aar/com.facebook.react.react-native.aar"
if [ ! -f "$rn" ]; then
  (cd "$t" && npm pack --silent react-native@0.59.10 >/dev/null \
    && tar -xzf react-native-0.59.10.tgz package/android && rm react-native-0.59.10.tgz)
  mv "$t"/package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar "$rn"
  rm -rf "$t/package"
fi

res=(-S src/main/res)
pkgs=()
for aar in "$t"/aar/*.aar; do
  dir="$t/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

apk="$t/resources.ap_"
if [ ! -f "$apk" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$apk")" ]; then
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$apk"
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralteno
PROPS

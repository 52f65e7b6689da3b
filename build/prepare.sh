#!/usr/bin/env bash
# Puts every AAR's classes on the class path (unzipped into target/classes), makes R and the
# resource package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for lib in "$aar"/libs/*.jar; do
    [ -f "$lib" ] && unzip -qo "$lib" -d "$target/classes"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.elmelia.callname
PROPS

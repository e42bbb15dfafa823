#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run by the pom in generate-sources:
# unpacks the support library AARs that dependency:copy-dependencies put in target/aar
# (classes into target/classes, test-only ones into target/test-classes), compiles the app's
# and the libraries' resources with Debian's aapt into R.java and target/resources.ap_, and
# writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar/unpacked"
mkdir -p "$target/aar/unpacked" "$target/classes" "$target/test-classes/com/android/tools"
# support-v4's classes.jar holds nothing but META-INF: unzip says so with status 11.
unpack_classes() { unzip -qo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
res_dirs=()
packages=()
for aar in "$target"/aar/main/*.aar; do
  dir="$target/aar/unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unpack_classes "$dir/classes.jar" "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] && continue
  dir="$target/aar/unpacked/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unpack_classes "$dir/classes.jar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res_dirs[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.prilenex
EOF

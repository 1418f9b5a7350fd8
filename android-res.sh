#!/bin/bash
# Android resource step, run by exec-maven-plugin in generate-sources, after
# dependency:copy-dependencies put the main AARs in target/aar/main and the
# test-only AARs in target/aar/test.  Usage: android-res.sh BASEDIR TARGETDIR
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes
#     (test AARs: target/test-classes) so javac and surefire see them;
#  2. aapt compiles src/main/res + every AAR's res/ into target/resources.ap_ and
#     writes R.java for the app package and for each AAR's package (--extra-packages);
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
shopt -s nullglob
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] ||
  { echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
res=() pkgs=()
unpack() {  # AAR, class output dir
  local d=${1%.aar}
  rm -rf "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$2"; done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
}
for a in "$target"/aar/main/*.aar; do unpack "$a" "$target/classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")

# -S order = priority: app res first, then the libraries' res (--auto-add-overlay).
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

for a in "$target"/aar/test/*.aar; do unpack "$a" "$target/test-classes"; done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$(pkg_of "$manifest")
PROPS

#!/usr/bin/env bash
# Android resource step, run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR to <build dir>/aars/<groupId>.<artifactId>-<version>.aar.
#  1. unpacks each AAR next to its .aar and copies its classes.jar (and libs/*.jar) contents into
#     <build dir>/classes, which Maven puts on the compile and test classpaths;
#  2. runs aapt v1 over the app's res plus every AAR's res (app first = highest priority):
#     R.java for the app package, every AAR package and carnival.MitUtils -> <build dir>/generated-sources/r,
#     binary resources + manifest + assets -> <build dir>/resources.ap_ (read by Robolectric).
# Usage: android-res.sh <project basedir> <project build directory>
set -euo pipefail
BASE=${1:?project basedir}
OUT=${2:?project build directory}
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PACKAGES=(carnival.MitUtils)
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
mkdir -p "$GEN" "$CLASSES"

# Debian's framework-res.apk is API 29, but androidx.core >= 1.7 declares <attr name="android:lStar"/>
# (API 31). A tiny second "android" package (aapt -x => package id 0x01) defines it with its real id.
STUB=$OUT/framework-stub
mkdir -p "$STUB/res/values"
echo '<manifest package="android"/>' > "$STUB/AndroidManifest.xml"
cat > "$STUB/res/values/public.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
"$AAPT" package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$STUB/stub.apk"

res_args=()
[ -d "$BASE/src/main/res" ] && res_args+=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=("${EXTRA_PACKAGES[@]}")
for aar in "$AARS"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$CLASSES"; fi
  done
  # aapt v1 does not know aapt2's shorthand <id name="x"/>: rewrite it as <item type="id" name="x"/>
  find "$dir" -path '*/res/values*' -name '*.xml' -exec \
    sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# (the grep drops ResTable warnings caused by the stub's longer attr table)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK" -I "$STUB/stub.apk" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  --extra-packages "$extra" \
  2> >(grep -vE 'entry index\([0-9]+\) is beyond type entryCount|entry count inconsistent' >&2)

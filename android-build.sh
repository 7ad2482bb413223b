#!/usr/bin/env bash
# Run by the build (pom.xml): Maven puts no AAR on a class path, so each AAR that it copied to
# target/aar is unpacked here, its classes into target/classes (Robolectric's own test AARs into
# target/test-classes), and aapt links the app's resources with the AARs' resources, writing R
# for the app and every AAR's package, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD/target
mkdir -p "$top/classes" "$top/test-classes" "$top/generated-sources/r"
res=() packages=()
for aar in "$top"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  into=$top/classes
  case ${aar##*/} in androidx.test*) into=$top/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$into" && jar xf "$jar")
  done
  rm -rf "$into/META-INF"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$top/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$top/resources.ap_"

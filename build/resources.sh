#!/usr/bin/env bash
# Joins the aars and the viewpagerindicator apklib to the build, then runs aapt:
# each aar's classes go to target/classes, its res/ to aapt with its package as an extra R package;
# aapt writes the R classes under target/generated-sources/r and the resource table target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar" "$T/apklib"
res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  # support-v4's own classes.jar holds only META-INF: unzip exits 11 there
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
apklib="$T/apklib/viewpagerindicator"
rm -rf "$apklib"; unzip -qo "$T"/aars/com.viewpagerindicator.library-*.apklib -d "$apklib"
res_args+=(-S "$apklib/res"); packages+=(com.viewpagerindicator)
# the maker's view library reads its attributes through its own R
packages+=(biz.solvalor.kbcomponents)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# aapt writes a Manifest.java beside each R: the first commit's biz/solvalor/winewoo/Manifest.java stays
find "$T/generated-sources/r" -name Manifest.java -delete

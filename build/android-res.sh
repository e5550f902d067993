#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources).
# 1. Links every file of src/main/java that build/excluded.txt does not name into target/app-src (the build's source root).
# 2. Unpacks every .aar that maven-dependency-plugin copied to target/aar/{main,test}/:
#    classes.jar + libs/*.jar -> target/classes (main aars) or target/test-classes (test aars).
# 3. Runs Debian's aapt (v1) over src/main/res and the main aars' res: R.java for the app and (--extra-packages)
#    each aar package, with the same ids as target/aapt/resources.ap_, which Robolectric loads (test_config.properties).
# usage: android-res.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; fw=$3; shift 3
src=$target/app-src
rm -rf "$src"; mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^#' "$base/build/excluded.txt" | sed '/^$/d') \
  | while read -r f; do mkdir -p "$src/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$src/$f"; done
aar=$target/aar
res_args=(); pkgs=(); asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args+=(-A "$base/src/main/assets"); fi
for scope in main test; do
  dest=$target/classes; [ "$scope" = test ] && dest=$target/test-classes
  mkdir -p "$dest"
  for f in "$aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$dest" && jar xf "$j" && rm -f META-INF/MANIFEST.MF)
    done
    if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    if [ "$scope" = main ] && [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then
      asset_args+=(-A "$d/assets")
    fi
  done
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
mkdir -p "$target/generated-sources/r" "$target/aapt"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$fw" \
  -J "$target/generated-sources/r" \
  -F "$target/aapt/resources.ap_" \
  "${extra[@]}" "$@"

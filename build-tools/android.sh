#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Called by exec-maven-plugin (see the poms).
#
#   android.sh unpack-aars AAR_LIST_FILE UNPACK_DIR CLASSES_DIR
#       Unzips every .aar named in AAR_LIST_FILE (dependency:build-classpath output) into
#       UNPACK_DIR/<name>/ and the classes of its classes.jar and libs/*.jar into CLASSES_DIR.
#
#   android.sh resources MODULE_DIR BUILD_DIR APP_PACKAGE AAR_UNPACK_DIR
#       Compiles MODULE_DIR/src/main/res plus the res/ of every unpacked AAR with aapt v1 into
#         BUILD_DIR/generated-sources/r/**/R.java  (app package + every library package)
#         BUILD_DIR/resources.ap_                  (binary resources, manifest, assets: for Robolectric)
#       and writes BUILD_DIR/test-classes/com/android/tools/test_config.properties.
set -euo pipefail

need() { command -v "$1" >/dev/null || { echo "android.sh: '$1' not found. $2" >&2; exit 1; }; }

unpack_aars() {
  local list=$1 dest=$2 classes=$3 aar name dir jar
  need unzip "Install it: apt-get install -y unzip"
  local aars; aars=$(tr ':' '\n' < "$list" | grep '\.aar$' | sort || true)
  # Unpack again from scratch whenever the set of AARs changed; CLASSES_DIR holds only AAR classes.
  if [ "$aars" != "$(cat "$dest/.aars" 2>/dev/null)" ]; then
    rm -rf "$dest" "$classes"
    mkdir -p "$dest" "$classes"
    while IFS= read -r aar; do
      [ -n "$aar" ] || continue
      name=$(basename "$aar" .aar)
      dir=$dest/$name
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] || continue; unzip -qo "$jar" -d "$classes"; done
    done <<< "$aars"
    printf '%s\n' "$aars" > "$dest/.aars"
    echo "android.sh: unpacked $(grep -c . <<< "$aars") AARs into $classes"
  fi
}

uses_own_r() { # classes.jar, package: does the bytecode name PACKAGE/R$...?
  [ -f "$1" ] || return 1
  local n; n=$(unzip -p "$1" | grep -ac "${2//.//}/R\\\$") || true
  [ "${n:-0}" -gt 0 ]
}

resources() {
  local module=$1 build=$2 app_package=$3 aars=$4
  local aapt=${AAPT:-aapt}
  local framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  need "$aapt" "Install it: apt-get install -y aapt android-framework-res"
  [ -f "$framework" ] || { echo "android.sh: $framework missing. Install it: apt-get install -y android-framework-res" >&2; exit 1; }

  local src=$module/src/main
  local res_args=(-S "$src/res") packages=() dir pkg has_res
  for dir in "$aars"/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    has_res=
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
      res_args+=(-S "${dir%/}/res"); has_res=1
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] || continue
    # an R class for every library that has resources or whose classes use its own R
    if [ -n "$has_res" ] || uses_own_r "$dir/classes.jar" "$pkg"; then packages+=("$pkg"); fi
  done
  local extra; extra=$(IFS=:; echo "${packages[*]}")
  local asset_args=()
  if [ -d "$src/assets" ]; then asset_args=(-A "$src/assets"); fi

  local gen=$build/generated-sources/r apk=$build/resources.ap_
  # Skip when nothing changed: fresh R.java files make kotlinc and javac recompile everything.
  local newer=
  if [ -f "$apk" ] && [ -d "$gen" ]; then
    newer=$(find "$src/AndroidManifest.xml" "$src/res" "${asset_args[@]:1}" "$aars" "${BASH_SOURCE[0]}" \
                 -newer "$apk" -print -quit)
  fi
  if [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$newer" ]; then
    echo "android.sh: resources up to date"
  else
    rm -rf "$gen"; mkdir -p "$gen"
    "$aapt" package -f -m --auto-add-overlay \
        -M "$src/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
        -I "$framework" -J "$gen" --extra-packages "$extra" -F "$apk"
    echo "android.sh: aapt compiled $(( ${#res_args[@]} / 2 )) res dirs; R for $app_package + ${#packages[@]} library packages"
  fi

  local props=$build/test-classes/com/android/tools/test_config.properties
  mkdir -p "$(dirname "$props")"
  printf '%s\n' \
    "android_merged_manifest=$src/AndroidManifest.xml" \
    "android_resource_apk=$apk" \
    "android_custom_package=$app_package" > "$props"
}

cmd=${1:-}; shift || true
case "$cmd" in
  unpack-aars) unpack_aars "$@" ;;
  resources) resources "$@" ;;
  *) echo "usage: android.sh unpack-aars|resources ..." >&2; exit 2 ;;
esac

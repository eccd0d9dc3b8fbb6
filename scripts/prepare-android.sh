#!/usr/bin/env bash
# Android build step for a plain Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in generate-sources (see pom.xml), after
# maven-dependency-plugin wrote the resolved class paths to target/android/.
#
#  1. unpacks every AAR (classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml);
#     classes of main-scope AARs go to target/classes, test-only AARs to target/test-classes
#     (both directories are on Maven's compile/test class paths, so kotlinc, javac and
#     surefire see them);
#  2. copies the AAR res/ trees and rewrites the bits that old aapt (Android 10) cannot read;
#  3. runs aapt once over src/main/res + all AAR res: R.java for the app package and for
#     every library package that has resources (--extra-packages), and a resources apk
#     (target/android/resources.ap_) for Robolectric;
#  4. writes com/android/tools/test_config.properties (Robolectric's build-system API) to
#     target/test-classes.
#
# usage: prepare-android.sh BASEDIR BUILD_DIR LOCAL_REPO
set -euo pipefail

BASE=$1
T=$2
REPO=${3%/}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
A=$T/android
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "prepare-android: '$tool' not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "prepare-android: $FRAMEWORK not found (apt-get install android-framework-res)" >&2; exit 1; }

# class paths written by maven-dependency-plugin:build-classpath
main_aars=$(tr ':' '\n' < "$A/runtime.classpath" | grep '\.aar$' || true)
all_aars=$(tr ':' '\n' < "$A/test.classpath" | grep '\.aar$' || true)

# the compiled copy of src/main/java (maven-resources-plugin, after this step) starts empty, so a
# file newly excluded in pom.xml does not linger there
rm -rf "$T/app-src"

# ---- up-to-date check -----------------------------------------------------------
stamp_in=$( { cat "$A/runtime.classpath" "$A/test.classpath" "$0"; cat "$MANIFEST";
              find "$APP_RES" "$BASE/src/main/assets" -type f -printf '%p %T@ %s\n' 2>/dev/null | sort || true; } | md5sum | cut -d' ' -f1)
if [ -f "$A/.stamp" ] && [ "$(cat "$A/.stamp")" = "$stamp_in" ] && [ -f "$A/resources.ap_" ] \
   && [ -f "$T/classes/.android-classes" ] && [ -f "$T/test-classes/com/android/tools/test_config.properties" ]; then
  echo "prepare-android: up to date"
  exit 0
fi

rm -rf "$A/aars" "$A/res" "$A/gen" "$A/gen-test" "$A/gen-all"
mkdir -p "$A/aars" "$A/res" "$A/gen-all" "$T/classes" "$T/test-classes/com/android/tools"

is_main() { grep -qxF "$1" <<<"$main_aars"; }

res_args=()
main_pkgs=()
test_pkgs=()
test_manifests=()
n_main=0; n_test=0
for aar in $all_aars; do
  rel=${aar#"$REPO"/}                           # androidx/core/core/1.13.1/core-1.13.1.aar
  ver_dir=$(dirname "$rel"); art_dir=$(dirname "$ver_dir"); grp_dir=$(dirname "$art_dir")
  name="$(echo "$grp_dir" | tr '/' '.')_$(basename "$art_dir")-$(basename "$ver_dir")"
  d=$A/aars/$name
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 'assets/*' 2>/dev/null || true
  if is_main "$aar"; then dest=$T/classes; n_main=$((n_main+1)); else dest=$T/test-classes; n_test=$((n_test+1)); test_manifests+=("$d/AndroidManifest.xml"); fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$A/res/$name"
    res_args+=(-S "$A/res/$name")
  fi
  # a library reads its own R class only if it has resources (R.txt not empty)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then
    if is_main "$aar"; then main_pkgs+=("$pkg"); else test_pkgs+=("$pkg"); fi
  fi
done
touch "$T/classes/.android-classes"

# ---- make AAR resources digestible for aapt 1 (Android 10) ----------------------------
# <id name="x"/> is aapt2 shorthand; aapt 1 wants <item type="id" name="x"/>
grep -rlE '<id\b' "$A/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g'
# Library resources may use framework attrs/resources newer than the framework we link against
# (Debian's framework-res.apk is API 29; androidx.core uses android:lStar (31), material3 1.4+
# @android:color/system_* (31) ...). Find those the framework does not define and down-level them:
#   <attr name="android:X"/>      -> <attr name="android_X" format=...>  (same R.styleable field name)
#   <item name="android:X">..</item>, android:X="..."  -> removed
#   @android:T/X, ?android:attr/X  -> @null
"$AAPT" dump resources "$FRAMEWORK" 2>/dev/null \
  | sed -n -E 's#^ *spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):.*#\1#p' | sort -u > "$A/framework.txt"
{ grep -rhoE '@android:[a-z]+/[A-Za-z0-9_.]+' "$A/res" | sed 's#^@android:##'
  grep -rhoE '\?android:(attr/)?[A-Za-z0-9_]+' "$A/res" | sed -E 's#^\?android:(attr/)?#attr/#'
  grep -rhoE '(<attr|<item) name="android:[A-Za-z0-9_]+"' "$A/res" | sed -E 's#.*android:#attr/#; s#"$##'
  grep -rhoE '\bandroid:[A-Za-z0-9_]+=' "$A/res" | sed -E 's#^android:#attr/#; s#=$##'
} | sort -u | comm -23 - "$A/framework.txt" > "$A/framework-missing.txt"
while IFS=/ read -r type name; do
  [ -n "$name" ] || continue
  files=$(grep -rlE "android:(attr/)?$type/$name\b|android:$name\b" "$A/res" || true)
  [ -n "$files" ] || continue
  if [ "$type" = attr ]; then
    sed -i -E \
      -e "s#<attr name=\"android:$name\"\\s*/>#<attr name=\"android_$name\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#g" \
      -e "s#<item name=\"android:$name\">[^<]*</item>##g" \
      -e "s#\\s*android:$name=\"[^\"]*\"##g" \
      -e "s#\\?android:(attr/)?$name\b#@null#g" $files
  else
    sed -i -E "s#@android:$type/$name\b#@null#g" $files
  fi
done < "$A/framework-missing.txt"
[ -s "$A/framework-missing.txt" ] && echo "prepare-android: down-levelled $(wc -l < "$A/framework-missing.txt") framework names missing from $(basename "$FRAMEWORK") (see target/android/framework-missing.txt)"

# ---- manifest for the resources apk -------------------------------------------------------
# The apk is only read by Robolectric, so it gets a test manifest: the app's manifest plus the
# <application> children of test-only AARs (ui-test-manifest declares ComponentActivity, which
# createComposeRule() launches). Manifests of main AARs (androidx.startup providers ...) are
# deliberately not merged.
add=""
for m in "${test_manifests[@]}"; do
  [ -f "$m" ] && add+=$(awk '/<application[^>]*\/>/{next} /<application/{f=1; next} /<\/application>/{f=0} f' "$m")$'\n'
done
ADD="$add" awk '/<\/application>/{printf "%s", ENVIRON["ADD"]} {print}' "$MANIFEST" > "$A/AndroidManifest.xml"

# ---- aapt ------------------------------------------------------------------------------
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
extra=$(printf '%s\n' "${main_pkgs[@]}" "${test_pkgs[@]}" | grep -vxF "$app_pkg" | sort -u | paste -sd: - || true)
extra_args=(); [ -n "$extra" ] && extra_args=(--extra-packages "$extra")
asset_args=(); [ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$A/AndroidManifest.xml" -S "$APP_RES" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  "${extra_args[@]}" \
  -J "$A/gen-all" -F "$A/resources.ap_"
# main packages' R -> generated-sources (compiled with the app); test-only packages' R -> test
rm -rf "$A/gen" "$A/gen-test"; mkdir -p "$A/gen" "$A/gen-test"
for pkg in "$app_pkg" "${main_pkgs[@]}"; do
  p=$(echo "$pkg" | tr . /); mkdir -p "$A/gen/$p"; cp "$A/gen-all/$p/R.java" "$A/gen/$p/"
done
for pkg in "${test_pkgs[@]}"; do
  p=$(echo "$pkg" | tr . /); [ -f "$A/gen/$p/R.java" ] && continue
  mkdir -p "$A/gen-test/$p"; cp "$A/gen-all/$p/R.java" "$A/gen-test/$p/"
done
rm -rf "$A/gen-all"

# ---- Robolectric build-system API --------------------------------------------------------
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$A/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$app_pkg
EOF

echo "$stamp_in" > "$A/.stamp"
echo "prepare-android: $n_main main AARs, $n_test test AARs, $((${#res_args[@]}/2)) res dirs, R for $app_pkg + $(echo "$extra" | tr ':' '\n' | grep -c .) library packages"

#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources, after dependency:copy-dependencies put every
# AAR (repository layout) under target/aar-files/{main,test}.
#  1. unzips each AAR into target/aar/{main,test}/<group path>/<artifact>/<version>/
#  2. extracts classes.jar and libs/*.jar of main AARs into target/classes and of test-only
#     AARs into target/test-classes, so they are on javac's and surefire's class path
#  3. links the app's and all AARs' res with Debian's aapt (aapt1) against API 29 framework-res:
#     R.java for the app (constant ids) and for each library package whose AAR has a non-empty
#     R.txt (non-final ids), and target/resources.ap_ for Robolectric
# usage: android-res.sh BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1; build=$2; app_pkg=$3; fw=$4
files=$build/aar-files
aars=$build/aar
gen=$build/generated-sources/r
apk=$build/resources.ap_

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

# copy-dependencies never deletes: drop the copies once read, so a changed version leaves no stale AAR
trap 'rm -rf "$files"' EXIT
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$build/classes" "$build/test-classes"
: > "$aars/class-list.txt"

# Rewrites AAPT2-era library resources into forms aapt1 accepts, without changing their meaning:
#  - <id name="x"/> (values)                  -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/>      -> <attr name="android:x"/> (a format on a framework
#    attr inside declare-styleable reads to aapt1 as a second definition: "already been defined")
#  - <dimen name="x">30%</dimen>               -> <item name="x" type="dimen" format="fraction">30%</item>
#  - "@id/x" (layouts, xml, ...)               -> "@+id/x" (aapt1 rejects forward references)
#  - res/*-v30 and newer dirs are dropped: linked against API 29 they can only fail (material
#    1.6.0's values-v31 names @android:color/system_*); SDK 35 then uses the default variants
normalize_res() {
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# 1 + 2
for scope in main test; do
  dest=$build/classes; [ $scope = test ] && dest=$build/test-classes
  [ -d "$files/$scope" ] || continue
  while IFS= read -r f; do
    rel=${f#"$files/$scope/"}; d=$aars/$scope/$(dirname "$rel")
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    [ -d "$d/res" ] && normalize_res "$d/res"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$dest"
      unzip -Z1 "$j" | grep '\.class$' | sed "s|^|$scope |" >> "$aars/class-list.txt" || true
    done
  done < <(find "$files/$scope" -name '*.aar' | LC_ALL=C sort)
done
dups=$(awk 'seen[$2]++ == 1 {n++; if (n <= 5) printf "%s ", $2}' "$aars/class-list.txt")
[ -z "$dups" ] || echo "WARNING: classes found in more than one AAR (last unzipped wins): $dups" >&2

# 3
res_args=(-S "$base/src/main/res")
pkgs=()
asset_dirs=()
while IFS= read -r man; do
  d=$(dirname "$man")
  [ -d "$d/assets" ] && asset_dirs+=("$d/assets")
  pkg=$(grep -o 'package="[^"]*"' "$man" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ "$pkg" != "$app_pkg" ]; then pkgs+=("$pkg"); fi
done < <(find "$aars" -name AndroidManifest.xml | LC_ALL=C sort)
extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)
# assets: the app's and every AAR's (libphonenumber-android ships its metadata there), merged
merged=$build/merged-assets; rm -rf "$merged"; mkdir -p "$merged"
for a in "${asset_dirs[@]}" "$base/src/main/assets"; do   # the app's last: it wins
  if [ -d "$a" ]; then cp -R "$a/." "$merged/"; fi
done
assets=(-A "$merged")

common=(package -f -m --auto-add-overlay --no-version-vectors
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res_args[@]}")
# pass 1: every library package's R, non-final ids (its copy of the app's R is replaced below)
aapt "${common[@]}" --non-constant-id --extra-packages "$extra" -J "$gen"
# pass 2: the app's R with constant ids (switch/case on R.id compiles) + the resources apk
aapt "${common[@]}" "${assets[@]}" -J "$gen" -F "$apk"
echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs; R for $app_pkg + ${#pkgs[@]} library packages; $apk"

#!/usr/bin/env bash
# The Android steps of the Maven build that no Maven plugin does here:
#  - unpacks each AAR that maven-dependency-plugin copied to <target>/android/aar: its classes (and libs/*.jar)
#    into <target>/classes, so that compile and tests see them, and its res/ for aapt;
#  - merges the AARs' manifests into src/main/AndroidManifest.xml (<target>/android/AndroidManifest.xml);
#  - links src/main/res, src/main/assets and the AARs' res/ with Debian's aapt into <target>/android/resources.ap_
#    (read by Robolectric) and writes R.java for the app and for every library package that has resources;
#  - writes BuildConfig.java;
#  - gathers the sources that are compiled into <target>/sources: src/main/java less the files named in
#    excluded-sources.txt, and every source folder under stubs/.
# Usage: build/android.sh <target dir> <application id> <debug: true|false> <translation codes, comma-separated>
set -euo pipefail
target=$1 appid=$2 debug=$3 translations=$4
root=$(cd "$(dirname "$0")/.." && pwd)
android=$target/android
gen=$android/gen
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$android/unpacked"
resdirs=() packages=() manifests=()
for aar in "$android"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$android/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
  fi
  [ -f "$dir/AndroidManifest.xml" ] && manifests+=("$dir/AndroidManifest.xml")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
python3 "$root/build/merge-manifest.py" "$root/src/main/AndroidManifest.xml" "$appid" "$android/AndroidManifest.xml" "${manifests[@]}"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$android/AndroidManifest.xml" -S "$root/src/main/res" \
  "${resdirs[@]}" --extra-packages "$extra" -I "$framework" "${assets[@]}" -F "$android/resources.ap_"

appdir=$gen/${appid//.//}
mkdir -p "$appdir"
codes=$(echo "$translations" | sed 's/[^,][^,]*/"&"/g; s/,/, /g')
cat > "$appdir/BuildConfig.java" <<EOF
package $appid;

public final class BuildConfig {
  public static final boolean DEBUG = $debug;
  public static final String APPLICATION_ID = "$appid";
  public static final String[] TRANSLATION_ARRAY = new String[] { $codes };
}
EOF

sources=$target/sources
rm -rf "$sources" && mkdir -p "$sources"
excluded=$(grep -v '^\s*\(#\|$\)' "$root/excluded-sources.txt" | sed 's/\s*$//' || true)
link() { # <source root> <relative paths…>: links each file into $sources under its relative path
  local from=$1; shift
  for f in "$@"; do
    mkdir -p "$sources/$(dirname "$f")"
    ln -s "$from/$f" "$sources/$f"
  done
}
mapfile -t main < <(cd "$root/src/main/java" && find . \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort \
  | grep -vxF -e "${excluded:-/}")
link "$root/src/main/java" "${main[@]}"
for stub in "$root"/stubs/*/; do
  [ -d "$stub" ] || continue
  mapfile -t files < <(cd "$stub" && find . \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||')
  link "${stub%/}" "${files[@]}"
done
cp -r "$gen"/. "$sources"/

#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
#  1. unzips every AAR listed by dependency:build-classpath (in Maven's resolution order),
#     copies its classes.jar + libs/*.jar contents into target/classes (main AARs) or
#     target/test-classes (test-only AARs) so javac, kotlinc and surefire see them;
#  2. runs aapt (v1) over src/main/res + every AAR's res/ against the Debian framework-res.apk,
#     writing R.java for the app package, the extra packages and every AAR's package,
#     and the binary resource apk Robolectric loads (target/android/resources.ap_).
set -euo pipefail

basedir=$1        # ${project.basedir}
build=$2          # ${project.build.directory}
app_pkg=$3        # ${android.package}
extra_pkgs=$4     # ${android.extraRPackages}  (colon separated, may be empty)
local_repo=$5     # ${settings.localRepository}

framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
manifest=$basedir/src/main/AndroidManifest.xml
app_res=$basedir/src/main/res
aar_root=$build/aar
gen=$build/generated-sources/r
out=$build/android

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$aar_root" "$out" "$build/classes" "$build/test-classes"
rm -rf "$gen" && mkdir -p "$gen"

lib_res=()
lib_pkgs=()

# $1 = file written by dependency:build-classpath (paths separated by ':'), $2 = classes dir
unpack_aars() {
  local list=$1 classes=$2 aar rel dir pkg jar
  [ -s "$list" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do   # last entry has no newline
    [ -n "$aar" ] || continue
    rel=${aar#"$local_repo"/}; rel=${rel%/*}          # group/path/artifact/version: unique per AAR
    dir=$aar_root/$rel
    if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.stamp"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$classes"; fi
    done
    if [ "$classes" = "$build/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      lib_res+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ "$classes" = "$build/classes" ] && [ -n "$pkg" ]; then lib_pkgs+=("$pkg"); fi
  done < <(tr ':' '\n' < "$list")
}

unpack_aars "$aar_root/main-aars.txt" "$build/classes"
unpack_aars "$aar_root/test-aars.txt" "$build/test-classes"

pkgs=$(printf '%s\n' ${extra_pkgs//:/ } "${lib_pkgs[@]}" | grep -v -x -F "$app_pkg" | awk 'NF && !seen[$0]++' | paste -sd: -)

# The first -S wins on conflicts (app before libraries, libraries in Maven order);
# --auto-add-overlay lets later -S dirs add new resources.
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  -S "$app_res" "${lib_res[@]}" \
  -J "$gen" \
  --custom-package "$app_pkg" \
  ${pkgs:+--extra-packages "$pkgs"} \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_"

echo "aapt: R.java for $app_pkg + $(echo "$pkgs" | tr ':' '\n' | grep -c .) extra packages, $(( ${#lib_res[@]} / 2 )) AAR res dirs -> $out/resources.ap_"

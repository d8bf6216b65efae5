#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin at generate-sources).
#
#   android-res.sh BASEDIR BUILD_DIR
#
# Input : BUILD_DIR/aar-classpath.txt  (written by dependency:build-classpath, includeTypes=aar)
#         BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res, BASEDIR/src/main/assets (optional)
# Output: BUILD_DIR/aar/<artifactId-version>/   every AAR unpacked (res patched for aapt v1)
#         BUILD_DIR/classes/                     classes.jar + libs/*.jar of every AAR, unzipped
#         BUILD_DIR/generated-sources/aapt/      R.java for the app and for every library package
#         BUILD_DIR/resources.ap_                compiled resources + binary manifest (for Robolectric)
set -euo pipefail

base=${1:?basedir}
build=${2:?build dir}
list=$build/aar-classpath.txt
aardir=$build/aar
classes=$build/classes
gen=$build/generated-sources/aapt
apk=$build/resources.ap_
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
assets=$base/src/main/assets
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

unzip_to() { # unzip_to ZIP DIR -o|-n   (-o: overwrite, -n: only add missing files)
  local zip=$1 dir=$2 mode=$3
  if command -v unzip >/dev/null 2>&1; then
    unzip -qq "$mode" "$zip" -d "$dir"
  else # fall back to the JDK's jar tool (always there with Maven)
    (cd "$dir" && jar xf "$zip")
  fi
}

mkdir -p "$aardir" "$classes"
IFS=':' read -r -a aars <<< "$(cat "$list" 2>/dev/null || true)"

# 1. Unpack every AAR (only when new), patch its resources for aapt v1, and put its classes on the class path.
declare -A keep=()
for f in "${aars[@]}"; do
  [ -n "$f" ] || continue
  n=$(basename "$f" .aar)
  keep[$n]=1
  d=$aardir/$n
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"
    mkdir -p "$d"
    unzip_to "$f" "$d" -o
    if [ -d "$d/res" ]; then
      # aapt2-only syntax that aapt v1 rejects:
      #  - <id name="x"/> in values  ->  <item type="id" name="x"/>
      #  - <attr format="..." name="android:x"/> inside declare-styleable (re-declares a framework attr)
      #  - forward references "@id/x" in layouts (aapt2 allows them)  ->  "@+id/x"
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    [ -f "$d/classes.jar" ] && unzip_to "$d/classes.jar" "$classes" -o
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$j" "$classes" -o
    done
    touch "$d/.unpacked"
  else
    # already unpacked: only fill in classes that are missing (e.g. after target/classes was deleted)
    [ -f "$d/classes.jar" ] && unzip_to "$d/classes.jar" "$classes" -n
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$j" "$classes" -n
    done
  fi
done
# jar metadata from the unzipped jars has no business in target/classes (a signature would break class loading)
rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA "$classes"/META-INF/*.EC
# forget AARs that are no longer dependencies (their classes stay in target/classes until a clean)
for d in "$aardir"/*/; do
  [ -d "$d" ] || continue
  n=$(basename "$d")
  [ -n "${keep[$n]:-}" ] || rm -rf "$d"
done

# 2. aapt: app resources first (highest priority), then every library's res as an overlay;
#    an R class for the app package and, with the same ids, for every library package that has an R.txt.
resargs=()
[ -d "$res" ] && resargs+=(-S "$res")
pkgs=()
for d in "$aardir"/*/; do
  d=${d%/}
  skip=
  for s in ${ANDROID_RES_SKIP:-}; do   # e.g. ANDROID_RES_SKIP="constraintlayout-2" : leave those AARs' res/ out of aapt
    case "$(basename "$d")" in "$s"*) skip=1 ;; esac
  done
  if [ -z "$skip" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
assetargs=()
[ -d "$assets" ] && assetargs+=(-A "$assets")
extra=$(IFS=:; echo "${pkgs[*]:-}")

# skip aapt when nothing changed since the last run
if [ -f "$apk" ] && [ -d "$gen" ] && [ "$list" -ot "$apk" ] && [ "$manifest" -ot "$apk" ] \
   && [ -z "$(find "$res" "$aardir" ${assetargs[@]:+"$assets"} -newer "$apk" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${resargs[@]}" \
  "${assetargs[@]}" \
  -I "$framework" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$apk.tmp"
mv -f "$apk.tmp" "$apk"

#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  - unpacks every resolved AAR (list written by dependency:build-classpath)
#  - main-scope AARs: classes.jar + libs/*.jar -> target/classes ; res/ -> aapt
#  - test-only AARs (androidx.test:monitor ...): classes -> target/test-classes
#  - aapt: R.java for the app + every library package (same ids), resource apk
#  - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$1 TARGET=$2 APP_PKG=$3 FRAMEWORK_RES=$4 REPO=${5:-$HOME/.m2/repository}
AND=$TARGET/android
AARS=$AND/aars
GEN=$TARGET/generated-sources/r
CFG=$TARGET/generated-test-resources/android/com/android/tools
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$AARS" "$CFG" "$TARGET/classes" "$TARGET/test-classes"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN < <(read_list "$AND/aars-main.txt")
mapfile -t ALL  < <(read_list "$AND/aars-test.txt")

# unpack one AAR into $AARS/<groupId>_<artifactId>-<version>, re-using it when up to date.
# (file names alone collide: android.arch.core:runtime and android.arch.lifecycle:runtime
#  are both runtime-1.1.1.aar)
aar_name() {
  local rel=${1#"$REPO"/} v a g
  if [ "$rel" = "$1" ]; then echo "$(basename "$1" .aar)-$(echo "$1" | md5sum | cut -c1-8)"; return; fi
  v=$(basename "$(dirname "$rel")"); a=$(basename "$(dirname "$(dirname "$rel")")")
  g=$(dirname "$(dirname "$(dirname "$rel")")"); echo "${g//\//.}_$a-$v"
}
unpack() {
  local aar=$1 d=$AARS/$(aar_name "$1")
  if [ ! -f "$d/.stamp" ] || [ "$aar" -nt "$d/.stamp" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; touch "$d/.stamp"
  fi
  echo "$d"
}
# put an AAR's classes.jar and libs/*.jar into a class folder
classes_into() {
  local d=$1 out=$2 j rc
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rc=0; unzip -qq -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || rc=$?
    # 11 = the META-INF exclusion matched nothing: fine
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $j failed ($rc)" >&2; exit 1; }
  done
}

RES_ARGS=() PKGS=() LIBR=()
[ -d "$BASEDIR/src/main/res" ] && RES_ARGS+=(-S "$BASEDIR/src/main/res")
for aar in "${MAIN[@]}"; do
  d=$(unpack "$aar")
  classes_into "$d" "$TARGET/classes"
  # androidx AARs (brought by firebase-iid) repeat the support library's resources under
  # other formats; their classes are kept, their res/ is left to the support library's copy
  case $(basename "$d") in androidx.*) ;; *)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi;;
  esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library needs its own R class only if its R.txt lists symbols
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); LIBR+=("$pkg=$d/R.txt"); fi
done
for aar in "${ALL[@]}"; do
  case " ${MAIN[*]} " in *" $aar "*) continue;; esac
  d=$(unpack "$aar")
  classes_into "$d" "$TARGET/test-classes"
done
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

# generate into a scratch dir; replace target/generated-sources/r only when something changed,
# so that an unchanged build does not make maven-compiler-plugin recompile everything
NEW=$AND/r.new; rm -rf "$NEW"; mkdir -p "$NEW"
echo "aapt: ${#MAIN[@]} AARs, $(( ${#RES_ARGS[@]} / 2 )) res dirs, $(printf '%s\n' "${PKGS[@]}" | sort -u | wc -l) library R packages"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$NEW" --output-text-symbols "$AND" \
  -F "$AND/resources.ap_"

# Library R classes: only the symbols listed in the library's own R.txt, with the
# values aapt gave them in this (merged) build -> same ids as the app's R.
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  files=(); for e in "${LIBR[@]}"; do [ "${e%%=*}" = "$pkg" ] && files+=("${e#*=}"); done
  out=$NEW/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  cat "${files[@]}" | sort -u -k2,3 | awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; val[k] = $0; next }
    {
      k = $2 " " $3
      # symbols of older support versions that the library R.txt still lists: left out
      if (!(k in val)) next
      split(val[k], f, " "); v = val[k]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
      body[$2] = body[$2] "        public static final " f[1] " " $3 " = " v ";\n"
    }
    END {
      print "/* generated from R.txt by tools/android-res.sh */"
      print "package " pkg ";"
      print "public final class R {"
      for (i = 1; i <= n; i++) {
        printf "    public static final class %s {\n%s    }\n", types[i], body[types[i]]
      }
      print "}"
    }' "$AND/R.txt" - > "$out"
done

# BuildConfig, as the Android Gradle plugin would write it (values from the manifest)
attr() { sed -n "s/.*android:$1=\"\([^\"]*\)\".*/\1/p" "$MANIFEST" | head -1; }
BC=$NEW/${APP_PKG//.//}/BuildConfig.java; mkdir -p "$(dirname "$BC")"
cat > "$BC" <<JAVA
package $APP_PKG;
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = $(v=$(attr versionCode); echo "${v:-1}");
  public static final String VERSION_NAME = "$(attr versionName)";
}
JAVA

if diff -rq "$NEW" "$GEN" >/dev/null 2>&1; then rm -rf "$NEW"; else rm -rf "$GEN"; mkdir -p "$(dirname "$GEN")"; mv "$NEW" "$GEN"; fi

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$AND/resources.ap_
android_custom_package=$APP_PKG
PROPS

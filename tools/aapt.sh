#!/usr/bin/env bash
# Android resources for a Maven + Robolectric build, run by exec-maven-plugin in generate-sources.
# Needs the Debian packages aapt and android-framework-res, plus unzip and sed.
# Env (set by the pom): BASEDIR TARGET FRAMEWORK_RES EXTRA_PACKAGES (colon-separated, may be empty)
set -euo pipefail
AAR_FILES="$TARGET/aar-files"          # filled by maven-dependency-plugin copy-dependencies
AAR_DIR="$TARGET/aar"                  # one unzipped folder per AAR
CLASSES="$TARGET/classes"              # AAR classes go here: javac and surefire both have it on the class path
GEN="$TARGET/generated-sources/r"      # R.java files (added as a source root by build-helper)
RES_APK="$TARGET/resources.ap_"        # binary resources for Robolectric
CFG_DIR="$TARGET/generated-test-resources/robolectric/com/android/tools"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }
shopt -s nullglob

# 1. unzip each AAR once (again when the .aar is newer), then its classes into target/classes
mkdir -p "$AAR_DIR" "$CLASSES"
for aar in "$AAR_FILES"/*.aar; do
  d="$AAR_DIR/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # 2. make AAR values readable by aapt v1 (they were written for aapt2):
    #    <id name="x"/>                         -> <item type="id" name="x"/>
    #    <attr format="float" name="android:a"/> -> <attr name="android:a"/>  (no redefinition of framework attrs)
    #    "@id/x" in layouts etc. (declared further down with @+id) -> "@+id/x"
    for f in "$d"/res/values*/*.xml; do
      sed -E -i \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        "$f"
    done
    for f in "$d"/res/*/*.xml; do
      case "$f" in */res/values*) continue ;; esac
      sed -i 's#"@id/#"@+id/#g' "$f"
    done
  fi
done
for jar in "$AAR_DIR"/*/classes.jar "$AAR_DIR"/*/libs/*.jar; do
  unzip -qo "$jar" -x 'META-INF/*' -d "$CLASSES" 2>&1 | { grep -v 'excluded filename not matched' || true; } >&2
done

# 3. resource folders (app first: it wins over the AARs) and the AAR packages that need an R class
RES_ARGS=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
PKGS=()
for d in "$AAR_DIR"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  RES_ARGS+=(-S "${d%/}/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}${EXTRA_PACKAGES:+:$EXTRA_PACKAGES}")
ASSET_ARGS=(); MERGED_ASSETS="$TARGET/assets"
if [ -d "$ASSETS" ]; then ASSET_ARGS=(-A "$ASSETS"); MERGED_ASSETS="$ASSETS"; else mkdir -p "$MERGED_ASSETS"; fi

# 4. aapt: R.java for the manifest package + every extra package (same ids), and the resources apk
rm -rf "$GEN"; mkdir -p "$GEN" "$CFG_DIR"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$RES_APK"

# 5. Robolectric (binary resources) reads this from the test class path
cat > "$CFG_DIR/test_config.properties" <<PROPS
android_resource_apk=$RES_APK
android_merged_manifest=$MANIFEST
android_merged_assets=$MERGED_ASSETS
PROPS
echo "aapt: app + ${#PKGS[@]} AAR res folders; R.java in $(find "$GEN" -name R.java | wc -l) packages"

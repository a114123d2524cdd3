#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt: unpacks each AAR that Maven copied into
# the build folder (target/ unless given) in aars/, puts its classes on the class path (its classes/), links its res/ with the app's,
# writes R for the app and each AAR's package, the resource APK and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf $t/aar $t/generated-sources/r && mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $t/classes -x "META-INF/*" || true
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
# This aapt writes R.java flat, once; each AAR's package gets the same R under its own name.
r=$t/generated-sources/r
for p in com.solnenor.camera366 "${pkgs[@]}"; do
    mkdir -p "$r/${p//.//}"
    sed "s/^package .*;/package $p;/" $r/R.java > "$r/${p//.//}/R.java"
done
rm $r/R.java
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_custom_package=com.solnenor.camera366
PROPS

#!/bin/bash
# Unpacks the AAR dependencies onto Maven's class paths, builds R and the resource package with
# aapt, writes Robolectric's test_config.properties, and makes the HTTPS stand-in's key store and
# hosts file (see stubs/sites). Run by exec-maven-plugin at generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PASSWORD="$1"
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
RES_ARGS=()
PACKAGES=()
unpack() { # aar, class output directory
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done
rm -f $T/resources.ap_
PACKAGE_LIST=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    -J $T/generated-sources/r --extra-packages "$PACKAGE_LIST" -F $T/resources.ap_ 2>&1 \
    | grep -v 'Invalid ID 0x00000000' || true
[ -f $T/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.branenex.klbusproject
PROPS
if [ ! -f $T/stub.p12 ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=online.keralartc.com" -ext "SAN=dns:online.keralartc.com,dns:www.aanavandi.com" \
        -keystore $T/stub.p12 -storetype PKCS12 -storepass "$PASSWORD" -keypass "$PASSWORD" >/dev/null 2>&1
fi
printf '127.0.0.1 online.keralartc.com\n127.0.0.1 www.aanavandi.com\n127.0.0.1 localhost\n' > $T/hosts

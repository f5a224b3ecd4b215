#!/bin/bash
# Run by Maven in generate-sources: puts the classes of each AAR in target/aar on the class path
# (target/classes), makes R with aapt from the app's and the AARs' resources, and tells Robolectric
# where the resources and the manifest are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=()
packages=()
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for aar in "$t"/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" \
    --extra-packages "$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
    "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" in.brasabex.jiofi2batteryinfo \
    > "$t/test-classes/com/android/tools/test_config.properties"

#!/usr/bin/env bash
# Builds the app's resource apk with aapt (v1): the app's res and every library AAR's res in one
# table, R classes for the library packages with the same ids, a merged manifest, and the
# test_config.properties that points Robolectric at both.
# Args: 1 app source dir (src/main), 2 unpacked AARs (android-deps/target/aar),
#       3 build dir (app/target), 4 test class dir (app/target/test-classes)
set -euo pipefail
main=$(cd "$1" && pwd) aars=$2 build=$3 testclasses=$4
out=$build/android gen=$build/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/libres" "$gen"
mkdir -p "$out/libres" "$gen" "$testclasses/com/android/tools"

# Library res: aapt2-only <id name="x"/> rewritten; android:lStar (API 31, framework-res is API 29) dropped.
resargs=() pkgs=()
for dir in "$aars"/*/; do
    name=$(basename "$dir")
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
        mkdir -p "$out/libres/$name" && cp -r "$dir/res/." "$out/libres/$name/"
        find "$out/libres/$name" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
            s{<id\s+name="([^"]+)"\s*/>}{<item name="$1" type="id"/>}g;
            s{\s*<attr\s+name="android:lStar"\s*/>}{}g;
            s{\s*<item\s+name="android:lStar">[^<]*</item>}{}g;
            s{\s+android:lStar="[^"]*"}{}g;'
        resargs+=(-S "$out/libres/$name")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
done

# Merged manifest: the app's, plus the <activity> elements of the library manifests
# (ui-test-manifest's ComponentActivity, androidx.test core's activities).
activities=$(for m in "$aars"/*/AndroidManifest.xml; do
    perl -0ne 'print "$1\n" while /(<activity\b[^>]*\/>|<activity\b.*?<\/activity>)/gs' "$m"
done)
ACTIVITIES=$activities perl -0pe 's{</application>}{$ENV{ACTIVITIES}\n    </application>}' \
    "$main/AndroidManifest.xml" > "$out/AndroidManifest.xml"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$out/AndroidManifest.xml" -I "$framework" \
    -S "$main/res" "${resargs[@]}" --extra-packages "$extra" \
    -J "$gen" -F "$out/resources.ap_"

# The app's R class is the given src/main/java/com/melsarel/cargo/R.java.
rm -f "$gen/com/melsarel/cargo/R.java"
# core's code reads ColorStateListItem_android_lStar: point it at the library's own lStar index.
find "$gen" -name R.java -print0 | xargs -0 perl -pi -e \
    's{^(\s*)public static final int ColorStateListItem_lStar\s*=\s*(\d+);}{$&\n$1public static final int ColorStateListItem_android_lStar = $2;}'

cat > "$testclasses/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$out/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.melsarel.cargo
EOF

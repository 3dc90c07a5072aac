#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class paths (main AARs into target/classes,
# test-only AARs into target/test-classes) and has aapt build R and the resource APK.
set -e
cd "$(dirname "$0")/.."
t=target
res=()
packages=""
for scope in main test; do
    dest=$t/classes
    [ $scope = test ] && dest=$t/test-classes
    mkdir -p $dest
    for aar in $t/aar/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        [ $scope = test ] && [ -e "$t/aar/main/$name.aar" ] && continue
        dir=$t/aar/$scope/$name
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $dest
        done
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${packages#:}"

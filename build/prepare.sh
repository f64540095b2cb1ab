#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml), from the project's root.
# 1. target/build-src: src/main/java and stubs/, less the files named in build/not-in-build.txt.
# 2. The AARs' classes go to target/classes, which is on the compile and test class paths. Kotlin
#    can't read classes from its own output folder, so it writes to target/kotlin-classes, which
#    pom.xml copies to target/classes before javac runs.
# 3. aapt makes the app's R, the libraries' R classes and the resource package that Robolectric
#    loads (named in target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/build-src"
mkdir -p "$target/build-src" "$target/classes"
skip=$(mktemp)
grep -v -e '^#' -e '^[[:space:]]*$' build/not-in-build.txt | sort -u > "$skip"
for dir in src/main/java stubs; do
    (cd "$dir" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) |
        while read -r file; do
            [[ $dir == src/main/java ]] && grep -qxF "$file" "$skip" && continue
            mkdir -p "$target/build-src/$(dirname "$file")"
            cp "$dir/$file" "$target/build-src/$file"
        done
done
rm -f "$skip"

packages=()
res_dirs=(-S src/main/res)
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    if [[ ! -d $dir ]]; then
        unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
        [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$target/classes"
        # aapt2's <id name="x"/> is written the way Debian's aapt reads it
        [[ -d $dir/res ]] && find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
    fi
    [[ -d $dir/res ]] && res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_dirs[@]}" -A src/main/assets -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.sSmartEdit.proviadeo.eddittor
PROPS

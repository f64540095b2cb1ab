#!/usr/bin/env bash
# Compiles the whole tree, the files of build/not-in-build.txt included, and prints the errors per
# file and their total, Kotlin and Java both. Kotlin compiles first, as a whole; javac then gets
# its classes, so while Kotlin fails, Java files that use Kotlin classes show errors too.
# Needs one `mvn compile` first (it makes the R classes and puts the AARs' classes in place).
# Usage: build/whole-tree.sh [FILE-LIST]   (a list of paths under src/main/java to compile instead
# of the whole tree; stubs/ and the R classes come along always)
# The full compiler output is in target/whole-tree/errors.txt (or $WHOLE_TREE_OUT/errors.txt).
set -uo pipefail
cd "$(dirname "$0")/.."
out=${WHOLE_TREE_OUT:-target/whole-tree}
rm -rf "$out" && mkdir -p "$out/kotlin" "$out/java"

mvn -q -B dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null 2>&1
mvn -q -B -f build/kotlinc.pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$out/kotlinc.txt" >/dev/null 2>&1
cp="target/classes:$(cat "$out/cp.txt")"

if [[ $# -gt 0 ]]; then
    sed 's|^|src/main/java/|' "$1" > "$out/sources.txt"
else
    find src/main/java -name '*.java' -o -name '*.kt' | sort > "$out/sources.txt"
fi
find stubs target/generated-sources/r -name '*.java' -o -name '*.kt' >> "$out/sources.txt"
grep '\.kt$' "$out/sources.txt" > "$out/kt.txt"
grep '\.java$' "$out/sources.txt" > "$out/java.txt"

: > "$out/errors.txt"
if [[ -s $out/kt.txt ]]; then
    java -cp "$(cat "$out/kotlinc.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
        -no-stdlib -language-version 1.9 -jvm-target 17 -Xnullability-annotations=@android.annotation:warn \
        -Xplugin=target/plugins/compose-compiler.jar \
        -cp "$cp" -d "$out/kotlin" $(cat "$out/kt.txt") $(cat "$out/java.txt") >> "$out/errors.txt" 2>&1
fi
javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 1000000 -source 17 -target 17 \
    -cp "$out/kotlin:$cp" -d "$out/java" @"$out/java.txt" >> "$out/errors.txt" 2>&1

# Kotlin: "path:line:col: error: ..."; javac: "path:line: error: ..."
grep -E '^[^ :]+\.(kt|java):[0-9]+(:[0-9]+)?: error:' "$out/errors.txt" | cut -d: -f1 | sed 's|^src/main/java/||' |
    sort | uniq -c | sort -rn > "$out/per-file.txt"
cat "$out/per-file.txt"
total=$(awk '{n += $1} END {print n + 0}' "$out/per-file.txt")
echo "errors: $total in $(wc -l < "$out/per-file.txt") files"

#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
# Builds the compiled source set as a tree of symlinks: src/main/java plus the library stand-ins in
# stubs/lib, less the packages (or files) that the pom's build.notYetBuilt list leaves out.
set -euo pipefail

basedir=$1   # ${project.basedir}
out=$2       # ${project.build.sourceDirectory}
shift 2      # the rest: paths under src/main/java not yet built (whitespace separated)

rm -rf "$out" && mkdir -p "$out"
cp -rs "$basedir/src/main/java/." "$out/"
[ -d "$basedir/stubs/lib" ] && cp -rs "$basedir/stubs/lib/." "$out/"
for path in $*; do
  rm -rf "${out:?}/$path"
done
echo "source set: $(find "$out" -name '*.java' | wc -l) Java and $(find "$out" -name '*.kt' | wc -l) Kotlin files"

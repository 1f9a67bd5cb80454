#!/bin/bash
# Builds the five JNI libraries of the engine into OUTDIR:
#   libnmusic.so  (src/main/jni/nmusic.c: the project's own native engine code)
#   libnsf2.so, libngverb.so, libnlame.so, libnopensl.so  (stubs/jni/: stand-ins for outside
#   code and the device, see stubs/jni/README.md)
# Usage: bash src/main/jni/build.sh OUTDIR
# Needs gcc, a JDK (jni.h from $JAVA_HOME, else from the javac on PATH) and the Debian
# packages libmp3lame-dev (nlame) and ladspa-sdk (ngverb); at run time ngverb loads the GVerb
# plugin from swh-plugins.
set -euo pipefail

if [ $# -ne 1 ] || [ -z "$1" ]; then
    echo "usage: $0 OUTDIR" >&2
    exit 2
fi
OUT=$1
HERE=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
ROOT=$(cd "$HERE/../../.." && pwd)
STUBS=$ROOT/stubs/jni

JDK=${JAVA_HOME:-}
if [ -z "$JDK" ] || [ ! -f "$JDK/include/jni.h" ]; then
    if command -v javac >/dev/null 2>&1; then
        JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    fi
fi
if [ -z "$JDK" ] || [ ! -f "$JDK/include/jni.h" ]; then
    echo "build.sh: jni.h not found (set JAVA_HOME to a JDK)" >&2
    exit 1
fi

mkdir -p "$OUT"
CC=${CC:-gcc}
# -ffp-contract=off: no fused multiply-add, so float results match Java's exactly.
CFLAGS=(-std=gnu11 -O2 -fPIC -shared -Wall -Wextra -Wno-unused-parameter -ffp-contract=off
        -fvisibility=default -I"$JDK/include" -I"$JDK/include/linux")

build() {
    local name=$1; shift
    echo "build.sh: lib$name.so"
    "$CC" "${CFLAGS[@]}" -o "$OUT/lib$name.so" "$@"
}

build nmusic  "$HERE/nmusic.c"      -lm -lpthread
build nsf2    "$STUBS/nsf2.c"       -lm -lpthread
build ngverb  "$STUBS/ngverb.c"     -ldl -lm -lpthread
build nlame   "$STUBS/nlame.c"      -lmp3lame -lpthread
build nopensl "$STUBS/nopensl.c"    -lm -lpthread

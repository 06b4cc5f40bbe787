#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unpacks the aars that
# maven-dependency-plugin copied, puts their classes beside ours, and has Debian's aapt make R
# for the app and for each library with resources, and the resource apk that Robolectric reads.
set -euo pipefail
cd target
unpack() { # $1: folder of aars, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        if [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && libres+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
libres=() packages=()
unpack aars classes
unpack test-aars test-classes
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${libres[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.apk

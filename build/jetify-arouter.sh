#!/usr/bin/env bash
# Jetifier's part for ARouter (an AndroidX build jetifies libraries and annotation processors): it
# knows fragments of android.app and of the support library only, and AndroidX's fragments are
# neither. Its route processor and its navigator (already unpacked by aapt.sh) are put into
# target/classes naming AndroidX's fragment instead; target/classes comes first on the class path,
# where javac also looks for the processors. $1: Maven's local repository.
set -euo pipefail
jetify() { perl -0777 -pi -e 's#\x01\x00\x1fandroid([./])support\1v4\1app\1Fragment#\x01\x00\x1eandroidx$1fragment$1app$1Fragment#g' "$1"; }
processor=com/alibaba/android/arouter/compiler/processor/RouteProcessor.class
mkdir -p "target/classes/$(dirname "$processor")"
unzip -p "$1/com/alibaba/arouter-compiler/1.5.2/arouter-compiler-1.5.2.jar" "$processor" > "target/classes/$processor"
for class in "$processor" com/alibaba/android/arouter/launcher/_ARouter.class; do
  jetify "target/classes/$class"
  grep -q 'androidx.fragment.app.Fragment' "target/classes/$class"
done

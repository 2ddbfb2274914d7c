#!/usr/bin/env bash
# Android's build jetifies libraries and annotation processors: the support library's names in them
# become AndroidX's. For ARouter's fragment routes that is done here: its route compiler (copied by
# Maven to target/processors) then takes a @Route on an androidx Fragment as a fragment route and
# goes into the local repository ($1) as com.alibaba:arouter-compiler:1.5.2-androidx; its runtime
# (unpacked into target/classes by aapt.sh) then hands such a fragment its arguments.
set -euo pipefail
jetify() {  # class-file constants are length-prefixed: 31 characters become 30
  find "$@" -name '*.class' -exec perl -0777 -pi -e \
    's/\x00\x1fandroid([.\/])support\1v4\1app\1Fragment/\x00\x1eandroidx$1fragment$1app$1Fragment/g' {} +
}
jetify target/classes/com/alibaba/android/arouter/launcher
out=$1/com/alibaba/arouter-compiler/1.5.2-androidx
[ -f "$out/arouter-compiler-1.5.2-androidx.jar" ] && exit 0
tmp=target/processors/jetified
rm -rf "$tmp" && mkdir -p "$tmp" "$out"
unzip -qo target/processors/arouter-compiler-1.5.2.jar -d "$tmp"
jetify "$tmp"
jar cfM "$out/arouter-compiler-1.5.2-androidx.jar.part" -C "$tmp" .
sed '0,/<version>1.5.2<\/version>/s//<version>1.5.2-androidx<\/version>/' target/processors/arouter-compiler-1.5.2.pom \
  > "$out/arouter-compiler-1.5.2-androidx.pom"
mv "$out/arouter-compiler-1.5.2-androidx.jar.part" "$out/arouter-compiler-1.5.2-androidx.jar"

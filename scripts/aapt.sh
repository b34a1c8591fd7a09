#!/usr/bin/env bash
# Unpacks the AAR libraries' classes into target/classes (test AARs into target/test-classes)
# and links the app's and the libraries' resources with aapt into target/res.ap_ and R.java.
# Run by Maven in generate-sources; $1 is the framework-res.apk to link against.
set -euo pipefail
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
unpack() { # aar, classes folder
	local d=$t/aar-x/$(basename "$1" .aar)
	unzip -qo "$1" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
	for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
	if [ -d "$d/res" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
}
for a in $t/aars/*.aar; do unpack "$a" $t/classes; done
for a in $t/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $t/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I "$1" -J $t/generated-sources/r -F $t/res.ap_ \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")"

"""Patches one AAR's res folder in place for Debian's aapt2 and the API-29 framework-res.apk (see
tools/android-resources.sh): material's <macro> values are written in where they are used, and core's
android:lStar (API 31) becomes a local attr of the same R field name."""
import pathlib
import re
import sys

res = pathlib.Path(sys.argv[1])
files = list(res.rglob("*.xml"))
macro = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
macros = {}
for f in files:
    macros.update(macro.findall(f.read_text(encoding="utf-8")))
for f in files:
    text = original = f.read_text(encoding="utf-8")
    if macros:
        text = macro.sub("", text)
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = text.replace("android:lStar=", "app:lStar=")
    if 'app:lStar=' in text and 'xmlns:app=' not in text:
        text = re.sub(r"(<\w+)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
    if text != original:
        f.write_text(text, encoding="utf-8")

#!/usr/bin/env python3
"""Writes the wheel images that the colour pickers read pixel by pixel (python3 stdlib only):
src/main/res/drawable/color_wheel.png: hue by angle, white towards the centre, the way the pickers
place a colour (hue = 360 - screen angle, saturation = distance / radius);
src/main/res/drawable/warm_wheel.png: the warm-white tones of ColorPickerViewVallerio's colorTable
by angle, as its fixed mode maps them (warmest at warm_wheel_sector_end, coldest at
warm_wheel_sector_start, clockwise; the sector between them left out).
Run from the project: python3 tools/wheels.py"""
import colorsys, math, re, struct, zlib

SIZE = 240  # px in drawable/ (mdpi), the 240dp the layouts give the wheels
RES = "src/main/res/"
java = open("src/main/java/com/vallerio/wifi_bulb/ui/views/vallerio/ColorPickerViewVallerio.java").read()
table = re.findall(r'"#([0-9a-f]{6})"', java.split("colorTable = new String[] {")[1].split("};")[0])
ints = open(RES + "values/integers.xml").read()
start, end = (int(re.search(r'"warm_wheel_sector_%s">(\d+)<' % n, ints).group(1)) for n in ("start", "end"))


def png(path, pixel):
    rows = b"".join(b"\0" + b"".join(pixel(x, y) for x in range(SIZE)) for y in range(SIZE))
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def polar(x, y):
    """Distance from the centre as a share of the radius, and the screen angle (0 right, clockwise)."""
    dx, dy = x + 0.5 - SIZE / 2, y + 0.5 - SIZE / 2
    return math.hypot(dx, dy) / (SIZE / 2), math.degrees(math.atan2(dy, dx)) % 360


def hue(x, y):
    r, a = polar(x, y)
    if r > 1:
        return b"\0\0\0\0"
    return bytes(round(c * 255) for c in colorsys.hsv_to_rgb(((360 - a) % 360) / 360, r, 1)) + b"\xff"


def warm(x, y):
    r, a = polar(x, y)
    if r > 1 or start < a < end:
        return b"\0\0\0\0"
    t = ((a + 360 if a <= start else a) - end) / (start + 360 - end)
    return bytes.fromhex(table[int((len(table) - 1) * t)]) + b"\xff"


png(RES + "drawable/color_wheel.png", hue)
png(RES + "drawable/warm_wheel.png", warm)

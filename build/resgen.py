#!/usr/bin/env python3
"""Run from anywhere: python3 build/resgen.py [--placeholders] [-v]
Keeps src/main/res/values/public.xml and ids.xml in step with R.java.
- ids.xml: every R.id that the Java code or a resource XML names and R.java holds.
- public.xml: one line for each resource defined under src/main/res, with R.java's id.
- --placeholders: writes a solid-colour PNG for every drawable that the code or a resource names
  and nothing defines (plain placeholder art; delete one to make it anew).
Prints resources that R.java lacks (they must not be defined) and code references R.java lacks."""
import os, re, sys, glob, zlib, struct, hashlib, colorsys
from xml.etree import ElementTree as ET
top = os.environ.get('TREE', os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
os.chdir(top)
R = open('src/main/java/com/cf/xinmanhua/R.java').read()
rt = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', R, re.S):
    rt[m.group(1)] = dict(re.findall(r'int (\w+) = (0x[0-9a-fA-F]+);', m.group(2)))
defined = {}   # (type, field) -> resname
problems = []
for d in sorted(glob.glob('src/main/res/*/')):
    t = os.path.basename(d.rstrip('/')).split('-')[0]
    if t == 'values':
        for f in glob.glob(d + '*.xml'):
            if os.path.basename(f) in ('public.xml', 'ids.xml'):
                continue
            try:
                root = ET.parse(f).getroot()
            except Exception as e:
                problems.append('XML error %s: %s' % (f, e)); continue
            for el in root:
                tag = el.tag; name = el.get('name')
                if tag == 'declare-styleable':
                    for a in el.findall('attr'):
                        if a.get('format') or len(a):
                            defined[('attr', a.get('name'))] = a.get('name')
                    continue
                if tag == 'item':
                    tag = el.get('type')
                if tag in ('string-array', 'integer-array', 'array'):
                    tag = 'array'
                if tag in ('drawable',):
                    pass
                defined[(tag, name.replace('.', '_'))] = name
    else:
        for f in glob.glob(d + '*'):
            n = os.path.basename(f).split('.')[0]
            defined[(t, n)] = n
# references
java = glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True) + glob.glob('src/test/java/**/*.java', recursive=True)
refs = set()
for f in java:
    if f.endswith('/R.java'): continue
    for t, n in re.findall(r'\bR\.(\w+)\.(\w+)', open(f, errors='replace').read()):
        refs.add((t, n))
resxml = glob.glob('src/main/res/**/*.xml', recursive=True) + ['src/main/AndroidManifest.xml']
for f in resxml:
    if f.endswith('/public.xml') or f.endswith('/ids.xml'): continue
    s = open(f, errors='replace').read()
    for t, n in re.findall(r'@\+?(\w+)/([\w.]+)', s):
        if t != 'android':
            refs.add((t, n.replace('.', '_')))
    for n in re.findall(r'parent="(?!@android)(?:@style/)?([\w.]+)"', s):
        refs.add(('style', n.replace('.', '_')))
ids = sorted(n for t, n in refs if t == 'id' and n in rt['id'])
bad = sorted('%s.%s' % r for r in refs if r[0] in rt and r[0] != 'styleable' and r[1] not in rt[r[0]])
with open('src/main/res/values/ids.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in ids:
        o.write('    <item type="id" name="%s" />\n' % n)
    o.write('</resources>\n')
for n in ids:
    defined[('id', n)] = n
# Row backgrounds that the code sets behind dark text: light colours keep the text readable.
BEHIND_TEXT = {'chapter_item_selector', 'chapter_item_reading_selector', 'reader_sections_selector',
               'reader_sections_reading_auto'}
if '--placeholders' in sys.argv:
    def png(path, rgb, w=48, h=48):
        raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
        def chunk(k, d): return struct.pack('>I', len(d)) + k + d + struct.pack('>I', zlib.crc32(k + d) & 0xffffffff)
        open(path, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
    os.makedirs('src/main/res/drawable', exist_ok=True)
    for t, n in sorted(refs):
        if t == 'drawable' and n in rt['drawable'] and ('drawable', n) not in defined:
            h = int(hashlib.md5(n.encode()).hexdigest()[:4], 16) / 65535.0
            state = re.search(r'(press|_p$|_on$|selected|check|down|focus|reading)', n)
            if n in BEHIND_TEXT:
                light = 0.8 if state else 0.9
            else:
                light = 0.35 if state else 0.6
            rgb = [int(255 * c) for c in colorsys.hls_to_rgb(h, light, 0.55)]
            png('src/main/res/drawable/%s.png' % n, rgb)
            defined[('drawable', n)] = n
            print('placeholder drawable/%s.png' % n)
lines = []
for (t, f), name in sorted(defined.items(), key=lambda x: (x[0][0], x[0][1])):
    if t in rt and f in rt[t]:
        lines.append('    <public type="%s" name="%s" id="%s" />' % (t, name, rt[t][f]))
    else:
        problems.append('defined but not in R.java: %s/%s' % (t, name))
with open('src/main/res/values/public.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
for p in problems: print('PROBLEM', p)
for b in bad: print('UNKNOWN ref (not in R.java):', b)
undefined = sorted('%s.%s' % r for r in refs if r[0] in rt and r[0] not in ('styleable',) and r[1] in rt[r[0]] and r not in defined)
print('%d public lines, %d ids; %d referenced resources not yet defined' % (len(lines), len(ids), len(undefined)))
if '-v' in sys.argv:
    for u in undefined: print('  undefined', u)

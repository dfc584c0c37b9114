#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml pinning every resource that the app defines
and whose name stands in the first commit's R files to the value written there; placeholders pin the other types."""
import re, os, glob
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
jd = root + '/src/main/java/com/sd/quantum/email/'
known = {}
cur = None
for line in open(jd + 'R.java'):
    m = re.search(r'class (\w+) \{', line)
    if m: cur = m.group(1)
    m = re.search(r'int (\w+) = (\d+);', line)
    if m and cur != 'R': known[(cur, m.group(1))] = int(m.group(2))
for f, t in (('R$id.java', 'id'), ('R$string.java', 'string'), ('R$xml.java', 'xml')):
    for line in open(jd + f):
        m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m: known[(t, m.group(1))] = int(m.group(2), 0)
res = root + '/src/main/res'
defined = set()
for d in os.listdir(res):
    t = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        if t == 'values':
            if f == 'public.xml': continue
            s = open(p).read()
            for m in re.finditer(r'<(string|color|dimen|style|bool|integer|string-array|integer-array|array|plurals|attr)\s+name="([^"]+)"', s):
                tt = {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
                defined.add((tt, m.group(2).replace('.', '_')))
            for m in re.finditer(r'<item[^>]*type="(\w+)"[^>]*name="([^"]+)"|<item[^>]*name="([^"]+)"[^>]*type="(\w+)"', s):
                if m.group(1): defined.add((m.group(1), m.group(2)))
                else: defined.add((m.group(4), m.group(3)))
        else:
            defined.add((t, f.split('.')[0]))
# names with dots in styles: map back
stylenames = {}
for p in glob.glob(res + '/values*/*.xml'):
    for m in re.finditer(r'<style\s+name="([^"]+)"', open(p).read()):
        stylenames[m.group(1).replace('.', '_')] = m.group(1)
typeid = {'animator': 2, 'array': 3, 'attr': 4, 'bool': 5, 'color': 6, 'dimen': 7, 'drawable': 8, 'id': 9,
          'integer': 10, 'interpolator': 11, 'layout': 12, 'mipmap': 13, 'plurals': 14, 'raw': 15, 'string': 16,
          'style': 17, 'xml': 19, 'anim': 20, 'menu': 21}
placeholder = {'animator': 'fragment_close_enter', 'attr': 'actionBarDivider', 'bool': 'abc_action_bar_embed_tabs',
               'color': 'abc_decor_view_status_guard', 'dimen': 'abc_action_bar_content_inset_material',
               'drawable': 'abc_ab_share_pack_mtrl_alpha', 'integer': 'abc_config_activityDefaultDur',
               'interpolator': 'btn_checkbox_checked_mtrl_animation_interpolator_0', 'anim': 'abc_fade_in',
               'plurals': 'mtrl_badge_content_description', 'layout': 'abc_action_bar_title_item',
               'string': 'abc_action_bar_home_description', 'style': 'Base.Theme.AppCompat', 'xml': 'standalone_badge'}
out = []
pinned = set()
used = set()
for (t, n) in sorted(defined):
    if (t, n) in known:
        name = stylenames.get(n, n) if t == 'style' else n
        out.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, name, known[(t, n)]))
        pinned.add(t); used.add(known[(t, n)])
for t, n in placeholder.items():
    if t in pinned: continue
    # first free id of the type
    i = 0x7f000000 | (typeid[t] << 16)
    while i in used: i += 1
    out.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, n, i))
open(res + '/values/public.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Pins the ids that the first commit\'s R files '
    'give (the code also names some by number), and the type ids aapt would otherwise number differently. -->\n<resources>\n'
    + '\n'.join(out) + '\n</resources>\n')
print(len(out), 'public entries')

#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles, by dropping files with errors until none is left, and
writes them as pom.xml's compiler excludes. Needs target/ from a build (mvn generate-sources) and the classpath:
  mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt && python3 build/excludes.py"""
import subprocess, re, os, sys
os.chdir(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
cp = open('/tmp/cp.txt').read().strip() + ':target/classes'
files = subprocess.run("find src/main/java stubs target/generated-sources/r -name '*.java'", shell=True, capture_output=True, text=True).stdout.split()
files = [f for f in files if not re.search(r'src/main/java/.*/R(\$[a-z]+)?\.java$|\.[0-9]+\.java$', f)]
keep = set(files)
dropped = set()
while True:
    open('/tmp/fp-files.txt', 'w').write('\n'.join(sorted(keep)))
    r = subprocess.run(['javac', '--release', '8', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-proc:none', '-d', '/tmp/excludes-out', '-cp', cp, '@/tmp/fp-files.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    if not bad:
        break
    bad &= keep
    if not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    keep -= bad; dropped |= bad
    print('round: dropped', len(bad), 'kept', len(keep), file=sys.stderr)
ex = sorted(f.replace('src/main/java/', '') for f in dropped if f.startswith('src/main/java/'))
for f in sorted(dropped - set('src/main/java/' + e for e in ex)):
    print('WARNING stub/generated dropped:', f, file=sys.stderr)
p = open('pom.xml').read()
a = p.index('<!-- not in the build yet: see README -->\n') + len('<!-- not in the build yet: see README -->\n')
b = p.index('            <exclude>**/*.*.java</exclude>')
open('pom.xml', 'w').write(p[:a] + ''.join('            <exclude>%s</exclude>\n' % e for e in ex) + p[b:])
print(len(ex), 'files excluded')
